/*
 * Collects invoice details and sends them to the server, either as a new invoice or as an edit of
 * the Invoice passed in the "invoice" extra. When that extra is present, loadInvoice fills the
 * form from it, and submit sends an edit request carrying its id. With no extra, submit sends an
 * add request. The region comes back from AreaActivity through onActivityResult and is held in
 * province/city/area. The type and content choices are held as the selected state of views. On a
 * server reply it shows the reply text, sets RESULT_OK and finishes.
 */
package com.caltavik.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.caltavik.activity.R;
import com.caltavik.activity.main.city.AreaActivity;
import com.caltavik.activity.main.city.City;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.Invoice;
import com.caltavik.request.BaseRequest;
import com.caltavik.request.InvoiceAddRequest;
import com.caltavik.request.InvoiceEditRequest;

public class InvoiceAddActivity extends ZdwBaseActivity {
    private EditText mRise;
    private EditText mReceiver;
    private EditText mAddress;
    private EditText mMobile;
    private TextView mCity;
    /**
     * Chosen content option, parsed from the tapped option's tag; -1 means nothing chosen yet,
     * which validate rejects.
     */
    private int content = -1;

    /**
     * Only province is null-checked by validate, but submit reads city.id and area.id, so all
     * three are set together, either by the area picker or by loadInvoice.
     */
    private City province;
    private City city;
    private City area;

    private Invoice invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_add);
        // Null means a new invoice. This value decides both prefilling and whether submit adds or
        // edits.
        invoice = (Invoice) getIntent().getSerializableExtra("invoice");
        init();
    }

    @Override
    public void initView() {
        mRise = (EditText) findViewById(R.id.rise);
        mReceiver = (EditText) findViewById(R.id.receiver);
        mAddress = (EditText) findViewById(R.id.address);
        mMobile = (EditText) findViewById(R.id.mobile);
        mCity = (TextView) findViewById(R.id.city);
    }

    @Override
    public void initViewData() {
        loadInvoice();
    }

    @Override
    public void initViewListener() {
        ((View) mCity.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvoiceAddActivity.this, AreaActivity.class);
                startActivityForResult(intent, AreaActivity.REQUEST_AREA);
                overridePendingTransition(R.anim.activity_rise_in, R.anim.activity_rise_out);
            }
        });
    }

    /**
     * Toggles the tapped view's selection. For the type view, submit sends "1" when it is selected
     * and "0" otherwise.
     */
    public void changeType(View v) {
        v.setSelected(!v.isSelected());
    }

    /**
     * Acts as a single choice: it clears every sibling, selects the tapped view and stores its tag
     * as an int. For example, tag "2" gives content 2, which submit sends as "2". A tag that is
     * not an integer string throws NumberFormatException.
     */
    public void invoiceContent(View v) {
        ViewGroup vg = (ViewGroup) v.getParent();
        for (int i = 0; i < vg.getChildCount(); i++) {
            vg.getChildAt(i).setSelected(false);
        }
        v.setSelected(true);
        content = Integer.parseInt(v.getTag().toString());
    }

    public void submit(View v) {
        // Nothing is sent unless validate passes, and validate has already shown its own message.
        if (validate()) {
            String type = "0";
            if (findViewById(R.id.type).isSelected()) {
                type = "1";
            }
            String title = mRise.getText().toString();
            String receiver = mReceiver.getText().toString();
            String address = mAddress.getText().toString();
            String telphone = mMobile.getText().toString();

            BaseRequest<String> request;
            // An add request carries no id, while an edit request carries invoice.id. Otherwise
            // both get the same fields in the same order.
            if (invoice == null) {
                request = new InvoiceAddRequest(this, type, title, String.valueOf(content), receiver
                        , city.id, area.id, address, telphone);
            } else {
                request = new InvoiceEditRequest(this, invoice.id, type, title, String.valueOf(content), receiver
                        , city.id, area.id, address, telphone);
            }
            request.start("正在加载", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The server's reply string is shown as-is. RESULT_OK lets the caller, such as
                    // the invoice chooser, reload its list.
                    Toast.makeText(InvoiceAddActivity.this, response,Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finishActivityWithAnim();
                }
            }, null);
        }
    }

    /**
     * When editing, stored names for the region are not available, so the city label shows the raw
     * city and area ids joined by a space.
     */
    private void loadInvoice(){
        if (invoice != null){
            mRise.setText(invoice.invoice_title);
            mReceiver.setText(invoice.addressee);
            mAddress.setText(invoice.address);
            mMobile.setText(invoice.telphone);
            mCity.setText(invoice.cityid + " " + invoice.areaid);
            findViewById(R.id.type).setSelected("1".equals(invoice.type));
            // Selects the content option whose tag equals the stored content value; the layout's
            // tags must match the stored values.
            findViewById(R.id.content).findViewWithTag(invoice.content).setSelected(true);
            // The stored content and area count as chosen, so validate lets the edit through.
            content = Integer.parseInt(invoice.content);
            // These placeholder City objects carry only ids. province and city share one object,
            // which is enough for validate's null check and for submit's city.id.
            province = city = new City(invoice.cityid, null, "", "", null);
            area = new City(invoice.areaid, null, "", "", null);
        }
    }

    /**
     * Checks title, content, receiver, region, address and phone, in that order. It stops at the
     * first failure with a single toast and returns true only when all pass. The phone is checked
     * only for being non-empty.
     */
    private boolean validate() {
        boolean ret = false;
        if (TextUtils.isEmpty(mRise.getText().toString())) {
            Toast.makeText(this, "请输入发票抬头...", Toast.LENGTH_SHORT).show();
        } else if (-1 == content) {
            Toast.makeText(this, "请选择发票内容...", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mReceiver.getText().toString())) {
            Toast.makeText(this, "请输入收件人...", Toast.LENGTH_SHORT).show();
        } else if (province == null) {
            Toast.makeText(this, "请选择所在地区...", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mAddress.getText().toString())) {
            Toast.makeText(this, "请输入快递地址...", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mMobile.getText().toString())) {
            Toast.makeText(this, "请输入手机号...", Toast.LENGTH_SHORT).show();
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the previous region untouched; a picker result
        // replaces all three levels and shows their names separated by spaces.
        if (resultCode == RESULT_OK) {
            if (requestCode == AreaActivity.REQUEST_AREA) {
                province = (City) data.getSerializableExtra("province");
                city = (City) data.getSerializableExtra("city");
                area = (City) data.getSerializableExtra("area");
                mCity.setText(province.name + " " + city.name + " " + area.name);
            }
        }
    }

}
