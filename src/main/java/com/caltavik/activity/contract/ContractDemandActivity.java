/*
 * Collects a purchase request for one contract and submits it, then opens the payment screen. The
 * contract comes in as the "contract" intent extra. Three optional side flows fill in fields
 * before submit: a chosen file is uploaded and its URL kept in fileUrl, the invoice screen returns
 * an Invoice, and a time-slot dialog sets timeTag. On submit, validate gates requestAddProduct. A
 * successful response builds a Demand and passes it on with the contract and invoice, then this
 * screen returns RESULT_OK and finishes.
 */
package com.caltavik.activity.contract;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.caltavik.activity.R;
import com.caltavik.activity.contract.TimeChooseFragment.TimeChooseListener;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.Contract;
import com.caltavik.model.Demand;
import com.caltavik.model.Invoice;
import com.caltavik.request.ProductAddRequest;
import com.caltavik.util.CommonUtil;
import com.caltavik.util.DialogUtil;
import com.caltavik.util.FileHelper;
import com.caltavik.util.QiuniuUtil;
import com.caltavik.util.QiuniuUtil.UploadFileCallback;
import com.caltavik.util.QiuniuUtil.UploadType;

import java.io.File;

public class ContractDemandActivity extends ZdwBaseActivity {

	private Contract contract;
	private Invoice invoice;
	/**
	 * Set only after a successful upload, so it stays null when no file was attached; it is passed
	 * to the request unchanged.
	 */
	private String fileUrl;

	private EditText mDes, mMobile;
	private Button mSubmit;

	/**
	 * The two request codes differ so onActivityResult can tell a file pick from an invoice pick.
	 */
	private static final int FILE_SELECT_CODE = 6384;
	private static final int REQUEST_INVOICE = 6385;

	/**
	 * -1 means no time slot has been picked yet, which validate rejects; otherwise it holds the
	 * index reported by TimeChooseFragment and is sent as a string.
	 */
	private int timeTag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contract = (Contract) getIntent().getSerializableExtra("contract");
		setContentView(R.layout.activity_contract_demand);
		init();
	}

	@Override
	public void initView() {
		mDes = (EditText) findViewById(R.id.des);
		mMobile = (EditText) findViewById(R.id.mobile);
		mSubmit = (Button) findViewById(R.id.submit);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initViewListener() {
		mSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (validate()) {
					requestAddProduct();
				}
			}
		});
	}

	/**
	 * The public View-taking signature is the form a layout click handler needs. The chooser
	 * accepts any MIME type and only openable content, and the result comes back under
	 * FILE_SELECT_CODE.
	 */
	public void showFileChooser(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		try {
			startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"),
					FILE_SELECT_CODE);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();
		}
	}

	public void invoiceChoose(View v) {
		Intent intent = new Intent(this, InvoiceChooseActivity.class);
		startActivityForResultWithAnim(intent, REQUEST_INVOICE);
	}

	/**
	 * The listener stores both the slot index, which is what gets submitted, and its text, which
	 * Demand later reads back from the same TextView.
	 */
	public void timeChoose(View v) {
		final FragmentManager manager = getSupportFragmentManager();
		TimeChooseFragment timeChooseFragment = new TimeChooseFragment();
		timeChooseFragment.setListener(new TimeChooseListener() {

			@Override
			public void didTime(String time, int index) {
				timeTag = index;
				TextView timeTv = (TextView) findViewById(R.id.time);
				timeTv.setText(time);
			}
		});
		timeChooseFragment.show(getSupportFragmentManager(), null);
		// Forces the dialog's pending show transaction to run at once rather than later on the
		// main thread; manager is the same support manager used for show.
		manager.executePendingTransactions();
	}

	/**
	 * Checks run in order and stop at the first failure with its own toast, so an empty
	 * description is reported before a bad phone number or a missing time slot.
	 */
	private boolean validate() {
		if (TextUtils.isEmpty(mDes.getText().toString())) {
			Toast.makeText(this, "请填写需求...", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (!CommonUtil.isPhone(mMobile.getText().toString())) {
			Toast.makeText(this, "请填写正确联系电话...", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (-1 == timeTag) {
			Toast.makeText(this, "请选择联系时间段...", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	private void requestAddProduct() {
		String des = mDes.getText().toString();
		String mobile = mMobile.getText().toString();

		// "1" only when an invoice was chosen; with none, invoiceFlag is "0" and invoiceId is an
		// empty string rather than null.
		String invoiceFlag;
		if (null == invoice) {
			invoiceFlag = "0";
		} else {
			invoiceFlag = "1";
		}

		String invoiceId = null == invoice ? "" : invoice.id;

		ProductAddRequest request = new ProductAddRequest(this, contract.id,
				contract.name, contract.price, des, fileUrl, mobile,
				String.valueOf(timeTag), invoiceFlag, invoiceId);
		request.start("正在提交", new Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The response string is passed straight into Demand together with the form values
				// as they stand at response time.
				Intent intent = new Intent(ContractDemandActivity.this,
						PayOrderActivity.class);
				intent.putExtra("contract", contract);
				intent.putExtra("invoice", invoice);

				TextView timeTv = (TextView) findViewById(R.id.time);

				Demand demand = new Demand(response, mDes.getText().toString(),
						mMobile.getText().toString(), timeTv.getText()
								.toString());
				intent.putExtra("demand", demand);
				startActivityWithAnim(intent);

				// RESULT_OK tells ContractDetailActivity to finish too, so back from the payment
				// screen skips both the form and the detail page.
				setResult(RESULT_OK);
				finish();
			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored entirely, and super is only called on this
		// path.
		if (resultCode == RESULT_OK) {
			if (requestCode == FILE_SELECT_CODE) {
				if (null != data) {
					Uri uri;
					try {
						uri = data.getData();

						// Any exception while resolving the path or starting the upload is
						// reported as the file not being on the SD card.
						String filePath = FileHelper.getPathByUri(this, uri);
						uploadFile(filePath);
					} catch (Exception e) {
						Toast.makeText(this, "sd卡上不存在该文件", Toast.LENGTH_LONG)
								.show();
					}
				}
			} else if (requestCode == REQUEST_INVOICE) {
				invoice = (Invoice) data.getSerializableExtra("invoice");
				TextView itv = (TextView) findViewById(R.id.invoice);
				// A null invoice in the result clears the choice and shows the no-invoice text.
				itv.setText(null == invoice ? "不开具发票" : invoice.invoice_title);
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void uploadFile(final String filePath) {
		final Dialog dialog = DialogUtil.getProgressDialog(this, "正在上传文件");
		dialog.show();

		QiuniuUtil qu = new QiuniuUtil(this, filePath, UploadType.FILE,
				new UploadFileCallback() {

					@Override
					public void uploadResult(boolean isSuccess, String fileUrl) {
						// Runs when the upload ends, and the progress dialog is dismissed in
						// either outcome. A failed upload keeps the file attached before.
						dialog.dismiss();
						if (!isSuccess) {
							Toast.makeText(ContractDemandActivity.this, "上传失败，请重新尝试", Toast.LENGTH_SHORT).show();
							return;
						}
						// The callback parameter shadows the field, so the field is qualified to
						// store the URL.
						ContractDemandActivity.this.fileUrl = fileUrl;
						TextView file = (TextView) findViewById(R.id.file);
						// Only the local file's name is shown, while the uploaded URL is what gets
						// submitted.
						file.setText(new File(filePath).getName());
					}
				});
		qu.upload();
	}
}
