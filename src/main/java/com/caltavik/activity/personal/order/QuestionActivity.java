/*
 * Lets the user type a question about an order, optionally attach one file, and send both to the
 * server as an order supplement. The file button opens the system chooser. onActivityResult turns
 * the returned Uri into a path and uploads it with QiuniuUtil. Only a successful upload writes the
 * filePath and url fields. feedback() reads those two fields when Submit is pressed, so the
 * attachment sent is whichever file last uploaded successfully, if any.
 */
package com.caltavik.activity.personal.order;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.OrderDetail;
import com.caltavik.request.OrderSupplementRequest;
import com.caltavik.util.DialogUtil;
import com.caltavik.util.FileHelper;
import com.caltavik.util.QiuniuUtil;

import java.io.File;

public class QuestionActivity extends ZdwBaseActivity{
	/**
	 * Request code that onActivityResult matches to recognise results coming back from the file
	 * chooser.
	 */
	private static final int FILE_SELECT_CODE = 6384;//请选择一个文件
	
	private EditText mContent;
	private Button mSubmit;
	
	private OrderDetail orderDetail;
	
	/**
	 * Written together with filePath, and only in the success branch of the upload callback.
	 */
	private String url;
	private String filePath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// feedback() reads orderDetail.number, so the screen that starts this activity has to put
		// this extra on the intent.
		orderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
		setContentView(R.layout.activity_question);
		init();
	}

	@Override
	public void initView() {
		mContent = (EditText) findViewById(R.id.content);
		mSubmit = (Button) findViewById(R.id.submit);
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty only checks for zero length, so text made only of spaces still
				// passes and is submitted.
				if(TextUtils.isEmpty(mContent.getText().toString())) {
					Toast.makeText(QuestionActivity.this, "请输入您的疑问...", Toast.LENGTH_SHORT).show();
				} else {
					feedback();
				}
			}
		});
	}

	/**
	 * 选择文件
	 */
	public void showFileChooser(View v) {  
	    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);        
	    intent.setType("*/*");
	    intent.addCategory(Intent.CATEGORY_OPENABLE);    
	    try {      
	        startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), FILE_SELECT_CODE);          
	    } catch (ActivityNotFoundException ex) {        
	        // Reached when no installed app can handle the get-content intent.
	        Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT).show();        
	    }  
	}
	
	/**
	 * 反馈
	 */
	private void feedback() {
		String materialName = "补充需求.doc";
		// filePath stays null until a picked file is uploaded; new File(null) then throws, and the
		// name stays "补充需求.doc".
		try{
			File file = new File(filePath);
			materialName = file.getName();
		} catch(Exception e) {
			//file.getName error
		}
		// url is null unless an upload has succeeded.
		OrderSupplementRequest request = new OrderSupplementRequest(this,orderDetail.number,materialName,url,mContent.getText().toString());
		// No error listener is passed. On success the server's reply text is shown as a toast and
		// the screen closes.
		request.start(new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				Toast.makeText(QuestionActivity.this, response, Toast.LENGTH_SHORT).show();
				finishActivityWithAnim();
			}}, null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if(requestCode == FILE_SELECT_CODE && data != null) {
				try {
		        	Uri uri = data.getData(); 
		        	// This local variable hides the field of the same name. The field is only
		        	// written later, inside the upload callback, after the upload succeeds.
		        	String filePath = FileHelper.getPathByUri(this,uri);
		        	uploadFile(filePath);
		        } catch(Exception e) {
	        		// Any exception from resolving the path or starting the upload ends up in this
	        		// single message.
	        		Toast.makeText(this, "sd卡上不存在该文件", Toast.LENGTH_LONG).show();
	        	}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 上传文件
	 */
	private void uploadFile(final String filePath) {
		// Shown before the upload starts and dismissed in the callback, so the user cannot pick or
		// submit while the upload runs.
		final Dialog dialog = DialogUtil.getProgressDialog(this, "正在上传文件");
		dialog.show();
		QiuniuUtil qu = new QiuniuUtil(this,filePath,QiuniuUtil.UploadType.FILE,new QiuniuUtil.UploadFileCallback() {
			@Override
			public void uploadResult(boolean ret, String url) {
				// The progress dialog closes on every callback. A failed upload keeps the file
				// chosen before; a good one is kept with its name and its url is shown in the file
				// view.
				dialog.dismiss();
				if (!ret) {
					Toast.makeText(QuestionActivity.this, "上传失败，请重新尝试", Toast.LENGTH_SHORT).show();
					return;
				}
				// Uses the captured parameter, which is the path that was actually uploaded, not a
				// later pick.
				QuestionActivity.this.filePath = filePath;//记录上传的文件路径
				QuestionActivity.this.url = url;
				TextView file = (TextView) findViewById(R.id.file);
				file.setText(url);
			}
		});
		// The callback is wired in the constructor, so the upload starts only after the result
		// handler is in place.
		qu.upload();
	}
}
