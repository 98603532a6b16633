/*
 * Collects feedback text, an optional email and an optional picture, and sends them to the server.
 * Tapping the picture opens ImagePickerFragment, which calls back onBitmap with a file path. That
 * file is previewed and uploaded through QiuniuUtil, and a successful upload stores the returned
 * link in url. Submitting is refused while the content field is empty; otherwise feedback() sends
 * email, content and url together, so the picture is included only if its upload finished before
 * the tap.
 */
package com.caltavik.activity.personal;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.caltavik.activity.R;
import com.caltavik.activity.personal.ImagePickerFragment.ImagePickerListener;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.request.UserFeedbackRequest;
import com.caltavik.util.DialogUtil;
import com.caltavik.util.QiuniuUtil;
import com.caltavik.util.QiuniuUtil.UploadFileCallback;
import com.caltavik.util.QiuniuUtil.UploadType;

public class FeedbackActivity extends ZdwBaseActivity implements
		ImagePickerListener {

	private EditText mEmail;
	private EditText mContent;
	private ImageView mAddPicture;
	private Button mSubmit;

	/**
	 * Link of the uploaded picture; stays null until an upload succeeds, and a later successful
	 * upload replaces it.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
	}

	@Override
	public void initView() {
		mEmail = (EditText) findViewById(R.id.email);
		mContent = (EditText) findViewById(R.id.content);
		mAddPicture = (ImageView) findViewById(R.id.addPicture);
		mSubmit = (Button) findViewById(R.id.submit);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {
		mAddPicture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImagePickerFragment ipp = new ImagePickerFragment();
				ipp.showWithAnim(FeedbackActivity.this);
			}
		});
		mSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the content is checked here; the email may be empty and is passed as typed.
				if(TextUtils.isEmpty(mContent.getText().toString())){
					Toast.makeText(FeedbackActivity.this, "请输入意见反馈...", Toast.LENGTH_SHORT).show();
				}else{
					feedback();
				}
			}
		});
	}

	private void feedback() {
		UserFeedbackRequest request = new UserFeedbackRequest(this,
				mEmail.getText().toString(), mContent.getText().toString() , url);
		// The screen closes only from the success callback, which shows the server's response
		// text.
		request.start(new Listener<String>() {

			@Override
			public void onResponse(String response) {
				Toast.makeText(FeedbackActivity.this, response,
						Toast.LENGTH_SHORT).show();
				finishActivityWithAnim();
			}
		}, null);
	}

	@Override
	public void onBitmap(String path) {
		final Dialog dialog = DialogUtil.getProgressDialog(this, "正在上传图片");
		dialog.show();

		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// Kept so the failure branch can restore the preview shown before this pick, which may be
		// an earlier successful picture.
		final Drawable shown = mAddPicture.getDrawable();
		mAddPicture.setImageBitmap(bitmap);
		QiuniuUtil qu = new QiuniuUtil(this, path, UploadType.IMAGE,
				new UploadFileCallback() {

					@Override
					public void uploadResult(boolean success, String url) {
						dialog.dismiss();
						if (success) {
							FeedbackActivity.this.url = url;
							Toast.makeText(FeedbackActivity.this, "图片添加成功...", Toast.LENGTH_SHORT).show();
						} else {
							// The picture shown before comes back, since this one was not added.
							mAddPicture.setImageDrawable(shown);
							Toast.makeText(FeedbackActivity.this, "上传失败，请重新尝试", Toast.LENGTH_SHORT).show();
						}
					}
				});
		qu.upload();
	}
}
