/*
 * Shows one order, fetched by the id passed in the intent, and offers actions that depend on its
 * status. requestOrderDetail stores the response in orderDetail and hands it to loadData, which
 * fills the fixed fields and then reveals the process, invoice and action sections as the data
 * calls for. The button handlers read orderDetail, so they rely on a detail having arrived.
 * Completing or closing sends a new status and then fetches the detail again, and
 * PayChooseFragment calls requestOrderDetail after a successful payment.
 */
package com.caltavik.activity.personal.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.caltavik.activity.R;
import com.caltavik.activity.personal.ProcessResultActivity;
import com.caltavik.adapter.OrderProcessAdapter;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.OrderDetail;
import com.caltavik.request.OrderDetailRequest;
import com.caltavik.request.OrderModifyRequest;

public class OrderDetailActivity extends ZdwBaseActivity{

	private String orderId;
	/**
	 * Null until the first detail response arrives; replaced on every refetch.
	 */
	private OrderDetail orderDetail;
	
	@Override
	protected void onCreate(Bundle savedInststanceState) {
		super.onCreate(savedInststanceState);
		// Read before init() so it is already set for requestOrderDetail.
		orderId = getIntent().getStringExtra("orderId");
		setContentView(R.layout.activity_order_detail);
		init();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initViewData() {
		requestOrderDetail();
	}

	@Override
	public void initViewListener() {
	}
	
	public void question(View v){
		Intent intent = new Intent(this,QuestionActivity.class);
		intent.putExtra("orderDetail", orderDetail);
		startActivityWithAnim(intent);
	}
	
	public void pay(View v){
		// The key must match the one PayChooseFragment reads in initViewData.
		PayChooseFragment frag = new PayChooseFragment();
		Bundle b = new Bundle();
		b.putSerializable("orderDetail", orderDetail);
		frag.setArguments(b);
		frag.show(getSupportFragmentManager(), null);
	}
	
	public void completeOrder(View v){
		OrderDialogView dialog = new OrderDialogView(this, "请确认订单是否完成?");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends status "4"; once the refetched detail reports it, loadOrderOperationButton
				// hides the action bar.
				requestOrderStatus("4");
			}
		});
		dialog.show();
	}
	
	public void closeOrder(View v){
		OrderDialogView dialog = new OrderDialogView(this, "请确认订单是否关闭?");
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status "-1", once refetched, likewise hides the action bar and skips the process
				// section.
				requestOrderStatus("-1");
			}
		});
		dialog.show();
	}
	
	/**
	 * 请求订单详情
	 */
	public void requestOrderDetail(){
		OrderDetailRequest request = new OrderDetailRequest(this,orderId);
		request.start("正在获取订单详情", new Response.Listener<OrderDetail>() {
			@Override
			public void onResponse(OrderDetail response) {
				// Stored before loadData so that later button taps use the latest detail.
				orderDetail = response;
				loadData(response);
			}
		}, null);
	}
	
	/**
	 * 加载数据
	 * @param od
	 */
	private void loadData(OrderDetail od){
		ImageView orderStatusIcon = (ImageView) findViewById(R.id.orderStatusIcon);
		TextView orderStatusName = (TextView) findViewById(R.id.orderStatusName);
		TextView orderTitle = (TextView) findViewById(R.id.orderTitle);
		TextView price = (TextView) findViewById(R.id.price);
		TextView number = (TextView) findViewById(R.id.number);
		TextView buyTime = (TextView) findViewById(R.id.buyTime);
		TextView des = (TextView) findViewById(R.id.des);
		TextView supplementTime = (TextView) findViewById(R.id.supplementTime);
		TextView dispose_details = (TextView) findViewById(R.id.dispose_details);
		orderStatusIcon.setImageResource(od.getStatusIcon());
		orderStatusName.setText(od.getStatusName());
		orderTitle.setText(od.title);
		price.setText("¥"+od.price);
		orderTitle.setText(od.title);
		number.setText(od.number);
		buyTime.setText(od.buytime);
		des.setText(od.des);
		// The dispose section is only ever made visible here; a later load with empty details does
		// not hide it again.
		if(!TextUtils.isEmpty(od.dispose_details)){
			findViewById(R.id.disposeLayout).setVisibility(View.VISIBLE);
			supplementTime.setText("云帆特约律师于" + od.supplementTime + "补充");
			dispose_details.setText(od.dispose_details);
		}
		//处理信息
		processStatus(od);
		//发票信息
		loadInvoiceData(od);
		//加载订单操作按钮
		loadOrderOperationButton(od);
	}
	
	/**
	 * 处理情况
	 * @param od
	 */
	private void processStatus(OrderDetail od) {
		// Orders in status "1" or "-1" get no process section.
		if("1".equals(od.status)||"-1".equals(od.status)){
			return;
		}
		findViewById(R.id.processLayout).setVisibility(View.VISIBLE);
		// A non-empty disposeList shows a tappable list of records; a null or empty one shows the
		// in-progress placeholder instead.
		boolean finish = od.disposeList != null && od.disposeList.size()>0;
		if(!finish){
			findViewById(R.id.processing).setVisibility(View.VISIBLE);
		}else{
			ListView listView = (ListView) findViewById(R.id.processed);
			listView.setVisibility(View.VISIBLE);
			OrderProcessAdapter adapter = new OrderProcessAdapter(this);
			adapter.setData(od.disposeList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent intent = new Intent(OrderDetailActivity.this,ProcessResultActivity.class);
					intent.putExtra("dispose", (OrderDetail.Dispose) parent.getItemAtPosition(position));
					startActivityWithAnim(intent);
				}
			});
		}
	}
	
	/**
	 * 加载发票信息
	 * @param od
	 */
	private void loadInvoiceData(OrderDetail od){
		// The invoice section appears only when an invoice type is set.
		if(TextUtils.isEmpty(od.type)){
			return;
		}
		findViewById(R.id.invoiceLayout).setVisibility(View.VISIBLE);
		TextView invoiceType = (TextView) findViewById(R.id.invoiceType);
		TextView invoiceTitle = (TextView) findViewById(R.id.invoiceTitle);
		TextView content = (TextView) findViewById(R.id.content);
		TextView addressee = (TextView) findViewById(R.id.addressee);
		TextView telphone = (TextView) findViewById(R.id.telphone);
		TextView address = (TextView) findViewById(R.id.address);
		invoiceType.setText(od.getTypeName());
		invoiceTitle.setText(od.invoice_title);
		content.setText(od.getContentName());
		addressee.setText(od.addressee);
		telphone.setText(od.telphone);
		address.setText(od.address);
	}
	
	/**
	 * 订单操作
	 * @param od
	 */
	private void loadOrderOperationButton(OrderDetail od){
		// Status "4", "2" or "-1" hides the whole action bar. "1" shows close and pay, and "3"
		// shows complete and question. Any other value leaves the bar shown, with its buttons at
		// their layout visibility.
		if("4".equals(od.status) 
				|| "2".equals(od.status)
				|| "-1".equals(od.status)){
			findViewById(R.id.functionLayout).setVisibility(View.GONE);
			return;
		}
		Button completeOrder = (Button) findViewById(R.id.completeOrder);
		Button closeOrder = (Button) findViewById(R.id.closeOrder);
		Button pay = (Button) findViewById(R.id.pay);
		Button question = (Button) findViewById(R.id.question);
		if("1".equals(od.status)){
			closeOrder.setVisibility(View.VISIBLE);
			pay.setVisibility(View.VISIBLE);
		}else if("3".equals(od.status)){
			completeOrder.setVisibility(View.VISIBLE);
			question.setVisibility(View.VISIBLE);
		}
	}
	
	private void requestOrderStatus(String status){
		// Takes the id and number from the loaded detail, so a detail must be present.
		OrderModifyRequest request = new OrderModifyRequest(this,orderDetail.id,orderDetail.number,status);
		request.start("正在提交", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Toast.makeText(OrderDetailActivity.this, response, Toast.LENGTH_SHORT).show();
				// Refetches so that the status, sections and buttons reflect the change.
				requestOrderDetail();
			}
		}, null);
	}
}
