/*
 * Confirmation dialog with a message and cancel and confirm buttons. Both buttons close it, and
 * confirm then calls the optional listener given to setConfirmListener.
 */
package com.caltavik.activity.personal.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDialogView;

public class OrderDialogView extends ZdwBaseDialogView{

	private String message;
	private TextView mMessage;
	private Button mCancel;
	private Button mConfirm;
	private View.OnClickListener confirmListener;

	public OrderDialogView(ZdwBaseActivity activity, String message) {
		super(activity);
		// Stored before init() so the message is in place when the views are filled.
		this.message = message;
		init(R.layout.dialog_order_view);
	}

	@Override
	public void initView() {
		mMessage = (TextView) findViewById(R.id.message);
		mCancel = (Button) findViewById(R.id.cancel);
		mConfirm = (Button) findViewById(R.id.confirm);
	}

	@Override
	public void initViewData() {
		mMessage.setText(message);
	}

	@Override
	public void initViewListener() {
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the listener runs, and the listener receives the
				// confirm button as its view.
				dismiss();
				if(confirmListener!=null){
					confirmListener.onClick(v);
				}
			}
		});
	}

	/**
	 * May be left unset, in which case confirm only dismisses.
	 */
	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	
}
