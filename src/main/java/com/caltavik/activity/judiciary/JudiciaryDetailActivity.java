/*
 * Shows one judiciary record passed in as the serialized "judiciary" extra: its name, address,
 * phone numbers, photo and introduction, under a header made from the "title" extra plus 详情. The
 * record is read from the intent before the layout is set, and the same object is handed on to the
 * edit and map screens. Taps on the address or phone rows do nothing while those fields are empty.
 * Phone numbers are stored joined by slashes, shown joined by spaces, and split back on spaces to
 * fill the phone popup.
 */
package com.caltavik.activity.judiciary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.caltavik.activity.R;
import com.caltavik.application.ZdwApplication;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.Judiciary;
import com.caltavik.view.PhonePopView;

/**
 * 司法机关详情
 */
public class JudiciaryDetailActivity extends ZdwBaseActivity {

	private ImageButton mEdit;
	private TextView mAddress,mPhone; 
	private Judiciary judiciary;

    private TextView mTitle;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 judiciary = (Judiciary) getIntent().getSerializableExtra("judiciary");
		setContentView(R.layout.activity_judiciary_detail);
		init();
	}

	@Override
	public void initView() {
		mEdit = (ImageButton) findViewById(R.id.edit);
		mAddress = (TextView) findViewById(R.id.address);
		mPhone = (TextView) findViewById(R.id.phone);
        mTitle= (TextView) findViewById(R.id.mTitle);
        mTitle.setText(getIntent().getStringExtra("title") + "详情");
	}

	@Override
	public void initViewData() {
		loadJudiciaryData(judiciary);
	}

	@Override
	public void initViewListener() {
		// The edit screen gets the record as it was received here, not anything typed on this
		// screen.
		mEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JudiciaryDetailActivity.this, JudiciaryEditActivity.class);
				intent.putExtra("judiciary", judiciary);
				startActivityWithAnim(intent);
			}
		});
		mAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!mAddress.getText().toString().equals("")){
					Intent intent = new Intent(JudiciaryDetailActivity.this, JudiciaryMapActivity.class);
					intent.putExtra("judiciary", judiciary);
					startActivityWithAnim(intent);
				}
			}
		});
		mPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!mPhone.getText().toString().equals("")){
					// Splitting relies on loadJudiciaryData having turned slashes into spaces. For
					// example, "0571-1111 0571-2222" gives two entries for the popup.
					String[] phones = mPhone.getText().toString().split(" ");
					if (phones != null) {
                        PhonePopView phonePopView = new PhonePopView(JudiciaryDetailActivity.this, phones);
                        phonePopView.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                    }
				}
			}
		});
	}
	
	private void loadJudiciaryData(Judiciary judiciary){
		mAddress.setText(judiciary.address);
		// Slashes become spaces for display, so "0571-1111/0571-2222" shows as "0571-1111
		// 0571-2222" and the phone click handler can split it back.
		mPhone.setText(judiciary.phone.replace("/", " "));
		
		NetworkImageView icon = (NetworkImageView) findViewById(R.id.icon);
		// The default image shows until the photo URL loads, and stays if it never does.
		icon.setDefaultImageResId(R.drawable.default_office);
		icon.setImageUrl(judiciary.photo, ZdwApplication.getInstance().imageLoader);
		TextView name = (TextView) findViewById(R.id.name);
		TextView introduce = (TextView) findViewById(R.id.introduce);
		
		name.setText(judiciary.name);
		// An empty introduction leaves the view as the layout set it. Otherwise the text gets a
		// four-space indent before its first line.
		if (!TextUtils.isEmpty(judiciary.introduce)) {
			introduce.setText("    " + judiciary.introduce);	
		}
	}

}
