/*
 * Robolectric tests of the regulation screens against the test server. They cover the home
 * screen's count, ticker and subscription list, the paged list used for new laws and for the
 * user's own subscriptions, search by hot word, typed word, history and voice, the filtered and
 * sorted search results, and the detail screen. The helpers work from the list's real layout.
 * waitForRows waits until the titles match and layout has finished, row maps a list position to
 * its laid-out child, and swipe sends a sequence of touch events to that child's geometry to open
 * its hidden actions.
 */
package com.caltavik.regulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.caltavik.ServerTestBase;
import com.caltavik.activity.R;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.activity.regulation.LawsRegulationActivity;
import com.caltavik.activity.regulation.LawsRegulationDetailActivity;
import com.caltavik.activity.regulation.LawsRegulationListActivity;
import com.caltavik.activity.regulation.LawsRegulationSearchActivity;
import com.caltavik.activity.regulation.LawsRegulationSearchResultActivity;
import com.caltavik.view.ScrollTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RegulationTest extends ServerTestBase {
	/**
	 * Titles of seeded regulations, used to check the order of rows.
	 */
	private static final String LABOUR = "中华人民共和国劳动合同法";
	private static final String RENT = "最高人民法院关于审理城镇房屋租赁合同纠纷案件具体应用法律若干问题的解释";
	private static final String LOAN = "最高人民法院关于审理民间借贷案件适用法律若干问题的规定";

	private static void waitForRows(ListView list, String... titles) {
		// Layout must have finished as well, because row and swipe read child views and their
		// positions, which exist only after layout.
		waitFor(() -> texts(list, R.id.title).equals(Arrays.asList(titles)) && !list.isLayoutRequested());
	}

	/** The laid-out row at this list position. */
	private static View row(ListView list, int position) {
		// getChildAt counts only the children on screen, so the first visible position is
		// subtracted. For example, with first visible position 3, position 4 is child 1.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A finger swiping the row from its right edge leftwards. */
	private static void swipe(ListView list, int position) {
		View row = row(list, position);
		// The drag starts 10 px from the right edge at the row's middle height. It makes a small
		// 20 px move, then goes on to a quarter of that x. For a 400 px row that is 390, then 370,
		// then 97.5, with events 10 ms apart.
		float y = row.getTop() + row.getHeight() / 2f;
		float x = row.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 20, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x / 4, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x / 4, y, 0));
	}

	@Test
	public void homeShowsCountTickerAndSubscriptionsWhoseSwipedRowTopsAndUnsubscribes() {
		login();
		LawsRegulationActivity a = Robolectric.buildActivity(LawsRegulationActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		ScrollTextView ticker = (ScrollTextView) a.findViewById(R.id.scrollTextView);
		// the top one first
		waitForRows(list, RENT, LABOUR);
		// The home screen's count is 15, and the ticker is clickable once it holds a regulation.
		waitFor(() -> "15".equals(text(a, R.id.count)) && ticker.getRegulation() != null);
		ticker.performClick();
		Intent detail = started(a);
		assertEquals(LawsRegulationDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Clicking the ticker opens the detail of the regulation the ticker is currently showing.
		assertEquals(ticker.getRegulation().id, detail.getStringExtra("id"));

		swipe(list, 1);
		View front = row(list, 1).findViewById(R.id.front);
		View back = row(list, 1).findViewById(R.id.back);
		assertEquals(View.VISIBLE, back.getVisibility());
		// The swipe slides the front left by exactly the width of the back, revealing the actions.
		assertEquals(-back.getWidth(), front.getTranslationX(), 0.5f);
		assertEquals("置顶", text(back, R.id.hot));
		back.findViewById(R.id.hot).performClick();
		// both are on top now, so by id
		waitForRows(list, LABOUR, RENT);
		// After an action, the row's front is back in place.
		assertEquals(0f, row(list, 0).findViewById(R.id.front).getTranslationX(), 0f);

		swipe(list, 0);
		row(list, 0).findViewById(R.id.subscibe).performClick();
		// Unsubscribing from the swiped first row leaves only RENT.
		waitForRows(list, RENT);
	}

	@Test
	public void newLawsPageAndAskForLoginBeforeSubscribing() throws Exception {
		LawsRegulationActivity home = Robolectric.buildActivity(LawsRegulationActivity.class).setup().get();
		home.findViewById(R.id.mySub).performClick();
		// Without a login, the subscriptions button leads to the login screen.
		assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
		home.findViewById(R.id.newLaws).performClick();
		LawsRegulationListActivity a = Robolectric.buildActivity(LawsRegulationListActivity.class, started(home))
				.setup().get();
		ListView list = swipeList(a);
		// The first page of new laws holds 10 rows, with LOAN first.
		waitFor(() -> texts(list, R.id.title).size() == 10 && !list.isLayoutRequested());
		assertEquals(LOAN, texts(list, R.id.title).get(0));
		pull(a.findViewById(R.id.listview), true);
		waitFor(() -> texts(list, R.id.title).size() == 15);
		pull(a.findViewById(R.id.listview), true);
		// The second pull finds nothing more and shows a toast instead.
		waitFor(() -> "没有更多了...".equals(ShadowToast.getTextOfLatestToast()));

		row(list, 1).findViewById(R.id.subscibe).performClick();
		// Subscribing also asks for a login when nobody is logged in.
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		list.performItemClick(row(list, 1), 1, 0);
		// Tapping the second row opens the regulation with id 8.
		assertEquals("8", started(a).getStringExtra("id"));
	}

	@Test
	public void subscribingFromNewLawsShowsInMySubscriptionsWhereTopIsCancelled() {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawsRegulationListActivity.class);
		LawsRegulationListActivity a = Robolectric.buildActivity(LawsRegulationListActivity.class,
				intent.putExtra("title", "新法速递")).setup().get();
		ListView list = swipeList(a);
		waitFor(() -> texts(list, R.id.subscibe).size() == 10 && !list.isLayoutRequested());
		assertEquals("添加订阅", text(row(list, 1), R.id.subscibe));
		row(list, 1).findViewById(R.id.subscibe).performClick();
		waitFor(() -> texts(list, R.id.subscibe).get(0).equals("取消订阅"));

		LawsRegulationListActivity mine = Robolectric.buildActivity(LawsRegulationListActivity.class,
				new Intent(intent).putExtra("title", "我的订阅")).setup().get();
		ListView myList = swipeList(mine);
		waitForRows(myList, RENT, LABOUR, LOAN);
		assertEquals("取消置顶", text(row(myList, 1), R.id.hot));
		row(myList, 1).findViewById(R.id.hot).performClick();
		// Cancelling top on the second row changes the order to LABOUR, RENT, LOAN.
		waitForRows(myList, LABOUR, RENT, LOAN);
	}

	@Test
	public void searchByHotWordTypedWordHistoryAndVoice() {
		LawsRegulationSearchActivity a = Robolectric.buildActivity(LawsRegulationSearchActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.domainGridview);
		ListView history = (ListView) a.findViewById(R.id.listView);
		waitFor(() -> grid.getAdapter() != null);
		// The first hot word is 劳动合同, and tapping it searches for it at once.
		assertEquals("劳动合同", text(grid.getAdapter().getView(0, null, grid), R.id.name));
		grid.performItemClick(null, 0, 0);
		Intent result = started(a);
		assertEquals(LawsRegulationSearchResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("劳动合同", result.getStringExtra("key"));

		EditText key = (EditText) a.findViewById(R.id.key);
		key.setText("租赁");
		// The function button reads 搜索 while there is text to search and reads 取消 after the
		// search.
		assertEquals("搜索", text(a, R.id.function));
		a.findViewById(R.id.function).performClick();
		assertEquals("租赁", started(a).getStringExtra("key"));
		assertEquals("取消", text(a, R.id.function));
		List<String> words = texts(history, R.id.name);
		// History holds each word once; only its contents are checked, not its order, so the later
		// click uses whichever word comes first.
		assertTrue(words.toString(), words.containsAll(Arrays.asList("租赁", "劳动合同")) && words.size() == 2);
		history.performItemClick(null, 0, 0);
		assertEquals(words.get(0), started(a).getStringExtra("key"));

		a.findViewById(R.id.voice).performClick();
		Bundle spoken = new Bundle();
		spoken.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("婚姻")));
		// A recognised phrase from the speech shadow is written into the search box.
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(spoken);
		assertEquals("婚姻", key.getText().toString());

		a.findViewById(R.id.clear).performClick();
		// Clearing empties the history list.
		assertEquals(0, history.getCount());
	}

	@Test
	public void searchResultFiltersSortsPagesAndANewSearchReplacesIt() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawsRegulationSearchResultActivity.class);
		ActivityController<LawsRegulationSearchResultActivity> c = Robolectric.buildActivity(
				LawsRegulationSearchResultActivity.class, intent.putExtra("key", "法")).setup();
		LawsRegulationSearchResultActivity a = c.get();
		ListView list = swipeList(a);
		waitFor(() -> texts(list, R.id.title).size() == 10);
		pull(a.findViewById(R.id.listview), true);
		// The key 法 matches 13 regulations: 10 on the first page and 3 more after a pull.
		waitFor(() -> texts(list, R.id.title).size() == 13);

		a.findViewById(R.id.level).performClick();
		choose(R.id.detail, "司法解释");
		// Filtering by level to 司法解释 keeps two regulations, and the level button then shows the
		// choice.
		waitForRows(list, RENT, LOAN);
		assertEquals("司法解释", text(a, R.id.level));
		a.findViewById(R.id.soft).performClick();
		choose(R.id.detail, "按生效时间");
		// Sorting by effective time reverses their order.
		waitForRows(list, LOAN, RENT);

		c.newIntent(new Intent(intent).putExtra("key", "借贷"));
		// A new intent to the same activity replaces the results with those for the new key.
		waitForRows(swipeList(a), LOAN);
	}

	@Test
	public void detailShowsTheRegulationOfTheId() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LawsRegulationDetailActivity.class);
		Activity a = Robolectric.buildActivity(LawsRegulationDetailActivity.class, intent.putExtra("id", "4")).setup()
				.get();
		waitFor(() -> "中华人民共和国刑法".equals(text(a, R.id.name)));
		assertEquals("1979-07-06发布", text(a, R.id.enactTime));
		assertEquals("1980-01-01实施", text(a, R.id.executeTime));
		// Detail 4 shows the name, the enact and execute dates each with its own suffix, and the
		// content.
		assertTrue(text(a, R.id.content).startsWith("为了惩罚犯罪"));
	}
}
