package com.caltavik.lawyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.caltavik.ServerTestBase;
import com.caltavik.activity.R;
import com.caltavik.activity.main.city.City;
import com.caltavik.activity.main.city.CityDao;
import com.caltavik.db.UserPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Helpers of the lawyer and law office screen tests: navigating to the address shown on the map.
 */
public abstract class LawyerTestBase extends ServerTestBase {

	/** The district of this name in the user's city, as the area grids offer it. */
	public static City district(Activity a, String name) {
		for (City area : CityDao.shareInstance(a).getAreasByCity(UserPreferences.getInstance().getUsefulCity(a))) {
			if (area.name.equals(name)) {
				return area;
			}
		}
		throw new AssertionError(name);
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
