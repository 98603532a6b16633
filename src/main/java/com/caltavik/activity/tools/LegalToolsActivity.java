/*
 * Lists the legal calculators and opens the tapped one in LegalToolsH5Activity. The row title and
 * a server path are passed as the "title" and "url" extras. The path is picked from a fixed array
 * by the row's position, so the adapter's row order decides which calculator opens.
 */
package com.caltavik.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.caltavik.activity.R;
import com.caltavik.adapter.LegalToolsAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.view.FixListView;

/**
 * 法律计算器
 * 
 */
public class LegalToolsActivity extends ZdwBaseActivity {
	private FixListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_tools);
		init();
	}

	@Override
	public void initView() {
		listView = (FixListView) findViewById(R.id.listView);
	}

	@Override
	public void initViewData() {
		LegalToolsAdapter adapter = new LegalToolsAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void initViewListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexed by list position, so this array must match the adapter's rows in count
				// and order; position 0 opens the first path, and a row past index 6 would throw
				// ArrayIndexOutOfBoundsException.
				String[] urls = { 
						"/zdwapi/mobile/slfcal",
						"/zdwapi/mobile/zxfcal",
						"/zdwapi/mobile/ccbqcal",
						"/zdwapi/mobile/yclxcal",
						"/zdwapi/mobile/wyjcal",
						"/zdwapi/mobile/cjpccal",
						"/zdwapi/mobile/rqjscal" 
						};
				Intent intent = new Intent(LegalToolsActivity.this,
						LegalToolsH5Activity.class);
				// The cast assumes LegalToolsAdapter returns a String for each item; the same text
				// becomes the next screen's title.
				intent.putExtra("title", (String) parent
						.getItemAtPosition(position));
				intent.putExtra("url", urls[position]);
				startActivityWithAnim(intent);
			}
		});
	}
}
