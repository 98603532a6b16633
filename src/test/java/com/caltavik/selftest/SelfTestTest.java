/*
 * Robolectric tests of the legal self-test screens against the test server. The flow runs from
 * choosing a case type and describing the case, to the result screen with its matching cases and
 * regulations, to the full "more" lists, to a case's detail and to the user's own past self-tests.
 * Each screen is started with extras, and the tests read the intents it starts to check where it
 * leads next. The result screen is checked with words that match, with words that match nothing,
 * and with the server down.
 */
package com.caltavik.selftest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caltavik.ServerTestBase;
import com.caltavik.activity.R;
import com.caltavik.activity.personal.MySelfTestActivity;
import com.caltavik.activity.regulation.LawsRegulationDetailActivity;
import com.caltavik.activity.test.LegalCaseTypeFragment;
import com.caltavik.activity.test.LegalSelfTestActivity;
import com.caltavik.activity.test.LegalSelfTestResultActivity;
import com.caltavik.activity.test.LegalSelfTestResultCaseActivity;
import com.caltavik.activity.test.LegalSelfTestResultCaseDetailActivity;
import com.caltavik.activity.test.LegalSelfTestResultRegulationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class SelfTestTest extends ServerTestBase {

	@Test
	public void chooseTheCaseTypeDescribeByVoiceAndSubmit() {
		LegalSelfTestActivity a = start(LegalSelfTestActivity.class);
		a.findViewById(R.id.submit).performClick();
		// Submitting before a case type is chosen only shows a toast.
		assertEquals("请先选择案件类型...", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.caseType).performClick();
		// The case type picker is the screen's first fragment; the test waits for it to become
		// visible before reading its lists.
		View picker = ((LegalCaseTypeFragment) a.getSupportFragmentManager().getFragments().get(0)).getView();
		ListView types = (ListView) picker.findViewById(R.id.type);
		ListView details = (ListView) picker.findViewById(R.id.detail);
		waitFor(() -> picker.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("民事纠纷", "劳动纠纷", "刑事案件"), texts(types, R.id.name));
		assertEquals("民事纠纷", text(picker, R.id.typeName));
		types.performItemClick(null, 1, 1);
		// Choosing a type changes the heading and fills the detail list with that type's subtypes.
		assertEquals("劳动纠纷", text(picker, R.id.typeName));
		assertEquals(Arrays.asList("劳动合同", "工伤赔偿"), texts(details, R.id.name));
		details.performItemClick(null, 0, 0);
		assertEquals("劳动合同", text(a, R.id.caseType));

		a.findViewById(R.id.submit).performClick();
		// Submitting with a type but no description shows a toast instead.
		assertEquals("请先输入案件详情...", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.voice).performClick();
		Bundle spoken = new Bundle();
		spoken.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("公司拖欠工资")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(spoken);
		a.findViewById(R.id.submit).performClick();
		Intent result = started(a);
		assertEquals(LegalSelfTestResultActivity.class.getName(), result.getComponent().getClassName());
		// The chosen subtype 劳动合同 is sent as id "21", and the spoken text is sent as the case
		// detail.
		assertEquals("21", result.getStringExtra("caseTypeSubId"));
		assertEquals("公司拖欠工资", result.getStringExtra("caseDetail"));
	}

	@Test
	public void resultShowsTheMatchesOfTheTypeAndWordsThatOpenTheirDetails() {
		LegalSelfTestResultActivity a = start(LegalSelfTestResultActivity.class, "caseTypeSubId", "11", "caseDetail",
				"房东不退押金");
		waitFor(() -> a.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
		// Sub id 11 with this text matches 12 cases and 2 regulations, but the result screen lists
		// only 3 of the cases.
		assertEquals("(12条)", text(a, R.id.caseCount));
		assertEquals("(2条)", text(a, R.id.regulationCount));
		LinearLayout cases = (LinearLayout) a.findViewById(R.id.caseLayout);
		LinearLayout codes = (LinearLayout) a.findViewById(R.id.regulationLayout);
		assertEquals(3, cases.getChildCount());
		// the cases sharing most words first
		assertEquals("张某诉刘某房屋租赁合同纠纷案（1）", text(cases.getChildAt(0), R.id.name));
		cases.getChildAt(0).performClick();
		Intent detail = started(a);
		assertEquals(LegalSelfTestResultCaseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Tapping a case opens its detail by id; tapping a regulation opens the regulation detail.
		assertEquals("1", detail.getStringExtra("id"));
		codes.getChildAt(1).performClick();
		detail = started(a);
		assertEquals(LawsRegulationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("12", detail.getStringExtra("id"));

		a.findViewById(R.id.caseMore).performClick();
		// The "more" buttons pass every matching id, joined by commas in result order.
		assertEquals("1,5,9,3,7,11,2,4,6,8,10,12", started(a).getStringExtra("resultIds"));
		a.findViewById(R.id.regulationMore).performClick();
		assertEquals("7,12", started(a).getStringExtra("resultIds"));
	}

	@Test
	public void resultOfNoSharedWordsIsEmpty() {
		LegalSelfTestResultActivity a = start(LegalSelfTestResultActivity.class, "caseTypeSubId", "11", "caseDetail",
				"今天天气很好");
		waitFor(() -> a.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
		assertEquals("(0条)", text(a, R.id.caseCount));
		assertEquals("(0条)", text(a, R.id.regulationCount));
		// With no matches, both "more" buttons are hidden.
		assertEquals(View.GONE, a.findViewById(R.id.caseMore).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.regulationMore).getVisibility());

		// a result that can't be had closes the screen with a message
		serverDown(true);
		LegalSelfTestResultActivity failed = start(LegalSelfTestResultActivity.class, "caseTypeSubId", "11",
				"caseDetail", "今天天气很好");
		// While the server is down, the result screen closes itself and shows the failure toast.
		waitFor(() -> failed.isFinishing());
		assertEquals("请求失败...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreListsPageTheResultIdsAndOpenTheirDetails() throws Exception {
		LegalSelfTestResultCaseActivity a = start(LegalSelfTestResultCaseActivity.class, "resultIds",
				"12,11,10,9,8,7,6,5,4,3,2,1");
		ListView list = list(a);
		waitFor(() -> texts(list, R.id.name).size() == 10);
		// The list keeps the order of the given ids, so id 12's case comes first, and it pages 10
		// at a time.
		assertEquals("孙某诉陈某房屋租赁合同纠纷案（12）", texts(list, R.id.name).get(0));
		pull(a.findViewById(R.id.listView), true);
		waitFor(() -> texts(list, R.id.name).size() == 12);
		list.performItemClick(null, 12, 12);
		// Position 12 opens the last of the 12 ids, which is 1.
		assertEquals("1", started(a).getStringExtra("id"));

		LegalSelfTestResultRegulationActivity r = start(LegalSelfTestResultRegulationActivity.class, "resultIds",
				"7,12");
		waitFor(() -> texts(list(r), R.id.name).size() == 2);
		list(r).performItemClick(null, 2, 2);
		// Position 2 opens the second id, which is 12.
		assertEquals("12", started(r).getStringExtra("id"));
	}

	@Test
	public void caseDetailShowsTheCaseOfTheId() {
		Activity a = start(LegalSelfTestResultCaseDetailActivity.class, "id", "13");
		waitFor(() -> "钱某诉孙某民间借贷纠纷案".equals(text(a, R.id.title)));
		assertEquals("被告向原告借款五万元，到期未还，原告持借条起诉，法院判决被告归还借款并支付利息。", text(a, R.id.content));
	}

	@Test
	public void mySelfTestsListNewestFirstAndReopenTheResult() {
		login();
		LegalSelfTestResultActivity test = start(LegalSelfTestResultActivity.class, "caseTypeSubId", "21",
				"caseDetail", "公司拖欠工资");
		// Running a self-test while logged in records it for the user.
		waitFor(() -> test.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);

		MySelfTestActivity a = start(MySelfTestActivity.class);
		ListView list = list(a);
		waitFor(() -> texts(list, R.id.content).size() == 2);
		// The new test is listed before the seeded one.
		assertEquals(Arrays.asList("公司拖欠工资", "房东不退押金怎么办"), texts(list, R.id.content));
		assertEquals(Arrays.asList("劳动合同", "房屋租赁"), texts(list, R.id.caseType));
		// Tapping position 2 reopens the older test's result, which uses its stored sub id and its
		// stored text.
		list.performItemClick(null, 2, 2);
		Intent result = started(a);
		assertEquals(LegalSelfTestResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("11", result.getStringExtra("caseTypeSubId"));
		assertEquals("房东不退押金怎么办", result.getStringExtra("caseDetail"));
	}
}
