/*
 * Robolectric tests that drive the order screens against the test server and check both what they
 * show and what changes in the server's "orders" table. The screens covered are the order list,
 * the order detail, the question form, the lawyer's result and the two payment dialogs. Each test
 * logs in first. The JsonObject that order(id) returns is the server's own row, so a test can
 * change a status there to mimic a change made on the server while a screen is open. PayTask and
 * WXAPIFactory keep their answers in static state, so the answers are reset after every test.
 */
package com.caltavik.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caltavik.activity.R;
import com.caltavik.activity.personal.ProcessResultActivity;
import com.caltavik.activity.personal.order.OrderActivity;
import com.caltavik.activity.personal.order.OrderDetailActivity;
import com.caltavik.activity.personal.order.QuestionActivity;
import com.caltavik.activity.wxapi.WXPayEntryActivity;
import com.caltavik.model.Order;
import com.caltavik.server.ZdwServer;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class OrderTest extends PersonalTestBase {

	@Before
	public void loginTheSeededUser() {
		login();
	}

	@After
	public void nothingPaysAgain() {
		// The payment tests switch these static answers to ones that pay; resetting them here
		// keeps a later test from starting with an order that pays.
		PayTask.setAnswer("6001");
		WXAPIFactory.setWXAppInstalled(false);
		WXAPIFactory.setPayAnswer(-2);
	}

	private JsonObject order(String id) {
		return ZdwServer.find(server.table("orders"), "id", id);
	}

	/**
	 * Waiting for the status name ensures the order has loaded before a test reads any other field
	 * of the screen.
	 */
	private OrderDetailActivity detail(String id, String statusName) {
		OrderDetailActivity d = Robolectric
				.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderId", id)).setup().get();
		waitFor(() -> statusName.equals(text(d, R.id.orderStatusName)));
		return d;
	}

	private static boolean showing(Activity a, int id) {
		// Only VISIBLE counts, so a view that is INVISIBLE and one that is GONE both read as not
		// showing.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// Header and footer rows are skipped so that every item cast to Order is a real order. For
		// example, with 1 header, 10 orders and 1 footer the count is 12 and i runs from 1 to 10.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((Order) list.getItemAtPosition(i)).title);
		}
		return out;
	}

	@Test
	public void theListPagesFiltersByTabAndOpensAnOrder() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Row 4 is deep-copied so that the seeded order is not changed; the ten copies get ids
			// 6 to 15 and titles 订单0 to 订单9, which brings the list to 15 orders.
			JsonObject more = order("4").deepCopy();
			more.addProperty("id", String.valueOf(6 + i));
			more.addProperty("title", "订单" + i);
			server.table("orders").add(more);
		}
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView list = list(a);
		waitFor(() -> titles(list).size() == 10);
		// A page holds 10 orders and the newest copy, 订单9, comes first.
		assertEquals("订单9", titles(list).get(0));
		// the user pulls the list up: the next page
		pull(a.findViewById(R.id.listView), true);
		// The second page adds the last 5 orders; the final row is 房屋租赁合同, which is order 1's
		// title.
		waitFor(() -> titles(list).size() == 15);
		assertEquals("房屋租赁合同", titles(list).get(14));

		// The tab tagged "1" narrows the list to the single order 房屋租赁合同.
		a.findViewById(R.id.functionLayout).findViewWithTag("1").performClick();
		waitFor(() -> titles(list).size() == 1);
		assertEquals("房屋租赁合同", titles(list).get(0));
		a.findViewById(R.id.all).performClick();
		waitFor(() -> titles(list).size() == 10);
		// The tenth order after the headers is 订单0, the oldest of the copies, so the detail screen
		// that opens must show that title.
		list.performItemClick(null, list.getHeaderViewsCount() + 10 - 1, 0);
		OrderDetailActivity d = next(a, OrderDetailActivity.class);
		waitFor(() -> "订单0".equals(text(d, R.id.orderTitle)));
	}

	@Test
	public void theDetailShowsTheOrderAndTheButtonsItsStatusAllows() {
		// Order 1 is unpaid, so the screen offers closing and paying but not completing or asking,
		// and it shows no processing.
		OrderDetailActivity unpaid = detail("1", "订单未支付");
		assertEquals("房屋租赁合同", text(unpaid, R.id.orderTitle));
		assertEquals("¥199.00", text(unpaid, R.id.price));
		assertEquals("202403010930000001", text(unpaid, R.id.number));
		assertEquals("2024-03-01 09:30", text(unpaid, R.id.buyTime));
		assertEquals("出租一套两居室，租期两年。", text(unpaid, R.id.des));
		assertEquals("个人", text(unpaid, R.id.invoiceType));
		assertEquals("法律服务", text(unpaid, R.id.content));
		assertEquals("上海市黄浦区南京东路100号", text(unpaid, R.id.address));
		assertTrue(showing(unpaid, R.id.closeOrder) && showing(unpaid, R.id.pay));
		assertTrue(!showing(unpaid, R.id.completeOrder) && !showing(unpaid, R.id.question));
		assertTrue(!showing(unpaid, R.id.processLayout) && !showing(unpaid, R.id.disposeLayout));

		// Order 3 is being handled, so it shows the lawyer's supplement and one processed entry,
		// and it offers completing and asking but not paying.
		OrderDetailActivity handled = detail("3", "订单处理中");
		assertEquals("云帆特约律师于2024-03-06 10:00补充", text(handled, R.id.supplementTime));
		assertEquals("请补充员工的岗位与薪资。", text(handled, R.id.dispose_details));
		assertEquals(1, ((ListView) handled.findViewById(R.id.processed)).getCount());
		assertTrue(showing(handled, R.id.completeOrder) && showing(handled, R.id.question));
		assertTrue(!showing(handled, R.id.closeOrder) && !showing(handled, R.id.pay) && !showing(handled, R.id.invoiceLayout));

		// A paid order offers no actions at all.
		assertTrue(!showing(detail("2", "订单支付成功"), R.id.functionLayout));
	}

	private static void confirm(Activity a, int button) {
		a.findViewById(button).performClick();
		// This works only for a button that opens a confirmation dialog; the latest dialog's
		// confirm button is the one pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
	}

	@Test
	public void closingAndCompletingChangeTheStatusOnlyFromTheRightOne() {
		OrderDetailActivity unpaid = detail("1", "订单未支付");
		confirm(unpaid, R.id.closeOrder);
		waitFor(() -> "订单关闭".equals(text(unpaid, R.id.orderStatusName)));
		// Closing stores status -1 on the server and hides every action.
		assertEquals("-1", ZdwServer.str(order("1"), "status"));
		assertTrue(!showing(unpaid, R.id.functionLayout));

		OrderDetailActivity handled = detail("3", "订单处理中");
		confirm(handled, R.id.completeOrder);
		waitFor(() -> "订单处理完成".equals(text(handled, R.id.orderStatusName)));
		// Completing a handled order stores status 4.
		assertEquals("4", ZdwServer.str(order("3"), "status"));

		// the screen still shows the order unpaid, but it has been paid meanwhile
		order("1").addProperty("status", "1");
		// Order 1 was closed above, so it is set back to status 1 before its screen is opened
		// again; the server then changes it to 2 behind the open screen.
		OrderDetailActivity stale = detail("1", "订单未支付");
		order("1").addProperty("status", "2");
		confirm(stale, R.id.closeOrder);
		waitForToast("订单当前状态不能这样修改");
		// The server refuses the change, so the status it already had stays in place.
		assertEquals("2", ZdwServer.str(order("1"), "status"));
	}

	@Test
	public void aQuestionWithAFileIsAddedToTheHandling() throws Exception {
		OrderDetailActivity handled = detail("3", "订单处理中");
		handled.findViewById(R.id.question).performClick();
		QuestionActivity q = next(handled, QuestionActivity.class);
		find(q, "点击添加附件").performClick();
		// Adding an attachment opens a chooser for a result; the test answers it with a file
		// written to the cache directory.
		IntentForResult chooser = shadowOf(q).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		File file = new File(q.getCacheDir(), "岗位说明.txt");
		Files.write(file.toPath(), "岗位: 会计".getBytes("UTF-8"));
		shadowOf(q).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The field changes to a server URL under /files/ only after the upload succeeds.
		waitFor(() -> text(q, R.id.file).startsWith(server.base + "/files/"));
		String uploaded = text(q, R.id.file);
		// a second file that fails to upload leaves the first one chosen
		File other = new File(q.getCacheDir(), "其他.txt");
		Files.write(other.toPath(), "其他".getBytes("UTF-8"));
		failsToUpload(() -> {
			q.findViewById(R.id.file).performClick();
			shadowOf(q).receiveResult(shadowOf(q).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(other)));
		});
		// A failed upload leaves the first file's URL unchanged.
		assertEquals(uploaded, text(q, R.id.file));
		((EditText) q.findViewById(R.id.content)).setText("会计岗位，月薪一万元");
		q.findViewById(R.id.submit).performClick();
		waitForToast("提交成功");
		// A successful submit closes the question screen.
		assertTrue(q.isFinishing());

		JsonArray handling = order("3").getAsJsonArray("disposeList");
		// The order already had one handling entry, so the user's entry is at index 1. Its
		// isLawyer of "0" marks it as not coming from the lawyer.
		JsonObject mine = handling.get(1).getAsJsonObject();
		assertEquals("会计岗位，月薪一万元", ZdwServer.str(mine, "dispose_details"));
		assertEquals("岗位说明.txt", ZdwServer.str(mine, "dispose_material_name"));
		assertEquals(uploaded, ZdwServer.str(mine, "dispose_material"));
		assertEquals("0", ZdwServer.str(mine, "isLawyer"));
		OrderDetailActivity again = detail("3", "订单处理中");
		// Reopening the order shows both entries.
		assertEquals(2, ((ListView) again.findViewById(R.id.processed)).getCount());
	}

	@Test
	public void theLawyersFileIsDownloadedThenOpenedByItsType() {
		OrderDetailActivity handled = detail("3", "订单处理中");
		ListView processed = (ListView) handled.findViewById(R.id.processed);
		processed.performItemClick(null, 0, 0);
		ProcessResultActivity r = next(handled, ProcessResultActivity.class);
		find(r, "预览附件").performClick();
		// Preview refuses until the file has been downloaded.
		waitForToast("尚未下载附件，请先下载");
		find(r, "下载附件").performClick();
		waitForToast("下载成功，点击预览打开");
		find(r, "预览附件").performClick();
		// After the download, preview starts an ACTION_VIEW intent typed by the file's extension,
		// which here is a PDF, and points it at the saved file.
		Intent view = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File file = new File(view.getData().getPath());
		assertEquals("seed-2024-03-06 10:00劳动合同.pdf", file.getName());
		assertTrue(file.length() > 0);
	}

	/** Runs the main looper for a while, so that a payment that would change the screen has done so. */
	private static void settle() {
		// The wait measures wall-clock time, and waitFor keeps the looper running until one second
		// has passed. This lets a test assert that something did not change.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static View payButton(OrderDetailActivity d, int id) {
		d.findViewById(R.id.pay).performClick();
		// The payment dialog is the last fragment the screen showed; the button is found inside
		// its view.
		return shown(d).getView().findViewById(id);
	}

	@Test
	public void alipayLeavesTheOrderUnpaidUnlessPaid() {
		OrderDetailActivity d = detail("1", "订单未支付");
		View alipay = payButton(d, R.id.alipay);
		alipay.performClick();
		settle();
		// With PayTask's default answer the dialog stays open and the order stays unpaid.
		assertTrue(shown(d).isAdded());
		assertEquals("订单未支付", text(d, R.id.orderStatusName));

		PayTask.setAnswer("9000");
		order("1").addProperty("status", "2"); // the payment's notice reaches the server
		alipay.performClick();
		// With the answer "9000" and the server already marking the order paid, the screen reloads
		// the status and then removes the dialog.
		waitFor(() -> "订单支付成功".equals(text(d, R.id.orderStatusName)));
		waitFor(() -> d.getSupportFragmentManager().getFragments().isEmpty());
	}

	@Test
	public void weixinPaysOnlyWhenInstalledAndPaid() {
		OrderDetailActivity d = detail("1", "订单未支付");
		View weixin = payButton(d, R.id.weixin);
		weixin.performClick();
		// While WXAPIFactory reports the app as not installed, no payment starts.
		waitForToast("没有安装微信");

		WXAPIFactory.setWXAppInstalled(true);
		weixin.performClick();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		// Once installed, paying starts WXPayEntryActivity, which finishes at once; with the pay
		// answer still -2 the order stays unpaid.
		assertTrue(next(d, WXPayEntryActivity.class).isFinishing());
		settle();
		assertEquals("订单未支付", text(d, R.id.orderStatusName));

		WXAPIFactory.setPayAnswer(0);
		order("1").addProperty("status", "2");
		weixin.performClick();
		waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
		next(d, WXPayEntryActivity.class);
		// With the pay answer 0 and the server showing status 2, the screen reloads as paid.
		waitFor(() -> "订单支付成功".equals(text(d, R.id.orderStatusName)));
	}
}
