/*
 * Robolectric tests drive the judiciary screens against the test server that ServerTestBase
 * provides: the home tabs and icons, the paged and filtered list, search with history and voice
 * input, the detail page with its phone popup and map, and the correction form. Each test builds
 * an activity with setup(), waits for its asynchronous loads with waitFor, and then feeds the
 * intent the screen started into the next activity it builds. Assertions check both the texts on
 * screen and the rows the server keeps in its "searches" and "corrections" tables.
 */
package com.caltavik.judiciary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.caltavik.ServerTestBase;
import com.caltavik.activity.R;
import com.caltavik.activity.judiciary.JudiciaryDetailActivity;
import com.caltavik.activity.judiciary.JudiciaryEditActivity;
import com.caltavik.activity.judiciary.JudiciaryListActivity;
import com.caltavik.activity.judiciary.JudiciaryMainActivity;
import com.caltavik.activity.judiciary.JudiciaryMapActivity;
import com.caltavik.activity.judiciary.JudiciarySearchActivity;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.model.Judiciary;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Inherits server, waitFor, started, start, list, texts, text, pull, choose, login and the other
 * helpers used unqualified below from ServerTestBase.
 */
public class JudiciaryTest extends ServerTestBase {

	/** The names the list shows (the "more" row shows none). */
	private static List<String> names(ListView list) {
		// Collects the R.id.name text of every row, so eight bodies plus the "more" row give nine
		// entries with an empty last one.
		return texts(list, R.id.name);
	}

