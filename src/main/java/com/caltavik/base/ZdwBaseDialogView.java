/*
 * Wraps a view in its own untitled dialog with a transparent window background, so the view's
 * layout alone decides what is drawn; show, dismiss and cancelability pass straight to that
 * dialog.
 */
package com.caltavik.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * A view shown as the content of a dialog without a title.
 */
public abstract class ZdwBaseDialogView extends ZdwBaseView {

	private final Dialog dialog;

	public ZdwBaseDialogView(ZdwBaseActivity activity) {
		super(activity);
		// Created in the constructor and final, so each instance owns one dialog for its whole
		// life.
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(this);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}
}
