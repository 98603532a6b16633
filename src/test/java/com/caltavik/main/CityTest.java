/*
 * Robolectric tests cover choosing a city: the home page popup leading to the city list with its
 * located, hot and lettered sections, saving a city located at startup, the letter bar that jumps
 * through the list, and the three-column area picker and the result it returns. The CityGeocoder
 * shadow answers every reverse lookup with one address whose locality is a static field.
 * startLocatedIn sets that field and a last known GPS position before running the splash screen,
 * so the tests with this shadow decide which city the startup sees.
 */
package com.caltavik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.ServerTestBase;
import com.caltavik.activity.R;
import com.caltavik.activity.main.MainActivity;
import com.caltavik.activity.main.SplashActivity;
import com.caltavik.activity.main.city.AreaActivity;
import com.caltavik.activity.main.city.City;
import com.caltavik.activity.main.city.CityActivity;
import com.caltavik.activity.main.city.CityLetter;
import com.caltavik.activity.main.city.LetterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CityTest extends ServerTestBase {

	@Test
	public void cityListFromThePopupShowsLocatedHotAndAllCitiesAndThePickedOneReachesTheHome() {
		// The controller is kept so that pausing and resuming the home page makes it show the
		// newly picked city.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		TextView label = (TextView) controller.get().findViewById(R.id.city);
		label.performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((View) pop.findViewById(R.id.locationCity).getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		CityActivity activity = Robolectric.buildActivity(CityActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();

		// Without the geocoder shadow no city is located, so the header reads "定位失败".
		assertEquals("定位失败", ((TextView) activity.findViewById(R.id.location)).getText().toString());
		GridView hot = (GridView) activity.findViewById(R.id.domainGridview);
		// Eleven hot cities, with Shanghai first; the lettered groups begin at B.
		assertEquals(11, hot.getAdapter().getCount());
		assertEquals("上海市", ((City) hot.getAdapter().getItem(0)).name);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandListView);
		assertEquals("B", ((CityLetter) list.getExpandableListAdapter().getGroup(0)).name);
		assertEquals("南京市", ((City) list.getExpandableListAdapter().getChild(groupOf(list, "N"), 0)).name);

		// The child is addressed through its flat list position. Picking the first N city finishes
		// the list, and after resume the home label shows the city followed by a space.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupOf(list, "N"), 0)), 0);
		assertTrue(activity.isFinishing());
		controller.pause().resume();
		assertEquals("南京市 ", label.getText().toString());
	}

	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Static, so it is shared across instances, and each test sets it before the splash screen
		 * asks for the city.
		 */
		static String locality;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality(locality);
			return Collections.singletonList(address);
		}
	}

	private static String startLocatedIn(String city) {
		CityGeocoder.locality = city;
		Location position = new Location(LocationManager.GPS_PROVIDER);
		position.setLatitude(30.59);
		position.setLongitude(114.30);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The last known GPS position is what the startup reverse-geocodes.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Returns the home page's city label, which ends with a space.
		return ((TextView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.city)).getText().toString();
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void theStartSavesTheLocatedCityWhichTheCityListOffers() {
		// The located city is saved, and the city list then offers it. Tapping it picks the city
		// and finishes the list.
		assertEquals("武汉市 ", startLocatedIn("武汉市"));
		CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
		TextView located = (TextView) activity.findViewById(R.id.location);
		assertEquals("武汉市", located.getText().toString());
		located.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(shadows = CityGeocoder.class)
	public void aLocatedCityOutsideTheDatabaseLeavesTheDefaultCity() {
		// A locality missing from the city database leaves Shanghai as the default, and tapping
		// the location header does not finish the list.
		assertEquals("上海市 ", startLocatedIn("拉萨市"));
		CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
		activity.findViewById(R.id.location).performClick();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void letterBarSelectsHeadersAndLetterGroups() {
		CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
		LetterView letters = (LetterView) activity.findViewById(R.id.letterView);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandListView);
		TextView index = (TextView) activity.findViewById(R.id.index);
		// The bar has three entries before the letters, one per group, so letter group g sits at
		// bar index 3 + g.
		int count = 3 + list.getExpandableListAdapter().getGroupCount();

		// Bar index 1 is the hot section. The overlay shows "热门" and the list selects position 1.
		touch(letters, 1, count);
		assertEquals("热门", index.getText().toString());
		assertEquals(1, list.getSelectedItemPosition());
		// A letter index selects the packed position of its group, and the overlay shows the
		// letter.
		touch(letters, 3 + groupOf(list, "S"), count);
		assertEquals("S", index.getText().toString());
		assertEquals(ExpandableListView.getPackedPositionForGroup(groupOf(list, "S")), list.getSelectedPosition());
	}

	@Test
	public void areaPickerReturnsProvinceCityAndArea() {
		// the Intent InvoiceAddActivity starts for a result
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaActivity.class);
		AreaActivity activity = Robolectric.buildActivity(AreaActivity.class, intent).setup().get();
		// A province, a city and an area picked in turn return RESULT_OK with all three as City
		// extras.
		click(activity, R.id.province, "江苏");
		click(activity, R.id.city, "南京市");
		click(activity, R.id.area, "玄武区");
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("江苏", ((City) shadow.getResultIntent().getSerializableExtra("province")).name);
		assertEquals("南京市", ((City) shadow.getResultIntent().getSerializableExtra("city")).name);
		assertEquals("玄武区", ((City) shadow.getResultIntent().getSerializableExtra("area")).name);

		// a municipality is a city in the first column; its districts follow in the second
		activity = Robolectric.buildActivity(AreaActivity.class, intent).setup().get();
		// A municipality goes in the first column and its districts fill the second, so the
		// result's city is the municipality and its area is the district.
		click(activity, R.id.province, "上海市");
		click(activity, R.id.city, "徐汇区");
		shadow = shadowOf(activity);
		assertEquals("上海市", ((City) shadow.getResultIntent().getSerializableExtra("city")).name);
		assertEquals("徐汇区", ((City) shadow.getResultIntent().getSerializableExtra("area")).name);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void areaPickerReturnsOnlyWhatIsStillPicked() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaActivity.class);
		AreaActivity activity = Robolectric.buildActivity(AreaActivity.class, intent).setup().get();
		// Picking a second province replaces the first. With a municipality, the returned province
		// is a City whose name is empty.
		click(activity, R.id.province, "湖北");
		click(activity, R.id.province, "北京市");
		click(activity, R.id.city, "海淀区");
		assertEquals("", ((City) shadowOf(activity).getResultIntent().getSerializableExtra("province")).name);

		activity = Robolectric.buildActivity(AreaActivity.class, intent).setup().get();
		click(activity, R.id.province, "江苏");
		click(activity, R.id.city, "南京市");
		// Changing the province after a city was picked empties the area column.
		click(activity, R.id.province, "浙江");
		assertEquals(Collections.emptyList(), texts((ListView) activity.findViewById(R.id.area), R.id.name));
	}

	/**
	 * Clicks the first row whose City name matches, and fails the test if none does.
	 */
	private static void click(Activity activity, int listId, String name) {
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((City) list.getAdapter().getItem(i)).name.equals(name)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not in the list");
	}

	/**
	 * Returns the index of the group with this letter, or fails the test.
	 */
	private static int groupOf(ExpandableListView list, String letter) {
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			if (((CityLetter) list.getExpandableListAdapter().getGroup(i)).name.equals(letter)) {
				return i;
			}
		}
		throw new AssertionError(letter);
	}

	private static void touch(LetterView letters, int index, int count) {
		// Aims at the middle of the slot: with a height of 600 and 30 entries, index 1 gives y =
		// 1.5 × 600 / 30 = 30.
		float y = (index + 0.5f) * letters.getHeight() / count;
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is dispatched, at x = 5.
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
	}
}
