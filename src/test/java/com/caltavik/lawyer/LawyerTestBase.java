package com.caltavik.lawyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.ServerTestBase;
import com.caltavik.activity.R;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers of the lawyer and law office screen tests: what a list or grid shows, the open drop-down,
 * pulling a list, the seeded user.
 */
public abstract class LawyerTestBase extends ServerTestBase {

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The list R.id.listView of the screen (inside its pull-to-refresh frame). */
	public static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The text of view textId in each row the list or grid shows (headers and footers left out). */
	public static List<String> texts(android.widget.AbsListView list, int textId) {
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		List<String> out = new ArrayList<String>();
		for (int i = headers; list.getAdapter() != null && i < list.getAdapter().getCount() - footers; i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return out;
	}

	/** The view of the drop-down or popup that is open. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Picks the row showing this label in list listId of the open drop-down, once it is filled. */
	public static void choose(int listId, String label) {
		ListView l = (ListView) popup().findViewById(listId);
		waitFor(() -> texts(l, R.id.name).contains(label));
		int i = texts(l, R.id.name).indexOf(label);
		l.performItemClick(null, i, i);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void pull(Activity a, boolean up) throws Exception {
		PullToRefreshBase view = (PullToRefreshBase) a.findViewById(R.id.listView);
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		if (up) {
			((OnRefreshListener2) f.get(view)).onPullUpToRefresh(view);
		} else {
			((OnRefreshListener2) f.get(view)).onPullDownToRefresh(view);
		}
	}

	public static void login() {
		UserPreferences.getInstance().saveUser(RuntimeEnvironment.getApplication(),
				new User("张律", "13800000001", "seed-credential-1", ""));
	}

	/** Installs the navigation app, taps the map's navigation button and the app the dialog lists: the route. */
	public static Intent navigate(Activity map, String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		map.findViewById(R.id.navigation).performClick();
		ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		assertEquals(Arrays.asList(label), texts(apps, R.id.name));
		apps.performItemClick(null, 0, 0);
		Intent route = started(map);
		assertEquals(packageName, route.getPackage());
		return route;
	}
}
