/*
 * Law office detail screen. It reads the office id from the "id" extra, fetches the detail through
 * OfficeDetailRequest, and fills in the header, the expertise grid, the address and the phone; it
 * then fetches the office's lawyers with LawyerSearchRequest for the team list. The brief and team
 * labels act as two tabs over the introductLayout frame. The edit and address buttons pass the
 * fetched detail on to the edit and map screens.
 */
package com.caltavik.activity.office;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.NetworkImageView;
import com.caltavik.activity.R;
import com.caltavik.adapter.LawOfficeExpertiseAdapter;
import com.caltavik.adapter.LawOfficeTeamAdapter;
import com.caltavik.application.ZdwApplication;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.LawOfficeDetail;
import com.caltavik.model.Lawyer;
import com.caltavik.model.LawyerExpertise;
import com.caltavik.request.LawyerSearchRequest;
import com.caltavik.request.OfficeDetailRequest;
import com.caltavik.view.PhonePopView;

import java.util.List;

public class LawOfficeDetailActivity extends ZdwBaseActivity {
	
	private String officeId;
	/**
	 * Null until the detail response arrives; the edit and address handlers pass on whatever is
	 * held when they are tapped.
	 */
	private LawOfficeDetail officeDetail;
	
	private ImageButton mEdit;
	private TextView mAddress, mPhone;
	private TextView mBrief, mTeam;
	
	private ListView mTeamListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		officeId = getIntent().getStringExtra("id");
		setContentView(R.layout.activity_law_office_detail);
		init();
		// Simulates a tap on the brief tab so that it starts selected with its panel visible.
		mBrief.performClick();
	}
	
	@Override
	public void initView() {
		mEdit = (ImageButton) findViewById(R.id.edit);
		mAddress = (TextView) findViewById(R.id.address);
		mPhone = (TextView) findViewById(R.id.phone);
		mBrief = (TextView) findViewById(R.id.brief);
		mTeam = (TextView) findViewById(R.id.team);
		
		mTeamListView = (ListView) findViewById(R.id.teamListView);
	}

	@Override
	public void initViewData() {
		requestOfficeDetail();
	}

	@Override
	public void initViewListener() {
		mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LawOfficeDetailActivity.this, LawOfficeEditActivity.class);
				intent.putExtra("officeDetail", officeDetail);
				startActivityWithAnim(intent);
			}
		});
		
		mAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LawOfficeDetailActivity.this, LawOfficeMapActivity.class);
				intent.putExtra("officeDetail", officeDetail);
				startActivityWithAnim(intent);
			}
		});
		
		mPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone text holds the numbers joined by spaces (see loadOfficeDetail), so
				// splitting on a space gives the pop-up one entry per number.
				String[] ps = mPhone.getText().toString().split(" ");
				if (ps != null) {
					PhonePopView phonePopView=new PhonePopView(LawOfficeDetailActivity.this, ps);
					phonePopView.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
				}
			}
		});
		
		mBrief.setOnClickListener(introduceListener);
		mTeam.setOnClickListener(introduceListener);
	}
	
	/**
	 * Shared by both tabs: it clears both selections, selects the tapped label, and shows child 0
	 * of the frame for the brief or child 1 for the team; INVISIBLE keeps the hidden panel's space
	 * in the layout.
	 */
	private View.OnClickListener introduceListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mBrief.setSelected(false);
			mTeam.setSelected(false);
			v.setSelected(true);
			
			FrameLayout introductLayout = (FrameLayout) findViewById(R.id.introductLayout);
			if (v.getId() == R.id.brief) {
				introductLayout.getChildAt(0).setVisibility(View.VISIBLE);
				introductLayout.getChildAt(1).setVisibility(View.INVISIBLE);
			} else {
				introductLayout.getChildAt(0).setVisibility(View.INVISIBLE);
				introductLayout.getChildAt(1).setVisibility(View.VISIBLE);
			}
		}
	};
	
	private void requestOfficeDetail() {
		OfficeDetailRequest request = new OfficeDetailRequest(this, officeId);
		// The team request starts only inside this success callback, because it needs the id from
		// the response.
		request.start("正在获取律所详情...", new Response.Listener<LawOfficeDetail>() {
			@Override
			public void onResponse(LawOfficeDetail response) {
				officeDetail = response;
				loadOfficeDetail(response);
				loadExpertise(response.expertiseList);
				loadTeamLayout(response);
			}
		}, null);
	}

	private void loadOfficeDetail(LawOfficeDetail ld) {
		mAddress.setText(ld.address);
		// Slashes in tel become spaces, so a tel of "A/B" shows as "A B" and the phone click
		// handler splits it into two numbers.
		mPhone.setText(ld.tel.replace("/", " "));
		
		NetworkImageView icon = (NetworkImageView) findViewById(R.id.icon);
		icon.setDefaultImageResId(R.drawable.default_office);
		icon.setImageUrl(ld.photo, ZdwApplication.getInstance().imageLoader);
		
		TextView name = (TextView) findViewById(R.id.name);
		TextView license = (TextView) findViewById(R.id.license);
		TextView description = (TextView) findViewById(R.id.description);
		
		name.setText(ld.lsname);
		license.setText("执业许可证：" + ld.practice_license);
		
		// A missing description leaves the layout's default text in place.
		if (!TextUtils.isEmpty(ld.description)) {
			description.setText(ld.description);
		}
	}

	private void loadExpertise(List<LawyerExpertise> data) {
		LawOfficeExpertiseAdapter adapter = new LawOfficeExpertiseAdapter(this);
		adapter.setData(data);
		GridView gridView = (GridView) findViewById(R.id.majorAreaGridview);
		gridView.setAdapter(adapter);
	}
	
	private void loadTeamLayout(LawOfficeDetail ld) {
		// The request is keyed by the id in the detail response, not by the intent extra.
		LawyerSearchRequest request = new LawyerSearchRequest(this, 1, ld.id);
		request.start(new Response.Listener<List<Lawyer>>() {
			@Override
			public void onResponse(List<Lawyer> response) {
				LawOfficeTeamAdapter adapter = new LawOfficeTeamAdapter(LawOfficeDetailActivity.this);
				adapter.setData(response);
				mTeamListView.setAdapter(adapter);
			}
		}, null);
	}
}
