/*
 * Robolectric tests drive the lawyer screens against the test server: the home page with its
 * count, domain grid and district grid, search with history and voice input, the list with paging,
 * filters, sorting and new intents, the detail page, its case list, the map with navigation and
 * the correction form. Local helpers build a list activity from an intent or open a detail page by
 * id, and LawyerTestBase supplies the district lookup and the navigation steps. As in the
 * judiciary tests, each screen's started intent becomes the input of the next activity built.
 */
package com.caltavik.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.caltavik.activity.R;
import com.caltavik.activity.lawyer.LawyerCaseListActivity;
import com.caltavik.activity.lawyer.LawyerDetailActivity;
import com.caltavik.activity.lawyer.LawyerEditActivity;
import com.caltavik.activity.lawyer.LawyerListActivity;
import com.caltavik.activity.lawyer.LawyerMainActivity;
import com.caltavik.activity.lawyer.LawyerMapActivity;
import com.caltavik.activity.lawyer.LawyerSearchActivity;
import com.caltavik.activity.main.MainActivity;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.activity.test.LegalSelfTestResultCaseDetailActivity;
import com.caltavik.model.LawyerDetail;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class LawyerTest extends LawyerTestBase {

	/**
	 * Overloads the inherited list helper: this one takes an Intent and returns the set-up
	 * activity, while the inherited one takes an activity and returns its ListView.
	 */
	private static LawyerListActivity list(Intent intent) {
		return Robolectric.buildActivity(LawyerListActivity.class, intent).setup().get();
	}

	/**
	 * The page loads the lawyer by id asynchronously, so a non-empty name shows that the load has
	 * finished.
	 */
	private static LawyerDetailActivity detail(String id) {
		LawyerDetailActivity d = start(LawyerDetailActivity.class, "id", id);
		waitFor(() -> text(d, R.id.name).length() > 0);
		return d;
	}

	@Test
	public void homeShowsCountHotDomainsAndDistrictsThatOpenTheList() {
		LawyerMainActivity m = Robolectric.buildActivity(LawyerMainActivity.class).setup().get();
		GridView domains = (GridView) m.findViewById(R.id.domainGridview);
		// The home page has finished loading once the domain grid holds nine cells and the count
		// shows 15. The ninth cell is "更多...", the more entry.
		waitFor(() -> texts(domains, R.id.name).size() == 9 && text(m, R.id.count).equals("15"));
		assertEquals("合同纠纷", texts(domains, R.id.name).get(0));
		assertEquals("更多...", texts(domains, R.id.name).get(8));
		// The district grid lists the areas of the user's city, five of them here.
		GridView areas = (GridView) m.findViewById(R.id.areaGridview);
		assertEquals(Arrays.asList("长宁区", "黄浦区", "静安区", "浦东新区", "徐汇区"), texts(areas, R.id.name));

		// A domain cell opens the list filtered to that domain, and the list's civilType button
		// shows the domain's name.
		domains.performItemClick(null, 0, 0);
		LawyerListActivity byDomain = list(started(m));
		waitFor(() -> texts(list(byDomain), R.id.name).equals(Arrays.asList("王明", "刘洋", "杨帆", "孙悦")));
		assertEquals("合同纠纷", text(byDomain, R.id.civilType));
		// Position 3 is the fourth district; the list it opens holds that district's three
		// lawyers.
		areas.performItemClick(null, 3, 3);
		LawyerListActivity byArea = list(started(m));
		waitFor(() -> texts(list(byArea), R.id.name).equals(Arrays.asList("张伟", "刘洋", "徐涛")));
		m.findViewById(R.id.search).performClick();
		assertEquals(LawyerSearchActivity.class.getName(), started(m).getComponent().getClassName());
	}

	@Test
	public void searchOpensTheListKeepsHistoryAndTakesVoice() {
		LawyerSearchActivity s = Robolectric.buildActivity(LawyerSearchActivity.class).setup().get();
		((EditText) s.findViewById(R.id.key)).setText("申江");
		// The key matches lawyers through their firm name, giving two results, and the key also
		// enters the search history.
		s.findViewById(R.id.function).performClick();
		LawyerListActivity l = list(started(s));
		waitFor(() -> texts(list(l), R.id.name).equals(Arrays.asList("王明", "李华")));

		ListView history = (ListView) s.findViewById(R.id.listView);
		assertEquals(Arrays.asList("申江"), texts(history, R.id.name));
		history.performItemClick(null, 0, 0);
		assertEquals("申江", started(s).getStringExtra("key"));
		s.findViewById(R.id.clear).performClick();
		assertEquals(0, ((ListView) s.findViewById(R.id.listView)).getCount());

		s.findViewById(R.id.voice).performClick();
		Bundle spoken = new Bundle();
		spoken.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("张伟")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(spoken);
		assertEquals("张伟", text(s, R.id.key));
		assertEquals("搜索", text(s, R.id.function));

		((EditText) s.findViewById(R.id.key)).setText("");
		s.findViewById(R.id.function).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void listPagesTheCityAndOpensTheDetail() throws Exception {
		// An empty intent lists the whole city. The first page has ten rows and the second has
		// two.
		LawyerListActivity l = list(new Intent());
		waitFor(() -> texts(list(l), R.id.name).size() == 10);
		pull(l.findViewById(R.id.listView), true);
		waitFor(() -> texts(list(l), R.id.name).size() == 12);
		assertEquals("孙悦", texts(list(l), R.id.name).get(11));
		// After the last page, a further pull-up shows the "no more" toast, and a pull-down
		// (false) reloads only the first ten rows.
		pull(l.findViewById(R.id.listView), true);
		waitFor(() -> "没有更多了...".equals(ShadowToast.getTextOfLatestToast()));
		pull(l.findViewById(R.id.listView), false);
		waitFor(() -> texts(list(l), R.id.name).size() == 10);

		// Row 1 opens the lawyer with id "1" on the detail page.
		list(l).performItemClick(null, 1, 1);
		Intent detail = started(l);
		assertEquals(LawyerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
	}

	@Test
	public void listFiltersByDomainAreaAndSort() {
		LawyerListActivity l = list(new Intent());
		waitFor(() -> texts(list(l), R.id.name).size() == 10);
		// The domain chooser takes a group in R.id.type and a domain in R.id.detail. "全部商事"
		// selects the whole commercial group, giving three lawyers.
		l.findViewById(R.id.civilType).performClick();
		choose(R.id.type, "民事");
		choose(R.id.detail, "婚姻家庭");
		waitFor(() -> texts(list(l), R.id.name).equals(Arrays.asList("李华", "黄丽")));
		l.findViewById(R.id.civilType).performClick();
		choose(R.id.type, "商事");
		choose(R.id.detail, "全部商事");
		waitFor(() -> texts(list(l), R.id.name).equals(Arrays.asList("王明", "赵磊", "吴敏")));

		// The area chooser works the same way. After a Beijing district, "全国" alone widens the
		// search to the whole country and still keeps the commercial filter, giving five lawyers.
		l.findViewById(R.id.economyType).performClick();
		choose(R.id.type, "北京市");
		choose(R.id.detail, "朝阳区");
		waitFor(() -> texts(list(l), R.id.name).equals(Arrays.asList("马骏")));
		l.findViewById(R.id.economyType).performClick();
		choose(R.id.type, "全国");
		waitFor(() -> texts(list(l), R.id.name).equals(Arrays.asList("王明", "赵磊", "吴敏", "马骏", "朱琳")));

		// The sort chooser reorders those same five by plaintiff support rate from high to low,
		// and the button shows the direction.
		l.findViewById(R.id.soft).performClick();
		choose(R.id.type, "原告支持率");
		choose(R.id.detail, "从高到低");
		waitFor(() -> texts(list(l), R.id.name).equals(Arrays.asList("马骏", "王明", "吴敏", "赵磊", "朱琳")));
		assertEquals("从高到低", text(l, R.id.soft));
	}

	@Test
	public void aNewIntentsAreaIsSearchedAtItsOwnLevel() {
		ActivityController<LawyerListActivity> c = Robolectric.buildActivity(LawyerListActivity.class, new Intent()).setup();
		waitFor(() -> texts(list(c.get()), R.id.name).size() == 10);
		c.get().findViewById(R.id.economyType).performClick();
		choose(R.id.type, "全国");
		// The new intent is delivered only after the chooser dialog has closed. The area it
		// carries replaces the country-wide filter at district level, giving the same three
		// lawyers the home grid found for that district.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		c.newIntent(new Intent().putExtra("area", district(c.get(), "浦东新区")));
		waitFor(() -> texts(list(c.get()), R.id.name).equals(Arrays.asList("张伟", "刘洋", "徐涛")));
	}

	@Test
	public void aSearchFromTheListReplacesItsResultsAndDomain() {
		ActivityController<LawyerListActivity> c = Robolectric.buildActivity(LawyerListActivity.class, new Intent()).setup();
		c.get().findViewById(R.id.civilType).performClick();
		choose(R.id.type, "商事");
		choose(R.id.detail, "全部商事");
		waitFor(() -> texts(list(c.get()), R.id.name).equals(Arrays.asList("王明", "赵磊", "吴敏")));
		// A search intent carrying "key" and "all" replaces both the results and the domain
		// filter, so the domain button falls back to its default label "按领域".
		c.newIntent(new Intent().putExtra("key", "刘洋").putExtra("all", "all"));
		waitFor(() -> texts(list(c.get()), R.id.name).equals(Arrays.asList("刘洋")));
		assertEquals("按领域", text(c.get(), R.id.civilType));
	}

	@Test
	public void detailShowsTheLawyerAndDialsAPhone() {
		// The detail labels carry fixed prefixes and percent signs, and each expertise cell reads
		// as domain, a bar, then the case count.
		LawyerDetailActivity d = detail("1");
		assertEquals("职业机构：申江律师事务所", text(d, R.id.lawfirms));
		assertEquals("从业年限：12", text(d, R.id.year));
		assertEquals("专注合同纠纷与公司股权。", text(d, R.id.description));
		assertEquals("72%", text(d, R.id.plaintiff_text));
		assertEquals("35%", text(d, R.id.percentage_text));
		assertEquals(Arrays.asList("合同纠纷|12件", "公司股权|2件"), texts((GridView) d.findViewById(R.id.majorAreaGridview), R.id.cityName));

		// The phone popup lists two numbers; tapping the second one starts ACTION_DIAL with a tel:
		// URI, which only opens the dialer.
		d.findViewById(R.id.phone).performClick();
		ListView phones = (ListView) popup().findViewById(R.id.listView);
		assertEquals(2, phones.getCount());
		phones.performItemClick(null, 1, 1);
		Intent dial = started(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}

	@Test
	public void casesOfAnExpertisePageAndOpenTheCase() throws Exception {
		LawyerDetailActivity d = detail("1");
		((GridView) d.findViewById(R.id.majorAreaGridview)).performItemClick(null, 0, 0);
		LawyerCaseListActivity c = Robolectric.buildActivity(LawyerCaseListActivity.class, started(d)).setup().get();
		assertEquals("合同纠纷(12)", text(c, R.id.title));
		waitFor(() -> texts(list(c), R.id.title).size() == 10);
		pull(c.findViewById(R.id.listView), true);
		waitFor(() -> texts(list(c), R.id.title).size() == 12);
		// a refresh that fails leaves the next pull-up at the page after the ones shown
		serverDown(true);
		pull(c.findViewById(R.id.listView), false);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		serverDown(false);
		pull(c.findViewById(R.id.listView), true);
		waitFor(() -> "没有更多了...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, texts(list(c), R.id.title).size());
		assertEquals("上海市黄浦区人民法院", texts(list(c), R.id.court).get(0));
		// Row 1 opens the case detail with the case id as an extra.
		list(c).performItemClick(null, 1, 1);
		Intent open = started(c);
		assertEquals(LegalSelfTestResultCaseDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("101", open.getStringExtra("id"));
	}

	@Test
	public void mapMarksTheAddressAndNavigatesWithAnInstalledApp() {
		LawyerDetailActivity d = detail("1");
		d.findViewById(R.id.address).performClick();
		LawyerMapActivity m = Robolectric.buildActivity(LawyerMapActivity.class, started(d)).setup().get();
		BaiduMap map = ((MapView) m.findViewById(R.id.bmapView)).getMap();
		// The info window appears once the address is geocoded. The marker is the first overlay
		// and sits at the firm's latitude.
		waitFor(() -> map.getInfoWindow() != null);
		assertEquals(31.2397, ((MarkerOptions) map.getOverlays().get(0)).getPosition().latitude, 1e-6);
		assertEquals("申江律师事务所", text(m, R.id.lawfirms));

		// With no map app installed, navigation only shows a toast. navigate installs Baidu Maps,
		// and because no own position is known the route's origin is latlng 0,0.
		m.findViewById(R.id.navigation).performClick();
		assertEquals("您的手机尚未安装百度或高德导航，建议先安装地图软件！", ShadowToast.getTextOfLatestToast());
		Intent route = navigate(m, "com.baidu.BaiduMap", "百度地图");
		assertTrue(route.getDataString().startsWith("baidumap://map/direction?origin=latlng:0.0,0.0|name:我的位置&destination=latlng:31.2397,121.4906"));
	}

	@Test
	public void mapOfAnUnknownAddressSaysSoAndCloses() {
		// A bare LawyerDetail with an address the geocoder cannot find.
		LawyerDetail lawyer = new LawyerDetail();
		lawyer.address = "上海市无此路1号";
		// left before the address is looked up, the page shows nothing more
		leftAtOnce(LawyerMapActivity.class, new Intent().putExtra("lawyer", lawyer));
		assertNull(ShadowDialog.getLatestDialog());
		LawyerMapActivity m = Robolectric.buildActivity(LawyerMapActivity.class, new Intent().putExtra("lawyer", lawyer)).setup().get();
		// A map opened normally shows an alert saying the coordinates could not be found, and its
		// positive button finishes the page.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("律师经纬度获取失败，无法导航，点击确认返回", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(m::isFinishing);
	}

	@Test
	public void correctionNeedsContentAndLoginThenIsSentAndLeadsHome() throws Exception {
		// The correction form for lawyer "2". An empty submit only shows a toast, and content
		// without a logged-in user leads to LoginActivity.
		LawyerDetailActivity d = detail("2");
		d.findViewById(R.id.edit).performClick();
		LawyerEditActivity e = Robolectric.buildActivity(LawyerEditActivity.class, started(d)).setup().get();
		assertEquals("李华", text(e, R.id.name));
		e.findViewById(R.id.submit).performClick();
		assertEquals("请输入需要修改的内容...", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.phone)).setText("13900000099");
		e.findViewById(R.id.submit).performClick();
		assertEquals(LoginActivity.class.getName(), started(e).getComponent().getClassName());

		login();
		// The photo's file name has a space and non-ASCII characters. Its first upload fails and
		// nothing is sent, and the second submit sends the correction.
		e.onBitmap(photo(e, "门牌 1.png"));
		// a photo that fails to upload is said so, and nothing is sent
		failsToUpload(() -> e.findViewById(R.id.submit).performClick());
		e.findViewById(R.id.submit).performClick();
		waitFor(() -> server.table("corrections").size() == 1);
		JsonObject sent = server.table("corrections").get(0).getAsJsonObject();
		// Lawyer corrections use error_type 5. The content carries the lawyer's id, the new phone
		// number and the uploaded photo's URL.
		assertEquals(5, sent.get("error_type").getAsInt());
		assertTrue(sent.getAsJsonObject("content").get("photo").getAsString().startsWith(server.base + "/files/"));
		assertEquals("13900000099", sent.getAsJsonObject("content").get("phone").getAsString());
		assertEquals("2", sent.getAsJsonObject("content").get("id").getAsString());
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		// The confirm button returns to MainActivity with CLEAR_TOP and SINGLE_TOP, so the
		// existing home screen is reused instead of a new one being stacked on top.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Intent home = started(e);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
	}
}
