/*
 * Shows a dialog with three tappable views and reports two of them to a subclass. onCreate
 * inflates the layout and makes this dialog the click listener of each view. onClick dismisses the
 * dialog and then calls onNeedleSelected or onProgressSelected, while the third view only
 * dismisses it. Subclasses implement just those two callbacks.
 */
package com.norleren.school.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norleren.school.R;

public abstract class PlaybackDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;

    public PlaybackDialog(Context context) {
        this(context, 0);
        this.context = context;
    }

    /**
     * The theme argument is not used: R.style.dialog_style is always applied, including for the
     * one-argument constructor, which passes 0.
     */
    public PlaybackDialog(Context context, int theme) {
        super(context, R.style.dialog_style);
    }

    protected PlaybackDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.design_navigation_item);
        TextView tv_play_needle = (TextView) this.findViewById(R.id.iv_play_needle);
        TextView tv_progress = (TextView) this.findViewById(R.id.sb_progress);
        TextView tv_play = (TextView) this.findViewById(R.id.iv_play);

        tv_play_needle.setOnClickListener(this);
        tv_progress.setOnClickListener(this);
        tv_play.setOnClickListener(this);

    }


    public abstract void onNeedleSelected();

    public abstract void onProgressSelected();

    @Override
    public void onClick(View view) {
        // The clicked view's id picks the action, and dismiss comes before the callback in each
        // branch; ids other than these three fall through the switch and leave the dialog open.
        switch (view.getId()) {
            case R.id.iv_play_needle:
                this.dismiss();
                this.onNeedleSelected();
                break;
            case R.id.sb_progress:
                this.dismiss();
                this.onProgressSelected();
                break;
            case R.id.iv_play:
                this.dismiss();
                break;
        }
    }
}
