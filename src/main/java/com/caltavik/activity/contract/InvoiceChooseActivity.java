/*
 * Lists the user's saved invoices and returns the one chosen, or null for "no invoice", to the
 * caller with RESULT_OK under the "invoice" extra. The list comes from InvoiceListRequest into
 * InvoiceListAdapter. After each load, the list is resized to its full content height. Creating a
 * new invoice opens InvoiceAddActivity, and a RESULT_OK from it triggers a reload. Selection is
 * tracked by each Invoice's checked flag and by the selected state of the noInvoice view.
 * resetChecked clears both before any new choice.
 */
package com.caltavik.activity.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipelistview.BaseSwipeListViewListener;
import com.caltavik.activity.R;
import com.caltavik.adapter.InvoiceListAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.Invoice;
import com.caltavik.request.InvoiceListRequest;
import com.caltavik.util.CommonUtil;

import java.util.List;

public class InvoiceChooseActivity extends ZdwBaseActivity {
    /**
     * Request code used when opening InvoiceAddActivity, matched in onActivityResult.
     */
    public static final int REQUEST_INVOICE = 2001;

    private PullToRefreshSwipeListView mListView;
    private InvoiceListAdapter mAdapter;

    /**
     * Invoice that will be returned; it stays null when the user picks the no-invoice option.
     */
    private Invoice invoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_choose);
        init();
    }

    @Override
    public void initView() {
        mListView = (PullToRefreshSwipeListView) findViewById(R.id.listview);
        // Pull-to-refresh is turned off, so the list only reloads through requestInvoiceList.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initViewData() {
        mAdapter = new InvoiceListAdapter(this, mListView.getRefreshableView());
        mListView.setAdapter(mAdapter);
        requestInvoiceList();
    }

    @Override
    public void initViewListener() {
        mListView.getRefreshableView().setSwipeListViewListener(new MyBaseSwipeListViewListener());
    }

    /**
     * Clears every other check, marks this invoice and refreshes rows, then returns it to the
     * caller at once.
     */
    public void invoiceChecked(Invoice invoice) {
        resetChecked();
        this.invoice = invoice;
        invoice.checked = true;
        mAdapter.notifyDataSetChanged();
        didInvoice();
    }

    /**
     * resetChecked deselects the noInvoice view first, so toggling that view here always leaves it
     * selected. The result returned is a null invoice.
     */
    public void invoiceState(View v) {
        resetChecked();
        mAdapter.notifyDataSetChanged();
        invoice = null;
        v.setSelected(!v.isSelected());
        didInvoice();
    }

    public void invoiceNew(View v) {
        Intent intent = new Intent(this, InvoiceAddActivity.class);
        startActivityForResultWithAnim(intent, REQUEST_INVOICE);
    }

    /**
     * Called on first display and again after a new invoice is saved; the adapter's data is
     * replaced wholesale on each reply.
     */
    public void requestInvoiceList() {
        InvoiceListRequest invoiceListRequest = new InvoiceListRequest(this);
        invoiceListRequest.start("正在已有获取发票", new Response.Listener<List<Invoice>>() {
            @Override
            public void onResponse(List<Invoice> data) {
                mAdapter.setData(data);
                mAdapter.notifyDataSetChanged();
                // Size the list to its full content height
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
                params.height = CommonUtil.getListViewHeight(mListView.getRefreshableView());
                mListView.setLayoutParams(params);
            }
        }, null);
    }

    /**
     * Clears the checked flag on every loaded invoice and deselects the no-invoice view, so at
     * most one choice shows as selected.
     */
    private void resetChecked() {
        List<Invoice> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).checked = false;
        }
        findViewById(R.id.noInvoice).setSelected(false);
    }

    /**
     * The extra may be null, which tells the caller that no invoice was chosen.
     */
    private void didInvoice() {
        Intent intent = new Intent();
        intent.putExtra("invoice", invoice);
        setResult(RESULT_OK, intent);
        finishActivityWithAnim();
    }

    /**
     * Closes any swiped-open rows on a tap. Before a row opens, it sets the reveal offset from the
     * adapter's width for that row.
     */
    private class MyBaseSwipeListViewListener extends BaseSwipeListViewListener {
        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);
            mListView.getRefreshableView().closeOpenedItems();
        }

        @Override
        public void onStartOpen(int position, int action, boolean right) {
            int width = mAdapter.getOffsetWidth(position);
            mListView.getRefreshableView().setOffsetLeft(width);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful save on the add screen causes a reload; a cancel leaves the list
            // as it was.
            if (requestCode == REQUEST_INVOICE) {
                requestInvoiceList();
            }
        }
    }
}
