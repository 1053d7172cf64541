/*
 * Dialog that shows one message, styled by dialog_style unless a subclass passes another theme,
 * and does not close on outside touches.
 */
package com.norleren.school.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.norleren.school.R;

public class ProgressMessageDialog extends Dialog {
	/**
	 * Holds text set before onCreate so it can be applied once the view exists; until then
	 * messageView is null.
	 */
	private String message = "";
	private TextView messageView;

	public ProgressMessageDialog(Context context) {
		super(context, R.style.dialog_style);
	}

	protected ProgressMessageDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected ProgressMessageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setMessage(String message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_progress_dialog);
		setCanceledOnTouchOutside(false);
		// The text view exists only after setContentView, so text stored by an earlier setMessage
		// is copied in here.
		messageView = (TextView) findViewById(R.id.tv_content);
		messageView.setText(message);

	}
}
