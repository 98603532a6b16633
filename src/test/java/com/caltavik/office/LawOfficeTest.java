/*
 * Covers the law office screens: the office home with its count, hot domains and district grid,
 * the search screen and its history, the paged and filtered office list, the office detail with
 * its team and phone popup, the map page and the correction form. Data comes from server tables
 * that LawyerTestBase supplies, and a test edits those tables before starting an activity to set
 * up its case. Every screen loads asynchronously, so results are polled with waitFor. A screen
 * opened by a click is built by hand from the intent the previous screen started.
 */
package com.caltavik.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.caltavik.activity.R;
import com.caltavik.activity.lawyer.LawyerMainActivity;
import com.caltavik.activity.office.LawOfficeDetailActivity;
import com.caltavik.activity.office.LawOfficeEditActivity;
import com.caltavik.activity.office.LawOfficeListActivity;
import com.caltavik.activity.office.LawOfficeMainActivity;
import com.caltavik.activity.office.LawOfficeMapActivity;
import com.caltavik.activity.office.LawOfficeSearchActivity;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.lawyer.LawyerTestBase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LawOfficeTest extends LawyerTestBase {

	/**
	 * Builds the list screen from the given intent, usually one another screen started, and runs
	 * it to resumed.
	 */
	private static LawOfficeListActivity list(Intent intent) {
		return Robolectric.buildActivity(LawOfficeListActivity.class, intent).setup().get();
	}

	/**
	 * Starts the detail screen for an office id and waits until the name view has text, which
	 * marks the office as loaded.
	 */
	private static LawOfficeDetailActivity detail(String id) {
		LawOfficeDetailActivity d = start(LawOfficeDetailActivity.class, "id", id);
		waitFor(() -> text(d, R.id.name).length() > 0);
		return d;
	}

	@Test
	public void homeShowsCountHotDomainsAndDistrictsThatOpenTheList() {
		// a second 婚姻家庭 lawyer of one office ranks that domain higher for lawyers than for offices;
		// the lawyer home, opened first, caches its hot domains apart from the offices' ones
		JsonObject lawyer = server.table("lawyers").get(1).getAsJsonObject().deepCopy();
		lawyer.addProperty("id", "16");
		server.table("lawyers").add(lawyer);
		LawyerMainActivity lawyers = Robolectric.buildActivity(LawyerMainActivity.class).setup().get();
		GridView lawyerDomains = (GridView) lawyers.findViewById(R.id.domainGridview);
		// The lawyer home shows nine domain cells, and the extra lawyer lifts 婚姻家庭 to the second
		// place.
		waitFor(() -> texts(lawyerDomains, R.id.name).size() == 9);
		assertEquals("婚姻家庭", texts(lawyerDomains, R.id.name).get(1));
		LawOfficeMainActivity m = Robolectric.buildActivity(LawOfficeMainActivity.class).setup().get();
		GridView domains = (GridView) m.findViewById(R.id.domainGridview);
		// The office grid holds eight cells, seven hot domains followed by the more cell, and the
		// count view must read 11.
		waitFor(() -> texts(domains, R.id.name).size() == 8 && text(m, R.id.count).equals("11"));
		// Here 婚姻家庭 ranks fourth, so the office home did not reuse the lawyer home's order.
		assertEquals(Arrays.asList("合同纠纷", "公司股权", "知识产权", "婚姻家庭", "房产纠纷", "劳动争议", "刑事辩护", "更多..."),
				texts(domains, R.id.name));
		// Clicking the first hot domain starts the list filtered by that domain, which holds four
		// offices.
		domains.performItemClick(null, 0, 0);
		LawOfficeListActivity byDomain = list(started(m));
		waitFor(() -> texts(list(byDomain), R.id.name).equals(Arrays.asList("申江律师事务所", "汇金律师事务所", "徐家汇律师事务所", "衡山律师事务所")));
		GridView areas = (GridView) m.findViewById(R.id.areaGridview);
		// Position 4 of the district grid opens a list of that district's two offices.
		areas.performItemClick(null, 4, 4);
		LawOfficeListActivity byArea = list(started(m));
		waitFor(() -> texts(list(byArea), R.id.name).equals(Arrays.asList("徐家汇律师事务所", "衡山律师事务所")));
		m.findViewById(R.id.search).performClick();
		assertEquals(LawOfficeSearchActivity.class.getName(), started(m).getComponent().getClassName());
	}

	@Test
	public void noHotDomainsLeaveTheMoreCellAlone() {
		JsonArray domains = server.table("expertiseTypes");
		// Emptying the expertise types table leaves the office home with no hot domains.
		while (domains.size() > 0) {
			domains.remove(0);
		}
		LawOfficeMainActivity m = Robolectric.buildActivity(LawOfficeMainActivity.class).setup().get();
		GridView grid = (GridView) m.findViewById(R.id.domainGridview);
		// Only the more cell remains and no domain cells are shown before it.
		waitFor(() -> texts(grid, R.id.name).equals(Arrays.asList("更多...")));
	}

	@Test
	public void searchOpensTheListAndKeepsHistory() {
		LawOfficeSearchActivity s = Robolectric.buildActivity(LawOfficeSearchActivity.class).setup().get();
		((EditText) s.findViewById(R.id.key)).setText("浦东");
		// Pressing the function button with a keyword starts the list for that keyword and records
		// the keyword in the history list.
		s.findViewById(R.id.function).performClick();
		LawOfficeListActivity l = list(started(s));
		waitFor(() -> texts(list(l), R.id.name).equals(Arrays.asList("汇金律师事务所", "陆家嘴律师事务所")));
		ListView history = (ListView) s.findViewById(R.id.listView);
		assertEquals(Arrays.asList("浦东"), texts(history, R.id.name));
		// Clearing empties the history list at once.
		s.findViewById(R.id.clear).performClick();
		assertEquals(0, ((ListView) s.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void listPagesAndOpensTheDetail() throws Exception {
		// A keyword with the all extra matches eleven offices, of which the first page shows ten.
		LawOfficeListActivity l = list(new Intent().putExtra("key", "律师事务所").putExtra("all", "all"));
		waitFor(() -> texts(list(l), R.id.name).size() == 10);
		// Pulling up loads the second page with the eleventh office, and a further pull finds
		// nothing and shows the no-more toast.
		pull(l.findViewById(R.id.listView), true);
		waitFor(() -> texts(list(l), R.id.name).size() == 11);
		pull(l.findViewById(R.id.listView), true);
		waitFor(() -> "没有更多了...".equals(ShadowToast.getTextOfLatestToast()));
		// Pulling down reloads the first page alone, so ten rows are left.
		pull(l.findViewById(R.id.listView), false);
		waitFor(() -> texts(list(l), R.id.name).size() == 10);
		list(l).performItemClick(null, 2, 2);
		// Position 2 starts the detail with id 2 for this order.
		assertEquals("2", started(l).getStringExtra("id"));
	}

	@Test
	public void aSearchFromTheListResetsTheDomain() {
		// An empty intent gives a list of eight offices, against eleven with the all extra.
		ActivityController<LawOfficeListActivity> c = Robolectric.buildActivity(LawOfficeListActivity.class, new Intent()).setup();
		waitFor(() -> texts(list(c.get()), R.id.name).size() == 8);
		// Choosing a civil domain narrows the list to fewer than eight.
		c.get().findViewById(R.id.civilType).performClick();
		choose(R.id.type, "民事");
		choose(R.id.detail, "婚姻家庭");
		waitFor(() -> texts(list(c.get()), R.id.name).size() < 8);
		// newIntent sends a keyword search to the same activity, which must drop the chosen domain
		// so the tab text returns to its default.
		c.newIntent(new Intent().putExtra("key", "陆家嘴").putExtra("all", "all"));
		waitFor(() -> texts(list(c.get()), R.id.name).equals(Arrays.asList("陆家嘴律师事务所")));
		assertEquals("按领域", text(c.get(), R.id.civilType));
	}

	@Test
	public void aNewIntentsAreaIsSearchedAtItsOwnLevel() {
		ActivityController<LawOfficeListActivity> c = Robolectric.buildActivity(LawOfficeListActivity.class, new Intent()).setup();
		waitFor(() -> texts(list(c.get()), R.id.name).size() == 8);
		// Choosing the nationwide area widens the list to ten offices.
		c.get().findViewById(R.id.economyType).performClick();
		choose(R.id.type, "全国");
		waitFor(() -> texts(list(c.get()), R.id.name).size() == 10);
		// A new intent carrying a district replaces the nationwide choice, and the search runs at
		// district level, returning that district's two offices.
		c.newIntent(new Intent().putExtra("area", district(c.get(), "徐汇区")));
		waitFor(() -> texts(list(c.get()), R.id.name).equals(Arrays.asList("徐家汇律师事务所", "衡山律师事务所")));
	}

	@Test
	public void listFiltersByScaleAndSortsByYears() {
		LawOfficeListActivity l = list(new Intent());
		waitFor(() -> texts(list(l), R.id.name).size() == 8);
		l.findViewById(R.id.scale).performClick();
		// Each scale choice replaces the one before instead of adding to it.
		choose(R.id.detail, "10-20人");
		waitFor(() -> texts(list(l), R.id.name).equals(Arrays.asList("徐家汇律师事务所", "长宁律师事务所")));
		l.findViewById(R.id.scale).performClick();
		choose(R.id.detail, "50人以上");
		waitFor(() -> texts(list(l), R.id.name).equals(Arrays.asList("汇金律师事务所", "陆家嘴律师事务所")));
		l.findViewById(R.id.scale).performClick();
		// Choosing no limit clears the scale filter, so the sort below orders all eight offices.
		choose(R.id.detail, "不限");
		l.findViewById(R.id.soft).performClick();
		// Sorting by practice years ascending puts 衡山律师事务所 first and 汇金律师事务所 last, and the sort
		// tab takes the chosen label.
		choose(R.id.detail, "按执业年限从低到高");
		waitFor(() -> texts(list(l), R.id.name).size() == 8 && texts(list(l), R.id.name).get(0).equals("衡山律师事务所"));
		assertEquals("汇金律师事务所", texts(list(l), R.id.name).get(7));
		assertEquals("按执业年限从低到高", text(l, R.id.soft));
	}

	@Test
	public void detailShowsTheOfficeItsTeamAndPhones() {
		LawOfficeDetailActivity d = detail("1");
		assertEquals("申江律师事务所", text(d, R.id.name));
		assertEquals("执业许可证：33100000000001", text(d, R.id.license));
		// Each cell joins a domain and its case count with a bar, zero counts included.
		assertEquals(Arrays.asList("合同纠纷|12件", "公司股权|2件", "婚姻家庭|0件"),
				texts((GridView) d.findViewById(R.id.majorAreaGridview), R.id.cityName));
		ListView team = (ListView) d.findViewById(R.id.teamListView);
		// The team list stays invisible until the team tab is clicked, and its members load after
		// that.
		assertEquals(View.INVISIBLE, team.getVisibility());
		d.findViewById(R.id.team).performClick();
		assertEquals(View.VISIBLE, team.getVisibility());
		waitFor(() -> texts(team, R.id.name).equals(Arrays.asList("王明", "李华")));

		d.findViewById(R.id.phone).performClick();
		// The phone popup lists this office's two numbers.
		assertEquals(2, ((ListView) popup().findViewById(R.id.listView)).getCount());
	}

	@Test
	public void mapMarksTheOfficeAndNavigatesWithAmap() {
		LawOfficeDetailActivity d = detail("7");
		// Clicking the address starts the map screen for this office.
		d.findViewById(R.id.address).performClick();
		Intent toMap = started(d);
		// left before the address is looked up, the page draws nothing more
		LawOfficeMapActivity left = leftAtOnce(LawOfficeMapActivity.class, toMap);
		assertNull(((MapView) left.findViewById(R.id.bmapView)).getMap().getInfoWindow());
		LawOfficeMapActivity m = Robolectric.buildActivity(LawOfficeMapActivity.class, toMap).setup().get();
		BaiduMap map = ((MapView) m.findViewById(R.id.bmapView)).getMap();
		// The info window appears once the address lookup ends, and the located longitude must
		// match the office's coordinate within 1e-6.
		waitFor(() -> map.getInfoWindow() != null);
		assertEquals(121.5076, map.getLocationData().longitude, 1e-6);
		assertEquals("陆家嘴律师事务所", text(m, R.id.name));
		// Choosing the map app by package and label must start a route intent in that app's URI
		// scheme.
		Intent route = navigate(m, "com.autonavi.minimap", "高德地图");
		assertTrue(route.getDataString().startsWith("androidamap://route?"));
	}

	@Test
	public void correctionNeedsLoginThenIsSent() throws Exception {
		LawOfficeDetailActivity d = detail("3");
		d.findViewById(R.id.edit).performClick();
		LawOfficeEditActivity e = Robolectric.buildActivity(LawOfficeEditActivity.class, started(d)).setup().get();
		assertEquals("徐家汇律师事务所", text(e, R.id.name));
		// Submitting an empty form is refused with a toast before any login check.
		e.findViewById(R.id.submit).performClick();
		assertEquals("请输入需要修改的内容...", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.other)).setText("已迁址");
		e.findViewById(R.id.submit).performClick();
		// With text typed but no login, submitting starts the login screen instead of sending.
		assertEquals(LoginActivity.class.getName(), started(e).getComponent().getClassName());
		login();
		// onBitmap attaches a photo as if one were picked, and that photo must be uploaded before
		// the correction is sent.
		e.onBitmap(photo(e, "门牌.png"));
		// a photo that fails to upload is said so, and nothing is sent
		failsToUpload(() -> e.findViewById(R.id.submit).performClick());
		// With uploads working again, this submit uploads the photo and posts the correction row.
		e.findViewById(R.id.submit).performClick();
		waitFor(() -> server.table("corrections").size() == 1);
		JsonObject sent = server.table("corrections").get(0).getAsJsonObject();
		// The row carries error type 6, the typed text, and the server URL of the uploaded photo.
		assertEquals(6, sent.get("error_type").getAsInt());
		assertTrue(sent.getAsJsonObject("content").get("photo").getAsString().startsWith(server.base + "/files/"));
		assertEquals("已迁址", sent.getAsJsonObject("content").get("other").getAsString());
		// The flow ends in a dialog that has a confirm button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
	}
}
