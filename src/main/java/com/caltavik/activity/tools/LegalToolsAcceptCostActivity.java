/*
 * Runs the lawyer-fee acceptance screen, whose only behavior is a discount button that flips its
 * selected state on each tap. The layout is set before init() so the view lookups can find the
 * button, and initViewListener relies on mDiscount having already been found by initView.
 */
package com.caltavik.activity.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;

/**
 * 律师费用接受情况
 * 
 */
public class LegalToolsAcceptCostActivity extends ZdwBaseActivity {

	private Button mDiscount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_tools_accept_cost);
		init();
	}

	@Override
	public void initView() {
		mDiscount = (Button) findViewById(R.id.discount);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
		mDiscount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's own selected flag is the only record of whether the discount is
				// chosen; nothing else in this class stores it.
				v.setSelected(!v.isSelected());
			}
		});
	}
}
