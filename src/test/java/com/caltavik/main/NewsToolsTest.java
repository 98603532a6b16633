/*
 * Exercises the legal news screen and the legal tools screens under Robolectric, with the test
 * server from ServerTestBase. The news test walks the tab bar, the list filled from the LegalNews
 * test data, the special-kind grid fragment and the launch of a detail page. The tools test opens
 * every tool row, checks its title and fetches its page URL over HTTP to see that the server
 * serves a matching heading. The last test checks that the discount view on the accept-cost screen
 * toggles its selected state.
 */
package com.caltavik.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltavik.ServerTestBase;
import com.caltavik.activity.R;
import com.caltavik.activity.news.LegalNewsActivity;
import com.caltavik.activity.news.LegalNewsDetailActivity;
import com.caltavik.activity.tools.LegalToolsAcceptCostActivity;
import com.caltavik.activity.tools.LegalToolsActivity;
import com.caltavik.activity.tools.LegalToolsH5Activity;
import com.caltavik.model.LegalNews;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NewsToolsTest extends ServerTestBase {

	@Test
	public void newsShowsTabsListAndSpecialKindsAndOpensTheDetail() {
		LegalNewsActivity activity = Robolectric.buildActivity(LegalNewsActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.segmentedView);
		// Five tabs, the first selected at start, and selecting the fourth must deselect the
		// first.
		assertEquals(5, tabs.getChildCount());
		assertTrue(tabs.getChildAt(0).isSelected());
		tabs.getChildAt(3).performClick();
		assertEquals("视频", ((TextView) tabs.getChildAt(3)).getText().toString());
		assertTrue(tabs.getChildAt(3).isSelected() && !tabs.getChildAt(0).isSelected());

		ListView list = (ListView) activity.findViewById(R.id.listView);
		// The list count must equal the size of LegalNews.getTestData, and its first item carries
		// the expected title.
		assertEquals(LegalNews.getTestData().size(), list.getAdapter().getCount());
		assertEquals("录音分配遗产有效吗", ((LegalNews) list.getAdapter().getItem(0)).title);

		View specialKind = activity.findViewById(R.id.specialKind);
		specialKind.performClick();
		// Fragment transactions are committed asynchronously, so pending ones are run before the
		// grid is looked up.
		activity.getSupportFragmentManager().executePendingTransactions();
		GridView kinds = (GridView) activity.findViewById(R.id.domainGridview);
		assertEquals(6, kinds.getAdapter().getCount());
		// Picking a kind removes the grid fragment, so the grid is no longer found, and clears the
		// selected state of the special-kind view.
		kinds.performItemClick(null, 2, 2);
		activity.getSupportFragmentManager().executePendingTransactions();
		assertNull(activity.findViewById(R.id.domainGridview));
		assertFalse(specialKind.isSelected());
		// Two more clicks open and close the grid again, so after an even number of clicks it is
		// absent.
		specialKind.performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		specialKind.performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertNull(activity.findViewById(R.id.domainGridview));

		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(LegalNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent from the list must be enough for the detail screen to set up without
		// throwing.
		assertNotNull(Robolectric.buildActivity(LegalNewsDetailActivity.class, detail).setup().get());
	}

	@Test
	public void eachToolRowOpensItsPageFromTheServer() throws Exception {
		LegalToolsActivity activity = Robolectric.buildActivity(LegalToolsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Seven tool rows, and each adapter item is the row's title string.
		assertEquals(7, list.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			list.performItemClick(null, i, i);
			// Robolectric does not launch the started activity itself, so its intent is handed to
			// a new LegalToolsH5Activity.
			LegalToolsH5Activity page = Robolectric.buildActivity(LegalToolsH5Activity.class,
					shadowOf(activity).getNextStartedActivity()).setup().get();
			String title = (String) list.getAdapter().getItem(i);
			assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
			String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
			// The URL is passed as the failure message, so a wrong prefix shows where the page
			// pointed.
			assertTrue(url, url.startsWith(server.base + "/zdwapi/mobile/"));
			// The page is fetched from the test server and its body must contain the row title as
			// an h1 heading.
			try (InputStream in = new URL(url).openStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + title + "</h1>"));
			}
		}
	}

	@Test
	public void acceptCostDiscountToggles() {
		LegalToolsAcceptCostActivity activity = Robolectric.buildActivity(LegalToolsAcceptCostActivity.class).setup().get();
		View discount = activity.findViewById(R.id.discount);
		// Each click flips the selected state, so two clicks return it to unselected.
		discount.performClick();
		assertTrue(discount.isSelected());
		discount.performClick();
		assertFalse(discount.isSelected());
	}
}
