package com.caltavik.contract;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.ServerTestBase;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.User;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the contract and invoice screen tests: the seeded user, the texts a list shows.
 */
abstract class ContractTestBase extends ServerTestBase {

	static void login() {
		UserPreferences.getInstance().saveUser(RuntimeEnvironment.getApplication(),
				new User("张律", "13800000001", "seed-credential-1", ""));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of view textId in each row the list shows (its headers and footers left out). */
	static List<String> texts(ListView list, int textId) {
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(textId)).getText().toString());
		}
		return out;
	}

	/** Taps the view that shows this label. */
	static void press(Activity a, String label) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** The row of item i as the list lays it out. */
	static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}
}
