package com.caltavik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.caltavik.server.ZdwServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh replacement backend, with the app's singletons reset.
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
}
