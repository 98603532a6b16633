/*
 * Shows the user's photo and nickname and lets both be changed. The photo row opens
 * ImagePickerFragment with the crop flag set; onBitmap shows the picked file as a circle, uploads
 * it with QiuniuUtil and, on success, stores the new link in the saved user, refreshes
 * MainPersonalFragment and sends it to the server with EditUserRequest. The nickname row opens
 * UserNameModifyActivity, and onResume rereads the saved user so a changed name appears on return.
 */
package com.caltavik.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.caltavik.activity.R;
import com.caltavik.activity.main.MainPersonalFragment;
import com.caltavik.activity.personal.ImagePickerFragment.ImagePickerListener;
import com.caltavik.application.ZdwApplication;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.User;
import com.caltavik.request.EditUserRequest;
import com.caltavik.util.BitmapUtil;
import com.caltavik.util.DialogUtil;
import com.caltavik.util.QiuniuUtil;
import com.caltavik.util.QiuniuUtil.UploadFileCallback;
import com.caltavik.util.QiuniuUtil.UploadType;

public class SettingActivity extends ZdwBaseActivity implements
		ImagePickerListener {

	private ImageView mPhoto;
	private TextView mNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		User user = UserPreferences.getInstance().getUser(this);
		// onResume follows onCreate, so mNickname is already bound by init when this runs.
		mNickname.setText(user.username);
	}

	@Override
	public void initView() {
		mPhoto = (ImageView) findViewById(R.id.photo);
		mNickname = (TextView) findViewById(R.id.nickname);
	}

	@Override
	public void initViewData() {
		loadUserPhoto();
	}

	@Override
	public void initViewListener() {
		((View) mPhoto.getParent()).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImagePickerFragment ipp = new ImagePickerFragment();
				Bundle b = new Bundle();
				// Only this picker gets the "crop" flag set; FeedbackActivity shows its picker
				// without arguments.
				b.putBoolean("crop", true);
				ipp.setArguments(b);
				ipp.showWithAnim(SettingActivity.this);
			}
		});
		((View) mNickname.getParent()).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,UserNameModifyActivity.class);
				startActivityWithAnim(intent);
			}
		});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBitmap(String path) {
		final Dialog dialog = DialogUtil.getProgressDialog(this, "正在上传图片");
		dialog.show();

		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// The photo is drawn as the background, not the image, so the background is what gets
		// saved and restored.
		final Drawable shown = mPhoto.getBackground();
		// The circle is built at the bitmap's own width.
		mPhoto.setBackground(new BitmapDrawable(getResources(),
				BitmapUtil.getCircleBitmap(this, bitmap.getWidth(), bitmap)));

		QiuniuUtil qu = new QiuniuUtil(this, path, UploadType.IMAGE,
				new UploadFileCallback() {

					@Override
					public void uploadResult(boolean success, String url) {
						dialog.dismiss();
						if (success) {
							// The saved user is reread here, not captured earlier, so the update
							// starts from the latest stored fields.
							User user = UserPreferences.getInstance().getUser(SettingActivity.this);
							user.photo = url;
							UserPreferences.getInstance().saveUser(SettingActivity.this, user);
							MainPersonalFragment.refreshUserInfo(SettingActivity.this);
							
							EditUserRequest request = new EditUserRequest(
									SettingActivity.this, null, url);
							// Sent with no listeners, so the server's answer is not checked; the
							// local copy is already updated either way.
							request.start(null, null);
						} else {
							// The photo shown before comes back, since the new one was not saved.
							mPhoto.setBackground(shown);
							Toast.makeText(SettingActivity.this, "上传失败，请重新尝试", Toast.LENGTH_SHORT).show();
						}
					}
				});
		qu.upload();
	}

	@SuppressWarnings("deprecation")
	private void loadUserPhoto() {
		User user = UserPreferences.getInstance().getUser(this);
		ZdwApplication.getInstance().imageLoader.get(user.photo,
				new ImageListener() {

					@Override
					public void onResponse(ImageContainer response,
							boolean isImmediate) {
						Bitmap responseBitmap = response.getBitmap();
						// Volley's ImageLoader can call back first with no bitmap when the image
						// is not cached yet; skipping null keeps the current background until the
						// real bitmap arrives.
						if (responseBitmap != null) {
							Bitmap bitmap = BitmapUtil.getCircleBitmap(
									SettingActivity.this,
									responseBitmap.getWidth(), responseBitmap);
							mPhoto.setBackground(new BitmapDrawable(
									getResources(), bitmap));
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						// On error the placeholder is set as the image content, while loaded
						// photos go to the background.
						mPhoto.setImageResource(R.drawable.personal_1);
					}
				});
	}
}
