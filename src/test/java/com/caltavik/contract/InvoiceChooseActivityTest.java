package com.caltavik.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.caltavik.activity.R;
import com.caltavik.activity.contract.InvoiceAddActivity;
import com.caltavik.activity.contract.InvoiceChooseActivity;
import com.caltavik.model.Invoice;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class InvoiceChooseActivityTest extends ContractTestBase {

	static InvoiceChooseActivity open() {
		login();
		InvoiceChooseActivity a = Robolectric.buildActivity(InvoiceChooseActivity.class).setup().get();
		waitFor(() -> titles(a).size() == 1);
		return a;
	}

	static java.util.List<String> titles(InvoiceChooseActivity a) {
		return texts(swipeList(a), R.id.title);
	}

	@Test
	public void tappingAnInvoiceChoosesItAndNoInvoiceChoosesNone() {
		InvoiceChooseActivity a = open();
		assertEquals(Arrays.asList("上海申江贸易有限公司"), titles(a));
		row(swipeList(a), 0).findViewById(R.id.info).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("1", ((Invoice) shadowOf(a).getResultIntent().getSerializableExtra("invoice")).id);

		InvoiceChooseActivity none = open();
		none.findViewById(R.id.noInvoice).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
		assertNull(shadowOf(none).getResultIntent().getSerializableExtra("invoice"));
	}

	@Test
	public void backViewEditsTheInvoiceOrDeletesIt() {
		InvoiceChooseActivity a = open();
		row(swipeList(a), 0).findViewById(R.id.edit).performClick();
		Intent toForm = shadowOf(a).getNextStartedActivityForResult().intent;
		InvoiceAddActivity form = Robolectric.buildActivity(InvoiceAddActivity.class, toForm).setup().get();
		assertEquals("上海申江贸易有限公司", text(form, R.id.rise));
		((EditText) form.findViewById(R.id.rise)).setText("上海申江物流有限公司");
		form.findViewById(R.id.type).performClick();
		assertTrue(form.findViewById(R.id.content).findViewWithTag("0").isSelected());
		press(form, "保存");
		waitFor(() -> form.isFinishing());
		assertEquals("0", server.table("invoices").get(0).getAsJsonObject().get("type").getAsString());
		shadowOf(a).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitFor(() -> titles(a).equals(Arrays.asList("上海申江物流有限公司")));
		assertEquals("310104", server.table("invoices").get(0).getAsJsonObject().get("areaid").getAsString());

		row(swipeList(a), 0).findViewById(R.id.delete).performClick();
		waitFor(() -> titles(a).equals(Collections.emptyList()));
		assertEquals(0, server.table("invoices").size());
	}
}
