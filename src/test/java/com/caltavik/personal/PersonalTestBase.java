package com.caltavik.personal;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.caltavik.ServerTestBase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Helpers of the account and order screen tests.
 */
abstract class PersonalTestBase extends ServerTestBase {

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
		return Robolectric.buildActivity(type, started(from)).setup().get();
	}

	/** A picture the server makes, saved to the file. */
	File picture(File file) throws Exception {
		try (InputStream in = new URL(server.base + "/files/picture.png").openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}
}
