package com.caltavik.contract;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.caltavik.ServerTestBase;

/**
 * Helpers of the contract and invoice screen tests: pressing a label, a row as the list lays it out.
 */
abstract class ContractTestBase extends ServerTestBase {

	/** Taps the view that shows this label. */
	static void press(Activity a, String label) {
		find(a, label).performClick();
	}

	/** The row of item i as the list lays it out. */
	static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}
}
