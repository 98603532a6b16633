/*
 * Shows one contract passed as the "contract" extra and offers to buy it. Buying requires a login:
 * without one the login screen opens, otherwise the demand form opens for a result. When that form
 * reports RESULT_OK this screen also finishes.
 */
package com.caltavik.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.Contract;

public class ContractDetailActivity extends ZdwBaseActivity {

	private Contract contract;
	
	private Button mBuy;
	
	private static final int REQUEST_EMAND = 3001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contract = (Contract) getIntent().getSerializableExtra("contract");
		setContentView(R.layout.activity_contract_detail);
		init();
	}
	
	@Override
	public void initView() {
		mBuy = (Button) findViewById(R.id.buy);
	}

	@Override
	public void initViewData() {
		loadData();
	}

	@Override
	public void initViewListener() {
		mBuy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The login screen is not opened for a result, so after logging in the user must
				// press buy again.
				if (!UserPreferences.getInstance().isLogined(ContractDetailActivity.this)) {
					Intent intent = new Intent(ContractDetailActivity.this, LoginActivity.class);
					startActivityWithAnim(intent);
				} else {
					Intent intent = new Intent(ContractDetailActivity.this, ContractDemandActivity.class);
					intent.putExtra("contract", contract);
					startActivityForResultWithAnim(intent, REQUEST_EMAND);
				}
			}
		});
	}

	private void loadData() {
		TextView title = (TextView) findViewById(R.id.title);
		TextView description = (TextView) findViewById(R.id.description);
		TextView remindtext = (TextView) findViewById(R.id.remindtext);
		TextView remind = (TextView) findViewById(R.id.remind);
		TextView price = (TextView) findViewById(R.id.price);
		
		title.setText(contract.name);
		description.setText(contract.description);
		remindtext.setText(contract.remindtext);
		
		// List markup becomes blank-line-separated text: "<li>A</li><li>B</li>" turns into
		// "A\n\nB\n\n", and then into "A\n\nB" below.
		String val = contract.remind.replaceAll("<li>", "").replace("</li>", "\n\n");
		// drop the trailing blank line left by the last </li>
		if (val.endsWith("\n\n")) {
			val = val.substring(0, val.length()-2);
		}
		remind.setText(val);
		
		price.setText("¥" + contract.price + "元");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful demand submit closes this page; cancelling the form leaves it open.
		if (resultCode == RESULT_OK && requestCode == REQUEST_EMAND) {
			finish();
		}
	}
}
