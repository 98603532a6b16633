/*
 * Shows an order summary and starts payment by Alipay or WeChat. It reads a Contract, a Demand and
 * an optional Invoice from the Serializable extras "contract", "demand" and "invoice". loadData
 * copies their fields into the layout and hides the invoice section when no invoice was passed.
 * Both pay buttons build their payment object from the demand's number and the contract's name and
 * price, and share payListener. On success that listener opens the order detail.
 */
package com.caltavik.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.activity.personal.order.OrderDetailActivity;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.Contract;
import com.caltavik.model.Demand;
import com.caltavik.model.Invoice;
import com.caltavik.pay.PayResultListener;
import com.caltavik.pay.alipay.Alipay;
import com.caltavik.pay.wxapi.WeixinPay;

public class PayOrderActivity extends ZdwBaseActivity {

    private Contract contract;
    private Invoice invoice;
    private Demand demand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is built. contract and demand are used without null
        // checks in loadData and both pay handlers, so callers must always supply them.
        contract = (Contract) getIntent().getSerializableExtra("contract");
        invoice = (Invoice) getIntent().getSerializableExtra("invoice");
        demand = (Demand) getIntent().getSerializableExtra("demand");
        setContentView(R.layout.activity_pay_order);
        init();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initViewData() {
        loadData();
    }

    @Override
    public void initViewListener() {

    }

    /**
     * Passes the demand's number, the contract's name and the contract's price, in that order, the
     * same three values weiXin uses, so either method pays for the same order.
     */
    public void alipay(View v){
        Alipay pay  = new Alipay(this, demand.number, contract.name, contract.price);
        pay.setListener(payListener);
        pay.pay();
    }

    /**
     * WeChat counterpart of alipay, with the same arguments and the same shared result listener.
     */
    public void weiXin(View v){
        WeixinPay wp = new WeixinPay(this, demand.number, contract.name, contract.price);
        wp.setListener(payListener);
        wp.pay();
    }

    private void loadData(){
        TextView number = (TextView) findViewById(R.id.number);
        TextView contractName = (TextView) findViewById(R.id.contractName);
        TextView price = (TextView) findViewById(R.id.price);
        TextView orderDemand = (TextView) findViewById(R.id.orderDemand);
        TextView mobile = (TextView) findViewById(R.id.mobile);
        TextView time = (TextView) findViewById(R.id.time);

        number.setText(demand.number);
        contractName.setText(contract.name);
        price.setText(contract.price);
        orderDemand.setText(demand.orderDemand);
        mobile.setText(demand.mobile);
        time.setText(demand.time);

        LinearLayout invoiceLayout = (LinearLayout) findViewById(R.id.invoiceLayout);
        // The invoice section is hidden when the user chose no invoice, and its fields are filled
        // only when one is present.
        invoiceLayout.setVisibility(invoice == null ? View.GONE : View.VISIBLE);

        if (invoice != null){
            TextView type = (TextView) findViewById(R.id.type);
            TextView invoiceTitle = (TextView) findViewById(R.id.invoiceTitle);
            TextView content = (TextView) findViewById(R.id.content);
            TextView receiver = (TextView) findViewById(R.id.receiver);
            TextView address = (TextView) findViewById(R.id.address);
            TextView invoiceMobile = (TextView) findViewById(R.id.invoiceMobile);

            // Type and content are shown through getTypeName and getContentName rather than their
            // stored values.
            type.setText(invoice.getTypeName());
            invoiceTitle.setText(invoice.invoice_title);
            content.setText(invoice.getContentName());
            receiver.setText(invoice.addressee);
            address.setText(invoice.address);
            invoiceMobile.setText(invoice.telphone);
        }
    }

    /**
     * On success this opens the order detail with the order's number as "orderId", then finishes so Back
     * does not return here. Failure does nothing and leaves the screen open.
     */
    private PayResultListener payListener = new PayResultListener() {
        @Override
        public void success() {
            Intent intent = new Intent(PayOrderActivity.this, OrderDetailActivity.class);
            intent.putExtra("orderId", demand.number);
            startActivityWithAnim(intent);
            finish();
        }

        @Override
        public void failed() {

        }
    };

}
