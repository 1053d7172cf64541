/*
 * Dialog with a title, a message, two mutually exclusive refund choices, and confirm and cancel
 * buttons, built from a layout the caller supplies. The views are only looked up in inflateLayout,
 * which the theme-and-layout constructor calls. With the other constructors inflateLayout must be
 * called before any setter, or the setters dereference null fields. The current choice is kept in
 * selectedOption and reported to an OptionSelectListener on each tap.
 */
package com.norleren.school.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.R;

public class RefundDialog extends Dialog {
	private CheckBox refundOnlyCheck;
	private CheckBox refundAllCheck;
	private LinearLayout refundOnlyLayout;
	private LinearLayout refundAllLayout;
	private TextView refundOnlyView;
	private TextView refundAllView;
	private TextView titleView;
	private TextView messageView;
	private TextView confirmView;
	private TextView cancelView;
	private Context context;
	/**
	 * 0 for the first option, 1 for the second; set from the caller's initial value and from row
	 * taps.
	 */
	private int selectedOption;

	public RefundDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected RefundDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		setCancelable(cancelable);
	}

	public RefundDialog(Context context, int theme, int layoutId) {
		super(context, theme);
		this.context = context;
		inflateLayout(layoutId);
	}

	private void bindCancelListener(OnCancelListener cancelListener) {
		
	}

	/**
	 * The layout must contain every id looked up here; a missing id leaves that field null until a
	 * setter uses it.
	 */
	public void inflateLayout(int layoutId) {
		View view = View.inflate(context, layoutId, null);
		refundOnlyView = (TextView) view.findViewById(R.id.tv_refund_only);
		refundAllView = (TextView) view.findViewById(R.id.tv_refund_all);
		titleView = (TextView) view.findViewById(R.id.tv_dialog_title);
		messageView = (TextView) view.findViewById(R.id.tv_dialog_msg);
		refundOnlyCheck = (CheckBox) view.findViewById(R.id.rb_refund_only);
		refundAllCheck = (CheckBox) view.findViewById(R.id.rb_refund_all);
		confirmView = (TextView) view.findViewById(R.id.tv_dialog_confirm);
		cancelView = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		refundOnlyLayout = (LinearLayout) view.findViewById(R.id.ll_refund_only);
		refundAllLayout = (LinearLayout) view.findViewById(R.id.ll_refund_all);
		super.setContentView(view);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
	}

	/**
	 * options needs at least two entries: index 0 labels the first row and index 1 the second. A
	 * selected value other than 0 or 1 checks neither box.
	 */
	public void setRefundOptions(String[] options, int selected, final OptionSelectListener listener) {
		selectedOption = selected;
		refundOnlyView.setText(options[0]);
		refundAllView.setText(options[1]);

		if (selected == 0) {
			refundOnlyCheck.setChecked(true);
		}else if(selected == 1){
			refundAllCheck.setChecked(true);
		}

		// Taps go to the surrounding rows. The listener is told before the boxes change, and then
		// the other box is cleared by hand, because two CheckBoxes do not exclude each other.
		refundOnlyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedOption = 0;
				listener.onOptionSelected(selectedOption);
				refundOnlyCheck.setChecked(true);
				if (refundAllCheck.isChecked()) {
					refundAllCheck.setChecked(false);
				}
			}
		});

		refundAllLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedOption = 1;

				listener.onOptionSelected(selectedOption);

				refundAllCheck.setChecked(true);
				if (refundOnlyCheck.isChecked()) {
					refundOnlyCheck.setChecked(false);
				}
			}
		});
	}

	/**
	 * The listener is set as given, so the dialog stays open after a click unless the listener
	 * dismisses it.
	 */
	public void setConfirmButton(String text, View.OnClickListener clickListener) {
		confirmView.setText(text);
		confirmView.setOnClickListener(clickListener);
	}

	public void setCancelButton(String text, View.OnClickListener clickListener) {
		cancelView.setText(text);
		cancelView.setOnClickListener(clickListener);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public interface OptionSelectListener {
		void onOptionSelected(int selectedOptioin);
	}
}