	@Test
	public void homeTabsListTheCityBodiesOfEachCategory() {
		// setup() runs the activity through create, start and resume, so the first court request
		// is already on its way when waitFor starts checking.
		JudiciaryMainActivity a = Robolectric.buildActivity(JudiciaryMainActivity.class).setup().get();
		// the screen asks twice for the courts (on start and by pressing its first tab): both answer first
		waitFor(() -> names(list(a)).size() == 9 && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
		// Row 0 is the first court the server returns, and index 8 is the "more" row, which has no
		// name.
		assertEquals("上海市高级人民法院", names(list(a)).get(0));
		assertEquals("", names(list(a)).get(8));

		// The tabs are found by tag inside R.id.layout, and tag "2" is the procuratorate tab:
		// three bodies plus the empty "more" entry.
		a.findViewById(R.id.layout).findViewWithTag("2").performClick();
		waitFor(() -> names(list(a)).equals(Arrays.asList("上海市黄浦区人民检察院", "上海市徐汇区人民检察院", "上海市浦东新区人民检察院", "")));
		// Position 3 is the "more" row after the three bodies, so it opens the full list with this
		// category's index and title instead of a detail page.
		list(a).performItemClick(null, 3, 3);
		Intent more = started(a);
		assertEquals(JudiciaryListActivity.class.getName(), more.getComponent().getClassName());
		assertEquals("2", more.getStringExtra("index"));
		assertEquals("检察院", more.getStringExtra("title"));
		// A body row passes the whole Judiciary as a Serializable extra, together with the
		// category title the detail page shows.
		list(a).performItemClick(null, 1, 1);
		Intent detail = started(a);
		assertEquals("上海市徐汇区人民检察院", ((Judiciary) detail.getSerializableExtra("judiciary")).name);
		assertEquals("检察院", detail.getStringExtra("title"));

		// Tag "4" is looked up from the decor view rather than the tab layout, because the
		// category icons carry tags too; the icon opens the list for that category.
		a.getWindow().getDecorView().findViewWithTag("4").performClick();
		Intent icon = started(a);
		assertEquals("4", icon.getStringExtra("index"));
		assertEquals("公证处", icon.getStringExtra("title"));
	}

	@Test
	public void listPagesAndFiltersByCategory() throws Exception {
		// Opens the list for category "1" with the court title; the first page holds ten rows.
		JudiciaryListActivity a = start(JudiciaryListActivity.class, "index", "1", "title", "法院");
		waitFor(() -> names(list(a)).size() == 10);
		// A pull-up (true) loads the next page, which adds one row here; a third pull finds
		// nothing, and the list answers with the "no more" toast.
		pull(a.findViewById(R.id.listView), true);
		waitFor(() -> names(list(a)).size() == 11);
		pull(a.findViewById(R.id.listView), true);
		waitFor(() -> "没有更多了...".equals(ShadowToast.getTextOfLatestToast()));

		// The civilType chooser switches the category. Picking the procuratorate replaces the list
		// with its four bodies and retitles the screen.
		a.findViewById(R.id.civilType).performClick();
		choose(R.id.detail, "检察院");
		waitFor(() -> names(list(a)).size() == 4);
		assertTrue(names(list(a)).stream().allMatch(n -> n.endsWith("检察院")));
		assertEquals("检察院", text(a, R.id.title));
	}

	@Test
	public void listFiltersByProvinceCityAndDistrict() {
		JudiciaryListActivity a = start(JudiciaryListActivity.class, "index", "1", "title", "法院");
		waitFor(() -> names(list(a)).size() == 10);
		// The economyType chooser takes a province or municipality in R.id.type and a district in
		// R.id.detail, where "不限" keeps the whole region. Jiangsu gives one court and the whole of
		// Shanghai eight, fewer than a page.
		a.findViewById(R.id.economyType).performClick();
		choose(R.id.type, "江苏");
		choose(R.id.detail, "不限");
		waitFor(() -> names(list(a)).equals(Arrays.asList("南京市鼓楼区人民法院")));

		a.findViewById(R.id.economyType).performClick();
		choose(R.id.type, "上海市");
		choose(R.id.detail, "不限");
		waitFor(() -> names(list(a)).size() == 8);

		a.findViewById(R.id.economyType).performClick();
		choose(R.id.type, "上海市");
		// Narrowing to one district gives its two courts, and the chooser's button now shows the
		// district name.
		choose(R.id.detail, "黄浦区");
		waitFor(() -> names(list(a)).equals(Arrays.asList("上海市高级人民法院", "上海市黄浦区人民法院")));
		assertEquals("黄浦区", text(a, R.id.economyType));
	}

	@Test
	public void searchOpensTheResultKeepsHistoryAndTakesVoice() {
		JudiciarySearchActivity s = Robolectric.buildActivity(JudiciarySearchActivity.class).setup().get();
		((EditText) s.findViewById(R.id.key)).setText("浦东");
		// The function button with a key typed starts the result intent, which carries the key as
		// the "key" extra.
		s.findViewById(R.id.function).performClick();
		Intent result = started(s);
		assertEquals("浦东", result.getStringExtra("key"));
		// The result list is opened after login(), and the newest row of the server's searches
		// table then pairs wordsType 4 with the key.
		login();
		JudiciaryListActivity r = Robolectric.buildActivity(JudiciaryListActivity.class, result).setup().get();
		// A keyword search spans every category, with courts, the procuratorate and the police
		// bureau in one list, and the title switches to the general query title.
		waitFor(() -> names(list(r)).equals(Arrays.asList("上海市浦东新区人民法院", "上海市第三中级人民法院",
				"上海市浦东新区人民检察院", "上海市公安局浦东分局")));
		assertEquals("司法机关查询", text(r, R.id.title));
		JsonObject kept = server.table("searches").get(server.table("searches").size() - 1).getAsJsonObject();
		assertEquals("4:浦东", kept.get("wordsType").getAsString() + ":" + kept.get("hotWords").getAsString());

		// The search screen still shows the key in its history. Tapping the entry starts a search
		// for it again, and clear empties the list.
		ListView history = (ListView) s.findViewById(R.id.listView);
		assertEquals(1, history.getCount());
		history.performItemClick(null, 0, 0);
		assertEquals("浦东", started(s).getStringExtra("key"));
		s.findViewById(R.id.clear).performClick();
		assertEquals(0, ((ListView) s.findViewById(R.id.listView)).getCount());

		// The voice button starts a recognizer. The first recognition result fills the key field
		// and sets the function button label to "搜索".
		s.findViewById(R.id.voice).performClick();
		Bundle spoken = new Bundle();
		spoken.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("徐汇")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(spoken);
		assertEquals("徐汇", text(s, R.id.key));
		assertEquals("搜索", text(s, R.id.function));
	}

	@Test
	public void searchFromACategoryListReloadsItWithTheKeyOverAllCategories() {
		// The controller is kept so that a new intent can be delivered to this same list instance
		// later.
		ActivityController<JudiciaryListActivity> controller = Robolectric.buildActivity(JudiciaryListActivity.class,
				new Intent().putExtra("index", "1").putExtra("title", "法院")).setup();
		JudiciaryListActivity a = controller.get();
		waitFor(() -> names(list(a)).size() == 10);
		a.findViewById(R.id.search).performClick();
		JudiciarySearchActivity s = Robolectric.buildActivity(JudiciarySearchActivity.class, started(a)).setup().get();
		((EditText) s.findViewById(R.id.key)).setText("徐汇");
		s.findViewById(R.id.function).performClick();
		// newIntent hands the search result to the existing court list, which then shows matches
		// from all categories under the query title.
		controller.newIntent(started(s));
		waitFor(() -> names(list(a)).equals(Arrays.asList("上海市徐汇区人民法院", "上海知识产权法院",
				"上海市徐汇区人民检察院", "上海市徐汇公证处")));
		assertEquals("司法机关查询", text(a, R.id.title));
	}

	@Test
	public void detailShowsTheBodyWithPhonesMapNavigationAndCorrection() throws Exception {
		JudiciaryMainActivity home = Robolectric.buildActivity(JudiciaryMainActivity.class).setup().get();
		waitFor(() -> names(list(home)).size() == 9);
		// Row 0 on the home screen is the high court; the detail page builds its title from the
		// category and indents the introduction by four spaces.
		list(home).performItemClick(null, 0, 0);
		JudiciaryDetailActivity d = Robolectric.buildActivity(JudiciaryDetailActivity.class, started(home)).setup().get();
		assertEquals("法院详情", text(d, R.id.mTitle));
		assertEquals("上海市高级人民法院", text(d, R.id.name));
		assertEquals("上海市黄浦区中山东一路18号", text(d, R.id.address));
		assertEquals("    依法审理辖区内的民事、刑事和行政案件。", text(d, R.id.introduce));

		// The phone button opens a popup window whose list holds the body's two numbers.
		d.findViewById(R.id.phone).performClick();
		View phones = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(2, ((ListView) phones.findViewById(R.id.listView)).getCount());

		d.findViewById(R.id.edit).performClick();
		assertEquals(JudiciaryEditActivity.class.getName(), started(d).getComponent().getClassName());

		// Installing the Baidu Maps package makes the navigation dialog offer that app. Tapping
		// the address opens the map page for this body.
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		shadowOf(d.getPackageManager()).installPackage(baidu);
		d.findViewById(R.id.address).performClick();
		JudiciaryMapActivity m = Robolectric.buildActivity(JudiciaryMapActivity.class, started(d)).setup().get();
		BaiduMap map = ((MapView) m.findViewById(R.id.bmapView)).getMap();
		// The map has finished geocoding once it shows two overlays, and the location data then
		// holds the body's latitude.
		waitFor(() -> map.getOverlays().size() == 2);
		assertEquals(31.2415, map.getLocationData().latitude, 1e-6);
		m.findViewById(R.id.navigation).performClick();
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		((ListView) dialog).performItemClick(null, 0, 0);
		// Choosing the first app in the navigation dialog starts a route whose URI contains the
		// destination as latlng.
		assertTrue(started(m).getDataString().contains("latlng:31.2415,121.4962"));
	}

	@Test
	public void mapOfAnAddressNotFoundSaysSoAndCloses() {
		// Takes the first court from the server's own courts table and gives it an address the
		// geocoder will not find.
		Judiciary body = Judiciary.parserArrayFromJson(server.table("courts").toString()).get(0);
		body.address = "上海市无此路1号";
		// left before the address is looked up, the page shows nothing more
		leftAtOnce(JudiciaryMapActivity.class, new Intent().putExtra("judiciary", body));
		assertNull(ShadowDialog.getLatestDialog());
		JudiciaryMapActivity m = Robolectric.buildActivity(JudiciaryMapActivity.class, new Intent().putExtra("judiciary", body))
				.setup().get();
		// A map opened normally shows an alert for the failed lookup, and its positive button
		// finishes the page.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> m.isFinishing());
	}

	@Test
	public void correctionChecksTheFormAndLoginThenSendsTheBodysCategory() throws Exception {
		// Row 11 of the courts table is a procuratorate; the form shows its name.
		Judiciary procuracy = Judiciary.parserArrayFromJson(server.table("courts").toString()).get(11);
		JudiciaryEditActivity e = Robolectric.buildActivity(JudiciaryEditActivity.class,
				new Intent().putExtra("judiciary", procuracy)).setup().get();
		assertEquals("上海市黄浦区人民检察院", text(e, R.id.name));
		// Submitting an empty form only shows a toast. With content entered but no user logged in,
		// the form starts LoginActivity instead of sending anything.
		e.findViewById(R.id.submit).performClick();
		assertEquals("请输入需要修改的内容...", ShadowToast.getTextOfLatestToast());

		((EditText) e.findViewById(R.id.phone)).setText("021-63270001");
		e.findViewById(R.id.submit).performClick();
		assertEquals(LoginActivity.class.getName(), started(e).getComponent().getClassName());

		login();
		// onBitmap attaches the photo. The first submit fails to upload it, and the corrections
		// table stays empty.
		e.onBitmap(photo(e, "door.png"));
		// a photo that fails to upload is said so, and nothing is sent
		failsToUpload(() -> e.findViewById(R.id.submit).performClick());
		assertEquals(0, server.table("corrections").size());
		// The second submit uploads the photo and posts the correction, and the form then shows
		// the confirm dialog.
		e.findViewById(R.id.submit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		JsonObject sent = server.table("corrections").get(0).getAsJsonObject();
		// error_type 2 comes from the body's category, the content holds the new phone number, and
		// the photo URL points into the server's files.
		assertEquals(2, sent.get("error_type").getAsInt());
		assertEquals("021-63270001", sent.getAsJsonObject("content").get("phone").getAsString());
		assertTrue(sent.getAsJsonObject("content").get("photo").getAsString().startsWith(server.base + "/files/"));
	}
}
