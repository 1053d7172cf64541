/*
 * Shows a three-choice dialog for picking a photo source and passes the choice to a subclass.
 * onCreate inflates the layout and makes this dialog the click listener of the album, camera and
 * cancel views. onClick dismisses the dialog and then calls onPickFromAlbum or onTakePhoto; for
 * cancel it only dismisses. Subclasses supply only those two callbacks.
 */
package com.norleren.school.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norleren.school.R;

public abstract class PhotoPickDialog extends Dialog implements android.view.View.OnClickListener {
    private Context context;

    public PhotoPickDialog(Context context) {
        this(context, 0);
        this.context = context;
    }

    /**
     * Whatever theme is passed, the dialog is built with R.style.dialog_style; the one-argument
     * constructor reaches this path with theme 0.
     */
    public PhotoPickDialog(Context context, int theme) {
        super(context, R.style.dialog_style);
    }

    protected PhotoPickDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_chooce_photo);
        TextView tv_album = (TextView) this.findViewById(R.id.tv_picpacker);
        TextView tv_camera = (TextView) this.findViewById(R.id.tv_camera);
        TextView tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);

        tv_album.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

    }

    public abstract void onTakePhoto();

    public abstract void onPickFromAlbum();

    @Override
    public void onClick(View view) {
        // Each branch dismisses before calling back, so the callback runs while the dialog is
        // already closing; a click on any other view id leaves the dialog open.
        switch (view.getId()) {
            case R.id.tv_picpacker:
                this.dismiss();
                this.onPickFromAlbum();
                break;
            case R.id.tv_camera:
                this.dismiss();
                this.onTakePhoto();
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }
}
