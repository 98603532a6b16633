/*
 * Edits the user's name. The field starts with the stored username, the clear icon empties it, and
 * submit sends the new name with EditUserRequest once it is non-empty. On success the stored User
 * is updated, the main personal screen is told to refresh, and the activity closes.
 */
package com.caltavik.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.caltavik.activity.R;
import com.caltavik.activity.main.MainPersonalFragment;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.User;
import com.caltavik.request.EditUserRequest;

/**
 * 修改名字
 */
public class UserNameModifyActivity extends ZdwBaseActivity{

	private TextView mNickname;
	private ImageView mClear;
	private Button mSubmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_name_modify);
		init();
	}

	@Override
	public void initView() {
		mNickname = (TextView) findViewById(R.id.nickname);
		mClear = (ImageView) findViewById(R.id.clear);
		mSubmit = (Button) findViewById(R.id.submit);
	}

	@Override
	public void initViewData() {
		loadUserInfo();
	}

	@Override
	public void initViewListener() {
		mClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNickname.setText(null);
			}
		});
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty only checks for zero length, so a name made only of spaces
				// passes and is sent.
				if(TextUtils.isEmpty(mNickname.getText().toString())){
					Toast.makeText(UserNameModifyActivity.this, "用户名不能为空...", Toast.LENGTH_SHORT).show();
					return;
				}
				modifyServerName();
			}
		});
	}
	
	private void loadUserInfo(){
		// Assumes a User is already stored; a null result would throw on the next line.
		User user = UserPreferences.getInstance().getUser(this);
		mNickname.setText(user.username);
	}
	
	/**
	 * Reads the name from the field again. Only once the server has saved it is the name stored
	 * locally and the screen closed; a failure is shown by the request's own error toast and the
	 * screen stays open.
	 */
	private void modifyServerName(){
		final String newName = mNickname.getText().toString();
		EditUserRequest request = new EditUserRequest(this,newName,null);
		request.start(new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The server's response string is shown as-is as the toast text.
				Toast.makeText(UserNameModifyActivity.this, response, Toast.LENGTH_SHORT).show();
				// Re-reads the stored User and replaces only its username, so the other fields are
				// kept when it is saved back.
				User user = UserPreferences.getInstance().getUser(UserNameModifyActivity.this);
				user.username = newName;
				UserPreferences.getInstance().saveUser(UserNameModifyActivity.this, user);
				// The refresh runs before the activity finishes, so the main screen shows the new
				// name on return.
				MainPersonalFragment.refreshUserInfo(UserNameModifyActivity.this);
				finishActivityWithAnim();
			}
		}, null);
	}
}
