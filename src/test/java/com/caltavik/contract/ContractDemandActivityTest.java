package com.caltavik.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.caltavik.activity.R;
import com.caltavik.activity.contract.ContractDemandActivity;
import com.caltavik.activity.contract.ContractDetailActivity;
import com.caltavik.activity.contract.InvoiceChooseActivity;
import com.caltavik.activity.contract.PayOrderActivity;
import com.caltavik.activity.personal.order.OrderDetailActivity;
import com.caltavik.activity.contract.TimeChooseFragment;
import com.caltavik.model.Contract;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ContractDemandActivityTest extends ContractTestBase {

	private Intent withContract() {
		Contract loan = Contract.parserArrayFromJson(server.table("products").toString()).get(1);
		return new Intent().putExtra("contract", loan);
	}

	@Test
	public void buyingMakesTheOrderAndOpensItsPayment() throws Exception {
		login();
		int seeded = server.table("orders").size();
		ContractDetailActivity detail = Robolectric.buildActivity(ContractDetailActivity.class, withContract()).setup().get();
		detail.findViewById(R.id.buy).performClick();
		ContractDemandActivity form = Robolectric
				.buildActivity(ContractDemandActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		((EditText) form.findViewById(R.id.des)).setText("借给朋友五万元，需要一份借款合同");
		((EditText) form.findViewById(R.id.mobile)).setText("13900000002");

		((View) form.findViewById(R.id.time).getParent()).performClick();
		TimeChooseFragment time = (TimeChooseFragment) form.getSupportFragmentManager().getFragments().get(0);
		((ListView) time.getView().findViewById(R.id.listView)).performItemClick(null, 1, 0);
		assertEquals("工作时间（9:00～17:00）", text(form, R.id.time));

		((View) form.findViewById(R.id.invoice).getParent()).performClick();
		IntentForResult toInvoices = shadowOf(form).getNextStartedActivityForResult();
		InvoiceChooseActivity invoices = Robolectric.buildActivity(InvoiceChooseActivity.class, toInvoices.intent).setup().get();
		ListView list = swipeList(invoices);
		waitFor(() -> texts(list, R.id.title).size() == 1);
		row(list, 0).findViewById(R.id.info).performClick();
		shadowOf(form).receiveResult(toInvoices.intent, shadowOf(invoices).getResultCode(), shadowOf(invoices).getResultIntent());
		assertEquals("上海申江贸易有限公司", text(form, R.id.invoice));

		((View) form.findViewById(R.id.file).getParent()).performClick();
		File file = new File(form.getCacheDir(), "借条.txt");
		Files.write(file.toPath(), "借条".getBytes("UTF-8"));
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		waitFor(() -> "借条.txt".equals(text(form, R.id.file)));
		// a second file that fails to upload leaves the first one attached
		File draft = new File(form.getCacheDir(), "草稿.txt");
		Files.write(draft.toPath(), "草稿".getBytes("UTF-8"));
		failsToUpload(() -> {
			((View) form.findViewById(R.id.file).getParent()).performClick();
			shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(draft)));
		});
		assertEquals("借条.txt", text(form, R.id.file));

		form.findViewById(R.id.submit).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		JsonObject order = server.table("orders").get(seeded).getAsJsonObject();
		assertEquals("借款合同", order.get("title").getAsString());
		assertEquals("1", order.get("contact_time").getAsString());
		assertEquals("上海申江贸易有限公司", order.get("invoice_title").getAsString());
		assertTrue(order.get("mertial").getAsString().startsWith(server.base + "/files/"));

		PayOrderActivity pay = Robolectric
				.buildActivity(PayOrderActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals(order.get("number").getAsString(), text(pay, R.id.number));
		assertEquals("工作时间（9:00～17:00）", text(pay, R.id.time));
		assertEquals("企业", text(pay, R.id.type));
		press(pay, "微信支付");
		assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());

		// paid (the test's own call), the new order's detail opens
		PayTask.setAnswer("9000");
		try {
			press(pay, "支付宝支付");
			waitFor(() -> pay.isFinishing());
		} finally {
			PayTask.setAnswer("6001");
		}
		OrderDetailActivity paid = Robolectric
				.buildActivity(OrderDetailActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		waitFor(() -> order.get("number").getAsString().equals(text(paid, R.id.number)));
	}

	@Test
	public void demandFormChecksTheDemandTheMobileAndTheTime() {
		login();
		int seeded = server.table("orders").size();
		ContractDemandActivity form = Robolectric.buildActivity(ContractDemandActivity.class, withContract()).setup().get();
		form.findViewById(R.id.submit).performClick();
		assertEquals("请填写需求...", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.des)).setText("审核合同");
		((EditText) form.findViewById(R.id.mobile)).setText("1390000000");
		form.findViewById(R.id.submit).performClick();
		assertEquals("请填写正确联系电话...", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.mobile)).setText("13900000002");
		form.findViewById(R.id.submit).performClick();
		assertEquals("请选择联系时间段...", ShadowToast.getTextOfLatestToast());
		assertEquals(seeded, server.table("orders").size());
	}
}
