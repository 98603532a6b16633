/*
 * Form for proposing corrections to a law office. It receives the LawOfficeDetail as the
 * "officeDetail" extra, lets the user edit the address, phone, introduction, other notes and
 * photo, and submits them as a JSON string through ApplyCorrectRequest. A submission needs at
 * least one filled field or a picked photo, and a logged-in user. A picked photo is uploaded with
 * QiuniuUtil first, and the returned URL goes into the submitted JSON.
 */
package com.caltavik.activity.office;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.caltavik.activity.R;
import com.caltavik.activity.lawyer.LawyerEditSubmitDialogView;
import com.caltavik.activity.personal.ImagePickerFragment;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.LawOfficeDetail;
import com.caltavik.request.ApplyCorrectRequest;
import com.caltavik.util.QiuniuUtil;

import java.util.HashMap;
import java.util.Map;

public class LawOfficeEditActivity extends ZdwBaseActivity implements ImagePickerFragment.ImagePickerListener {

	/**
	 * Must be present in the intent, since initViewData and getContent read its fields directly.
	 */
	private LawOfficeDetail officeDetail;
	
	private ImageView mPhoto;
	/**
	 * photoPath is the local file from the picker; photoUrl is set only after a successful upload.
	 */
	private String photoPath;
	private String photoUrl;
	
	private Button mSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		officeDetail = (LawOfficeDetail) getIntent().getSerializableExtra("officeDetail");
		setContentView(R.layout.activity_law_office_edit);
		init();
	}
	
	@Override
	public void initView() {
		mPhoto = (ImageView) findViewById(R.id.photo);
		mSubmit = (Button) findViewById(R.id.submit);
	}

	@Override
	public void initViewData() {
		TextView name = (TextView) findViewById(R.id.name);
		name.setText(officeDetail.lsname);
	}

	@Override
	public void initViewListener() {
		mPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImagePickerFragment ipp = new ImagePickerFragment();
				ipp.showWithAnim(LawOfficeEditActivity.this);
			}
		});
		
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here getContent only validates and shows the toast on empty input; submit builds
				// the JSON again, so it includes photoUrl once the upload has set it.
				if (getContent() != null) {
					if (!UserPreferences.getInstance().isLogined(LawOfficeEditActivity.this)) {
						Intent intent = new Intent(LawOfficeEditActivity.this, LoginActivity.class);
						startActivityWithAnim(intent);
					} else {
						if (photoPath != null) {
							uploadPath(photoPath);
						} else {
							submit();
						}
					}
				}
			}
		});
	}

	private String getContent() {
		String content = null;
		String address = ((EditText)findViewById(R.id.address)).getText().toString();
		String phone = ((EditText)findViewById(R.id.phone)).getText().toString();
		String introduce = ((EditText)findViewById(R.id.introduce)).getText().toString();
		String other = ((EditText)findViewById(R.id.other)).getText().toString();
		// A picked photo on its own counts as content, even when all text fields are empty.
		if (TextUtils.isEmpty(address) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(introduce) && TextUtils.isEmpty(other) && TextUtils.isEmpty(photoPath)) {
			Toast.makeText(this, "请输入需要修改的内容...", Toast.LENGTH_SHORT).show();
		} else {
			// Empty fields are still sent as empty strings; for example, filling in only the phone
			// gives a JSON object with that phone, the office id and name, and empty address,
			// introduce, other and photo.
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", officeDetail.id);
			map.put("name", officeDetail.lsname);
			map.put("address", address);
			map.put("phone", phone);
			map.put("introduce", introduce);
			map.put("other", other);
			map.put("photo", photoUrl == null ? "" : photoUrl);
			content = new Gson().toJson(map);
		}
		return content;
	}
	
	private void submit() {
		ApplyCorrectRequest request = new ApplyCorrectRequest(this, ApplyCorrectRequest.ApplyType.LAWFIRMS, getContent());
		request.start("正在提交审核...", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LawyerEditSubmitDialogView submitDialog = new LawyerEditSubmitDialogView(LawOfficeEditActivity.this);
				// The success dialog cannot be dismissed with the back button.
				submitDialog.setCancelable(false);
				submitDialog.show();
			}
		}, null);
	}
	
	private void uploadPath(String path) {
		QiuniuUtil qu = new QiuniuUtil(LawOfficeEditActivity.this, path, QiuniuUtil.UploadType.IMAGE, new QiuniuUtil.UploadFileCallback() {
			@Override
			public void uploadResult(boolean isSuccess, String url) {
				if (isSuccess) {
					photoUrl = url;
					submit();
				} else {
					// On failure nothing is submitted and photoUrl keeps its previous value, so
					// tapping submit again retries the upload.
					Toast.makeText(LawOfficeEditActivity.this, "上传失败，请重新尝试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		qu.upload();
	}
	
	@Override
	public void onBitmap(String path) {
		photoPath = path;
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		mPhoto.setImageBitmap(bitmap);
	}
}
