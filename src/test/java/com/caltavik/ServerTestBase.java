package com.caltavik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.User;
import com.caltavik.server.ZdwServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh replacement backend, with the app's singletons reset; the helpers the
 * screen tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected ZdwServer server;

	@Before
	public void startServer() throws Exception {
		server = ZdwServer.start();
		System.setProperty("zdw.server", server.base);
		for (String c : new String[] {"com.caltavik.request.BaseRequest:sQueue",
				"com.caltavik.activity.main.city.CityDao:sInstance", "com.caltavik.db.HistorySearchDao:sInstance"}) {
			try {
				Field f = Class.forName(c.split(":")[0]).getDeclaredField(c.split(":")[1]);
				f.setAccessible(true);
				f.set(null, null);
			} catch (ClassNotFoundException notInTheBuildYet) {
			}
		}
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("zdw.server");
	}

	/** Points the app's requests and uploads at an address where nothing answers (down), or back at the server. */
	protected void serverDown(boolean down) {
		System.setProperty("zdw.server", down ? "http://127.0.0.1:1" : server.base);
	}

	/** Opens the screen and leaves it (back) at once, then lets the answers it asked for arrive. */
	protected static <T extends Activity> T leftAtOnce(Class<T> c, Intent intent) {
		ActivityController<T> left = Robolectric.buildActivity(c, intent).setup();
		left.get().finish();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return left.get();
	}

	/** A step of a test that may throw. */
	protected interface Step {
		void run() throws Exception;
	}

	/** Takes the step with the server down, waits until the screen says that its upload failed, then brings the server back. */
	protected void failsToUpload(Step step) throws Exception {
		serverDown(true);
		step.run();
		waitFor(() -> "上传失败，请重新尝试".equals(ShadowToast.getTextOfLatestToast()));
		serverDown(false);
	}

	/** Runs the main looper until the condition holds, for 10 s at most. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Saves the seeded user 张律 as the one logged in, without a photo. */
	protected static void login() {
		login("");
	}

	/** Saves the seeded user 张律, with this photo URL, as the one logged in. */
	protected static void login(String photo) {
		UserPreferences.getInstance().saveUser(RuntimeEnvironment.getApplication(),
				new User("张律", "13800000001", "seed-credential-1", photo));
	}

	/** The path of a small file of this name in the screen's cache, as a picked photo. */
	protected static String photo(Activity a, String name) throws IOException {
		File file = new File(a.getCacheDir(), name);
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		return file.getPath();
	}

	/** The text of the TextView id inside the view. */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of the TextView id of the screen. */
	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** A view of the screen that shows this text, or null. */
	protected static View find(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The Intent of the activity that the screen started last (taken off, so the next call gets the one after). */
	protected static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts the screen with an Intent of these extras, given as name, value, name, value… */
	protected static <T extends Activity> T start(Class<T> c, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The list R.id.listView of the screen (inside its pull-to-refresh frame if it has one). */
	protected static ListView list(Activity a) {
		View v = a.findViewById(R.id.listView);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The swipe list inside the pull-to-refresh frame R.id.listview of the screen. */
	protected static ListView swipeList(Activity a) {
		return ((PullToRefreshSwipeListView) a.findViewById(R.id.listview)).getRefreshableView();
	}

	/** The text of view textId in each row the list or grid shows (headers and footers left out). */
	protected static List<String> texts(AbsListView list, int textId) {
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		List<String> out = new ArrayList<String>();
		for (int i = headers; list.getAdapter() != null && i < list.getAdapter().getCount() - footers; i++) {
			out.add(text(list.getAdapter().getView(i, null, list), textId));
		}
		return out;
	}

	/** The view of the drop-down or popup that is open. */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Picks the row showing this label in list listId of the open drop-down, once it is filled. */
	protected static void choose(int listId, String label) {
		ListView l = (ListView) popup().findViewById(listId);
		waitFor(() -> texts(l, R.id.name).contains(label));
		int i = texts(l, R.id.name).indexOf(label);
		l.performItemClick(null, i, i);
	}

	/** What the pull-to-refresh view does when the user pulls it up at its end (up) or down at its top. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected static void pull(View ptrView, boolean up) throws Exception {
		PullToRefreshBase view = (PullToRefreshBase) ptrView;
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		if (up) {
			((OnRefreshListener2) f.get(view)).onPullUpToRefresh(view);
		} else {
			((OnRefreshListener2) f.get(view)).onPullDownToRefresh(view);
		}
	}
}
