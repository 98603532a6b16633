package com.caltavik.personal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.caltavik.ServerTestBase;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the account and order screen tests.
 */
abstract class PersonalTestBase extends ServerTestBase {

	static void login() {
		UserPreferences.getInstance().saveUser(RuntimeEnvironment.getApplication(),
				new User("张律", "13800000001", "seed-credential-1", ""));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A view of the screen that shows this text, or null. */
	static View find(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The dialog fragment that the screen showed last. */
	static Fragment shown(FragmentActivity a) {
		waitFor(() -> !a.getSupportFragmentManager().getFragments().isEmpty());
		List<Fragment> all = a.getSupportFragmentManager().getFragments();
		return all.get(all.size() - 1);
	}

	static void waitForToast(String text) {
		try {
			waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("the last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Starts the screen that the activity asked for last, as Android does. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** A picture the server makes, saved to the file. */
	File picture(File file) throws Exception {
		try (InputStream in = new URL(server.base + "/files/picture.png").openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}
}
