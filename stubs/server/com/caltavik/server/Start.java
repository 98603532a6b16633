package com.caltavik.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.ServerTestBase;
import com.caltavik.activity.R;
import com.caltavik.activity.main.MainActivity;
import com.caltavik.activity.main.SplashActivity;
import com.caltavik.adapter.MainAdvertPageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (not a test; `mvn -B test -Dtest=Start`): runs the launcher under Robolectric with the
 * replacement server, prints what each screen shows and writes it to target/start-*.png: the
 * last guide page of the first launch, then the home that its button opens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends ServerTestBase {

	@Test
	public void start() throws IOException {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewPager guide = (ViewPager) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
		show(splash, "guide");
		for (int i = 0; i < guide.getChildCount(); i++) {
			View experience = guide.getChildAt(i).findViewById(R.id.experience);
			if (experience.isShown()) {
				experience.performClick();
			}
		}
		Activity home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		ViewPager adverts = (ViewPager) home.findViewById(R.id.viewPage);
		waitFor(() -> ((MainAdvertPageAdapter) adverts.getAdapter()).getRealCount() > 0 && adverts.getChildCount() > 0
				&& ((ImageView) adverts.getChildAt(0)).getDrawable() != null);
		show(home, "home");
	}

	private static void show(Activity activity, String name) throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		print(activity.getWindow().getDecorView());
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== written: target/start-" + name + ".png");
	}

	private static void print(View view) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ImageView && view.getContentDescription() != null) {
			System.out.println("  [" + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
