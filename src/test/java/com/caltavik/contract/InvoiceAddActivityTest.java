package com.caltavik.contract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.activity.contract.InvoiceAddActivity;
import com.caltavik.activity.contract.InvoiceChooseActivity;
import com.caltavik.activity.main.city.AreaActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class InvoiceAddActivityTest extends ContractTestBase {

	/** Picks 上海市 / 徐汇区 in AreaActivity, as the form's area row opens it. */
	private static void chooseArea(InvoiceAddActivity form) {
		((View) form.findViewById(R.id.city).getParent()).performClick();
		IntentForResult toArea = shadowOf(form).getNextStartedActivityForResult();
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class, toArea.intent).setup().get();
		pick((ListView) area.findViewById(R.id.province), "上海市");
		pick((ListView) area.findViewById(R.id.city), "徐汇区");
		shadowOf(form).receiveResult(toArea.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
	}

	private static void pick(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((com.caltavik.activity.main.city.City) list.getItemAtPosition(i)).name)) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError(name);
	}

	private static void type(InvoiceAddActivity form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void newInvoiceIsAddedAndListed() {
		InvoiceChooseActivity choose = InvoiceChooseActivityTest.open();
		press(choose, "新增发票");
		Intent toForm = shadowOf(choose).getNextStartedActivityForResult().intent;
		InvoiceAddActivity form = Robolectric.buildActivity(InvoiceAddActivity.class, toForm).setup().get();
		type(form, R.id.rise, "李四");
		form.findViewById(R.id.content).findViewWithTag("1").performClick();
		type(form, R.id.receiver, "李四");
		chooseArea(form);
		assertEquals(" 上海市 徐汇区", text(form, R.id.city));
		type(form, R.id.address, "漕溪北路1号");
		type(form, R.id.mobile, "13900000003");
		press(form, "保存");
		waitFor(() -> form.isFinishing());

		JsonObject added = server.table("invoices").get(1).getAsJsonObject();
		assertEquals("0", added.get("type").getAsString());
		assertEquals("1", added.get("content").getAsString());
		assertEquals("310100", added.get("cityid").getAsString());
		assertEquals("310104", added.get("areaid").getAsString());
		shadowOf(choose).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitFor(() -> InvoiceChooseActivityTest.titles(choose).equals(Arrays.asList("上海申江贸易有限公司", "李四")));
		assertEquals("咨询服务", texts(swipeList(choose), R.id.content).get(1));
	}

	@Test
	public void formChecksEachFieldInOrder() {
		InvoiceAddActivity form = Robolectric.buildActivity(InvoiceAddActivity.class).setup().get();
		String[] toasts = {"请输入发票抬头...", "请选择发票内容...", "请输入收件人...", "请选择所在地区...", "请输入快递地址...",
				"请输入手机号..."};
		Runnable[] fills = {() -> type(form, R.id.rise, "李四"),
				() -> form.findViewById(R.id.content).findViewWithTag("0").performClick(),
				() -> type(form, R.id.receiver, "李四"), () -> chooseArea(form),
				() -> type(form, R.id.address, "漕溪北路1号")};
		for (int i = 0; i < toasts.length; i++) {
			press(form, "保存");
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i < fills.length) {
				fills[i].run();
			}
		}
		assertEquals(1, server.table("invoices").size());
	}
}
