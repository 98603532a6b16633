/*
 * Drives the home flow through Robolectric against the test server from ServerTestBase: the splash
 * guide, the feature entries, the advert pager, the personal menu, the city popup and back-press
 * handling. Each test builds activities on the main looper, clicks views and checks the class of
 * the next started activity through next, the latest toast, or view state. Loads from the server
 * are asynchronous, so results are polled with waitFor rather than read at once. Calling login
 * before starting the home changes later outcomes, such as where the self-test entry and the
 * personal button lead.
 */
package com.caltavik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caltavik.ServerTestBase;
import com.caltavik.activity.R;
import com.caltavik.activity.judiciary.JudiciaryMainActivity;
import com.caltavik.activity.lawyer.LawyerMainActivity;
import com.caltavik.activity.main.MainActivity;
import com.caltavik.activity.main.MainCityPopView;
import com.caltavik.activity.main.SplashActivity;
import com.caltavik.activity.main.city.City;
import com.caltavik.activity.news.LegalNewsActivity;
import com.caltavik.activity.office.LawOfficeMainActivity;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.activity.regulation.LawsRegulationActivity;
import com.caltavik.activity.test.LegalSelfTestActivity;
import com.caltavik.activity.tools.LegalToolsActivity;
import com.caltavik.adapter.MainAdvertPageAdapter;
import com.caltavik.db.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeTest extends ServerTestBase {

	/**
	 * Reduces the intent that started reports to the class name of its target component. It gives
	 * null when started gives null, so tests compare plain strings and a missing launch fails an
	 * assertion instead of throwing.
	 */
	static String next(android.app.Activity activity) {
		Intent intent = started(activity);
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageOpensTheHomeAndLaterLaunchesGoHome() {
		// setup runs the splash to resumed, and on this first launch no activity has been started
		// yet, as the null check below confirms.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The guide pager is read as the first child of the content root, so it must be the root
		// view of the splash layout.
		ViewPager pager = (ViewPager) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		assertNull(next(splash));
		// Jumps to the last of the three pages (index 2) without animation, and idling the main
		// looper then lets the pager lay out and attach that page.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		View experience = null;
		// The pager keeps neighbouring pages attached as children, so each child is searched and
		// the visible experience button is kept; if none is visible, experience stays null and the
		// click below throws.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.experience);
			if (button.getVisibility() == View.VISIBLE) {
				experience = button;
			}
		}
		experience.performClick();
		assertEquals(MainActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());

		// A second build runs after the guide was finished once, and this time the splash goes
		// straight to MainActivity.
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void featureEntriesOpenTheirScreens() {
		MainActivity home = start(MainActivity.class);
		// Each row pairs a feature view id with the activity its click must start; selfTest maps
		// to LoginActivity because no user is logged in yet.
		Object[][] entries = { {R.id.civilType, LawsRegulationActivity.class}, {R.id.selfTest, LoginActivity.class},
				{R.id.findLawyer, LawyerMainActivity.class}, {R.id.office, LawOfficeMainActivity.class},
				{R.id.judiciary, JudiciaryMainActivity.class}, {R.id.tools, LegalToolsActivity.class}, {R.id.news, LegalNewsActivity.class} };
		for (Object[] entry : entries) {
			// next is read after every click, so each entry's launch is checked before the
			// following click.
			home.findViewById((Integer) entry[0]).performClick();
			assertEquals(((Class<?>) entry[1]).getName(), next(home));
		}
		// The contract entry starts nothing and only shows a toast.
		home.findViewById(R.id.contract).performClick();
		assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
		assertNull(next(home));
		// Once logged in, the same selfTest view opens the self-test screen instead of the login
		// screen.
		login(server.base + "/files/user1.png");
		home.findViewById(R.id.selfTest).performClick();
		assertEquals(LegalSelfTestActivity.class.getName(), next(home));
	}

	@Test
	public void advertsLoadFromTheServerPageOnAndShowDots() {
		MainActivity home = start(MainActivity.class);
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPage);
		MainAdvertPageAdapter adapter = (MainAdvertPageAdapter) pager.getAdapter();
		// getRealCount counts the adverts received from the server rather than the pager's pages,
		// and it is polled because the load is asynchronous.
		waitFor(() -> adapter.getRealCount() == 3);
		RadioGroup dots = (RadioGroup) home.findViewById(R.id.radioGroup);
		assertEquals(3, dots.getChildCount());
		// With three adverts, three dot buttons are added and the first starts checked.
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
		// The current item is recorded because the pager need not start at zero, and the dot for a
		// page is picked by page modulo 3.
		int page = pager.getCurrentItem();
		// taps without a drag keep one page on per interval
		for (int i = 0; i < 2; i++) {
			// Down and up at the same point with no move between them, sent twice, so only taps
			// and no drag reach the pager.
			pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		// Four seconds of main-looper time run the scheduled scroll, and the pager must then be
		// exactly one item further on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(page + 1, pager.getCurrentItem());
		// For example, starting at item 3, the pager moves to 4 and the dot at 4 % 3 = 1 becomes
		// checked.
		assertTrue(((RadioButton) dots.getChildAt((page + 1) % 3)).isChecked());
	}

	@Test
	public void oneAdvertShowsNoDots() {
		// The default banners table gives three adverts, as the test above shows, so removing
		// index 0 twice leaves one.
		server.table("banners").remove(0);
		server.table("banners").remove(0);
		MainActivity home = start(MainActivity.class);
		MainAdvertPageAdapter adapter = (MainAdvertPageAdapter) ((ViewPager) home.findViewById(R.id.viewPage)).getAdapter();
		waitFor(() -> adapter.getRealCount() == 1);
		// With a single advert no dot buttons are added at all.
		assertEquals(0, ((RadioGroup) home.findViewById(R.id.radioGroup)).getChildCount());
	}

	@Test
	public void personalButtonSlidesInTheMenuWhenLoggedInElseOpensLogin() {
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.personal).performClick();
		// Logged out, the personal button starts the login screen instead of opening the menu.
		assertEquals(LoginActivity.class.getName(), next(home));

		login(server.base + "/files/user1.png");
		// A new home is started after login instead of reusing the first, which was built while
		// logged out.
		home = start(MainActivity.class);
		home.findViewById(R.id.personal).performClick();
		View menu = home.findViewById(R.id.menuFrame);
		assertTrue(menu.isShown());
		assertEquals("张律", ((TextView) home.findViewById(R.id.nickname)).getText().toString());
		assertEquals("13800000001", ((TextView) home.findViewById(R.id.mobile)).getText().toString());
		View photo = home.findViewById(R.id.photo);
		// The photo comes from the URL given to login and arrives asynchronously; the poll ends
		// once the background is a BitmapDrawable 64 pixels wide.
		waitFor(() -> photo.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getBackground()).getBitmap().getWidth() == 64);

		// Logging out clears the stored login, shows a toast and hides the menu again.
		home.findViewById(R.id.logout).performClick();
		assertFalse(UserPreferences.getInstance().isLogined(home));
		assertEquals("退出账号成功", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isShown());
	}

	@Test
	public void leavingTheHomeBeforeThePhotoArrivesIsSafe() {
		login(server.base + "/files/user1.png");
		// The logged-in home is set up, which asks for the user's photo, and is then destroyed at
		// once.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.pause().stop().destroy();
		// Waiting one second of wall time lets that photo request complete after destruction; the
		// test passes as long as nothing throws meanwhile.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void cityLabelShowsAreaElseUsefulCityAndThePopupPicksADistrict() {
		MainActivity home = start(MainActivity.class);
		TextView label = (TextView) home.findViewById(R.id.city);
		// With no area chosen yet, the label shows the city followed by one space.
		assertEquals("上海市 ", label.getText().toString());
		label.performClick();
		MainCityPopView pop = (MainCityPopView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("当前城市:上海市", ((TextView) pop.findViewById(R.id.locationCity)).getText().toString());
		GridView districts = (GridView) pop.findViewById(R.id.domainGridview);
		// The popup grid holds five districts for this city.
		assertEquals(5, districts.getAdapter().getCount());
		// Clicking position 1 picks the second district, whose name, read from the adapter,
		// replaces the label text with its trailing space.
		districts.performItemClick(null, 1, 1);
		String picked = ((City) districts.getAdapter().getItem(1)).name;
		assertEquals(picked + " ", label.getText().toString());
		// the next start shows the chosen area
		assertEquals(picked + " ", ((TextView) start(MainActivity.class).findViewById(R.id.city)).getText().toString());
	}

	@Test
	public void backClosesTheMenuElseASecondPressWithinTwoSecondsLeaves() throws InterruptedException {
		// Login is needed so the personal button opens the menu rather than the login screen.
		login(server.base + "/files/user1.png");
		MainActivity home = start(MainActivity.class);
		home.findViewById(R.id.personal).performClick();
		// The first back press only closes the open menu and keeps the activity.
		back(home);
		assertFalse(home.findViewById(R.id.menuFrame).isShown());
		assertFalse(home.isFinishing());
		// With the menu closed, a back press shows the exit toast and opens a two-second window.
		back(home);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Sleeping 2.1 seconds of real time lets that window lapse, so the next press only opens a
		// new one, and the press after it, inside the window, finishes the activity.
		Thread.sleep(2100);
		back(home);
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}

	/**
	 * Calls onKeyDown directly with a back key-down event, so the activity's own back handling is
	 * what runs.
	 */
	private static void back(MainActivity home) {
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
