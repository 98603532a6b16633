/*
 * Lets the user propose corrections to one judiciary record: a new address, phone, introduction
 * and an optional photo. A submit click first checks that something was entered, then sends the
 * user to login if needed. If a photo was picked, it is uploaded through QiuniuUtil before
 * submitting. Otherwise the correction is submitted straight away. submit() builds the payload by
 * calling getContent() again, so a photo URL stored by a finished upload goes into the JSON. A
 * successful request shows a dialog the user cannot cancel.
 */
package com.caltavik.activity.judiciary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.caltavik.activity.R;
import com.caltavik.activity.lawyer.LawyerEditSubmitDialogView;
import com.caltavik.activity.personal.ImagePickerFragment;
import com.caltavik.activity.personal.ImagePickerFragment.ImagePickerListener;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Judiciary;
import com.caltavik.request.ApplyCorrectRequest;
import com.caltavik.request.ApplyCorrectRequest.ApplyType;
import com.caltavik.util.QiuniuUtil;
import com.caltavik.util.QiuniuUtil.UploadFileCallback;
import com.caltavik.util.QiuniuUtil.UploadType;

import java.util.HashMap;
import java.util.Map;

public class JudiciaryEditActivity extends ZdwBaseActivity implements ImagePickerListener {
    private Judiciary judiciary;
    private ImageView mPhoto;
    private Button mSubmit;
    /**
     * Local path of the image chosen in the picker. It stays null until onBitmap runs. While it is
     * set, every submit click uploads the image before sending.
     */
    private String filePath;
    /**
     * Remote URL returned by a successful upload. getContent reads it, and it is null until an
     * upload succeeds.
     */
    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        judiciary = (Judiciary) getIntent().getSerializableExtra("judiciary");        
        setContentView(R.layout.activity_judiciary_edit);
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
       
        name.setText(judiciary.name );
       
    }

    @Override
    public void initViewListener() {
        // The picker reports its result through onBitmap, since this activity is its
        // ImagePickerListener.
        mPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerFragment ipp = new ImagePickerFragment();
                ipp.showWithAnim(JudiciaryEditActivity.this);
            }
        });
        
        mSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Here getContent only checks that there is input: its JSON is thrown away.
                // submit() rebuilds the JSON later, after any upload has set photoUrl.
                if (getContent() != null) {
                    if (!UserPreferences.getInstance().isLogined(JudiciaryEditActivity.this)) {
                        Intent intent = new Intent(JudiciaryEditActivity.this, LoginActivity.class);
                        startActivityWithAnim(intent);
                    } else if (filePath != null) {
                        uploadPath(filePath);
                    } else {
                    	submit();
                    }
                }		
			}
		});
    }

    private String getContent() {
        String address = ((EditText) findViewById(R.id.address)).getText().toString();
        String phone = ((EditText) findViewById(R.id.phone)).getText().toString();
        String introduce = ((EditText) findViewById(R.id.introduce)).getText().toString();
        String text = null;
        // Input counts as empty only when all three text fields and filePath are empty. A picked
        // photo alone is enough to submit.
        if (TextUtils.isEmpty(address) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(introduce) && TextUtils.isEmpty(filePath)) {        	
            Toast.makeText(this, "请输入需要修改的内容...", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new HashMap<String, String>();
            // The record's id and name are sent unchanged. Text fields left blank go out as empty
            // strings.
            map.put("id", judiciary.id);
            map.put("name", judiciary.name);
            map.put("address", address);
            map.put("phone", phone);
            map.put("introduce", introduce);
            // The uploaded photo's URL, or "" when none was uploaded.
            map.put("photo", photoUrl == null ? "" : photoUrl);
            text = new Gson().toJson(map);
        }
        return text;
    }

    private void submit() {
    	// court_category is 1-based. Category 1 picks ApplyType.values()[0] and category 3 picks
    	// values()[2], so the order of ApplyType's constants must match the category numbers.
    	ApplyType applyType = ApplyType.values()[judiciary.court_category-1];
        ApplyCorrectRequest request = new ApplyCorrectRequest(this, applyType, getContent());
        request.start("正在提交审核...", new Listener<String>() {
            @Override
            public void onResponse(String response) {
            	LawyerEditSubmitDialogView submitDialog = new LawyerEditSubmitDialogView(JudiciaryEditActivity.this);
                submitDialog.setCancelable(false);
                submitDialog.show();
            }
        }, null);
    }

    private void uploadPath(String path) {
        QiuniuUtil uploader = new QiuniuUtil(this, path, UploadType.IMAGE, new UploadFileCallback() {
            @Override
            public void uploadResult(boolean success, String url) {
                // photoUrl is stored before submit() so that the rebuilt JSON carries it. On
                // failure filePath is kept, so the next submit click tries the upload again.
                if (success) {
                    photoUrl = url;
                    submit();
                } else {
                    Toast.makeText(JudiciaryEditActivity.this, "上传失败，请重新尝试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        uploader.upload();
    }

    @Override
    public void onBitmap(String path) {
        // This path routes the submit click through uploadPath.
        this.filePath = path;
        // The image file is decoded at full size just to preview it in the photo view.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        mPhoto.setImageBitmap(bitmap);
    }
}
