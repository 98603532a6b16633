package com.caltavik.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.activity.contract.ContractDetailActivity;
import com.caltavik.activity.contract.ContractListActivity;
import com.caltavik.activity.contract.ContractSearchActivity;
import com.caltavik.activity.personal.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContractListActivityTest extends ContractTestBase {

	private static List<String> names(ContractListActivity a) {
		return texts(list(a), R.id.name);
	}

	@Test
	public void typeTabsListContractsPageByPage() throws Exception {
		ContractListActivity a = Robolectric.buildActivity(ContractListActivity.class).setup().get();
		waitFor(() -> names(a).size() == 10);
		assertEquals("房屋租赁合同", names(a).get(0));
		assertEquals("¥99", texts(list(a), R.id.price).get(0));
		pull(a.findViewById(R.id.listView), true);
		waitFor(() -> names(a).size() == 11);
		pull(a.findViewById(R.id.listView), true);
		waitFor(() -> "没有更多了...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, names(a).size());

		a.findViewById(R.id.economyType).performClick();
		waitFor(() -> names(a).equals(Arrays.asList("股权转让协议", "采购合同", "技术服务合同")));
		assertTrue(a.findViewById(R.id.economyType).isSelected());
	}

	@Test
	public void spokenKeywordIsSearchedKeptAndSearchedAgainFromHistory() {
		ActivityController<ContractListActivity> controller = Robolectric.buildActivity(ContractListActivity.class).setup();
		ContractListActivity a = controller.get();
		waitFor(() -> names(a).size() == 10);
		a.findViewById(R.id.search).performClick();
		ContractSearchActivity search = Robolectric
				.buildActivity(ContractSearchActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		search.findViewById(R.id.voice).performClick();
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("租赁")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
		assertEquals("搜索", text(search, R.id.function));
		search.findViewById(R.id.function).performClick();
		assertTrue(search.isFinishing());

		controller.newIntent(shadowOf(search).getNextStartedActivity());
		waitFor(() -> names(a).equals(Arrays.asList("房屋租赁合同", "车位租赁合同")));

		ContractSearchActivity again = Robolectric.buildActivity(ContractSearchActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.listView);
		assertEquals(Arrays.asList("租赁"), texts(history, R.id.name));
		history.performItemClick(null, 0, 0);
		assertEquals("租赁", shadowOf(again).getNextStartedActivity().getStringExtra("keyword"));
		again.findViewById(R.id.clear).performClick();
		assertEquals(0, ((ListView) again.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void rowOpensTheDetailWhoseBuyAsksForLogin() {
		ContractListActivity a = Robolectric.buildActivity(ContractListActivity.class).setup().get();
		waitFor(() -> names(a).size() == 10);
		list(a).performItemClick(null, list(a).getHeaderViewsCount() + 1, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		ContractDetailActivity detail = Robolectric.buildActivity(ContractDetailActivity.class, intent).setup().get();
		assertEquals("借款合同", text(detail, R.id.title));
		assertEquals("提交需求后律师会在约定时间联系您\n\n合同在付款后三个工作日内交付", text(detail, R.id.remind));
		assertEquals("¥79元", text(detail, R.id.price));

		detail.findViewById(R.id.buy).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}
}
