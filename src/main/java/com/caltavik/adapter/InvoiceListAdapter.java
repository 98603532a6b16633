/*
 * Rows of a swipe list whose front shows an invoice and whose back holds edit and delete buttons.
 * The hosting context must be an InvoiceChooseActivity. Tapping the front calls its
 * invoiceChecked, edit opens InvoiceAddActivity for a result on that activity, and a finished
 * delete asks it to reload the list.
 */
package com.caltavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.handmark.pulltorefresh.library.swipelistview.SwipeListView;
import com.caltavik.activity.R;
import com.caltavik.activity.contract.InvoiceAddActivity;
import com.caltavik.activity.contract.InvoiceChooseActivity;
import com.caltavik.base.ZdwBaseAdapter;
import com.caltavik.model.Invoice;
import com.caltavik.request.InvoiceDeleteRequest;

/**
 * 发票列表（左滑编辑、删除）
 *
 */
public class InvoiceListAdapter extends ZdwBaseAdapter<Invoice> {

    /**
     * Held so the adapter can close opened rows before acting, and can find visible child views
     * for getOffsetWidth.
     */
    private SwipeListView swipeListView;

    public InvoiceListAdapter(Context context, SwipeListView swipeListView) {
        super(context);
        this.swipeListView = swipeListView;
    }

    /**
     * Front width minus back width of the visible row at this list position, as in
     * LawsRegulationBaseAdapter.
     */
    public int getOffsetWidth(int position) {
        // The child index is the list position minus the first visible position, and the position
        // must be on screen. For example, position 7 with row 5 first gives child 2. With a 720 px
        // front and a 240 px back, the result is 480.
        View view = swipeListView.getChildAt(position - swipeListView.getFirstVisiblePosition());
        return view.findViewById(R.id.front).getWidth() - view.findViewById(R.id.back).getWidth();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_invoice_list, parent, false);
        }
        // Declared final so the listeners below capture this row's invoice. They are set again on
        // each call because a recycled view would otherwise act on the previous invoice.
        final Invoice inv = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView type = (TextView) convertView.findViewById(R.id.type);
        TextView content = (TextView) convertView.findViewById(R.id.content);
        title.setText(inv.invoice_title);
        type.setText(inv.getTypeName());
        content.setText(inv.getContentName());
        // INVISIBLE rather than GONE keeps the check mark's space, so rows line up whether or not
        // they are selected.
        convertView.findViewById(R.id.check).setVisibility(inv.checked ? View.VISIBLE : View.INVISIBLE);

        // 选中发票
        convertView.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InvoiceChooseActivity) context).invoiceChecked(inv);
            }
        });
        // 编辑：保存后选择页重新加载
        convertView.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeListView.closeOpenedItems();
                Intent intent = new Intent(context, InvoiceAddActivity.class);
                intent.putExtra("invoice", inv);
                ((InvoiceChooseActivity) context).startActivityForResultWithAnim(intent, InvoiceChooseActivity.REQUEST_INVOICE);
            }
        });
        // 删除后重新加载
        convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeListView.closeOpenedItems();
                // Only a success listener is given. After the server confirms, the activity
                // reloads the whole list rather than removing the row locally.
                InvoiceDeleteRequest request = new InvoiceDeleteRequest(context, inv.id);
                request.start("正在删除", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ((InvoiceChooseActivity) context).requestInvoiceList();
                    }
                }, null);
            }
        });
        return convertView;
    }
}
