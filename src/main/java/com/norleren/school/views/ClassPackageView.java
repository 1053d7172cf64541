/*
 * A row that shows one class package with a check box and reports its position to a listener when
 * tapped. bind stores the position and model and fills the three text views. Taps only reach
 * onClick after bindClickListener is called, and a listener must be set through setChangeListener
 * before the first tap, since onClick calls it directly.
 */
package com.norleren.school.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.ClassPackage;

public class ClassPackageView extends LinearLayout implements View.OnClickListener{

    /**
     * Receives the position that was last given to bind.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(int position);
    }

    private OnItemSelectedListener changeListener;

    private TextView packageNameView, classTitleView, classContentView;
    private CheckBox statusCheckBox;
    private View itemView;
    private ClassPackage classPackage;
    private int position;

    public ClassPackageView(Context context) {
        super(context);
        initView(context);
    }

    public ClassPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ClassPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // With this view as the root, inflate attaches the layout and returns this view, so the
        // lookups below search the inflated children.
        itemView = View.inflate(context, R.layout.customer_layout_classpackage_item, this);
        packageNameView = (TextView)itemView.findViewById(R.id.tv_package_name);
        classTitleView = (TextView)itemView.findViewById(R.id.tv_class_title);
        classContentView = (TextView)itemView.findViewById(R.id.tv_class_content);
        statusCheckBox = (CheckBox)itemView.findViewById(R.id.cb_status);
    }

    public void bind(int position, ClassPackage classPackage){
        this.position = position;
        this.classPackage = classPackage;
        packageNameView.setText(classPackage.getName());
        // The discount is parsed as an integer and divided by 10.0, so "85" with 12 classes shows
        // "12节课  8.5折". A discount that is not numeric throws NumberFormatException.
        classTitleView.setText(classPackage.getClassCount() + "节课" + "  " + (Integer.parseInt(classPackage.getDiscount())) / 10.0 + "折");
        classContentView.setText(classPackage.getContent());
    }

    @Override
    public void setOnClickListener(OnClickListener listener){
        super.setOnClickListener(listener);
    }

    public void bindClickListener(){
        // itemView is this view, so the whole row is clickable.
        itemView.setOnClickListener(this);
    }

    public void setChangeListener(OnItemSelectedListener listener){
        this.changeListener = listener;
    }

    public void setChecked(boolean status){
        statusCheckBox.setChecked(status);
    }

    public boolean getStatus(){
        return statusCheckBox.isChecked();
    }

    public ClassPackage getClassPackage(){
        return classPackage;
    }

    /**
     * Only replaces the stored model; unlike bind, it leaves the displayed texts unchanged.
     */
    public void setClassPackage(ClassPackage classPackage){
        this.classPackage = classPackage;
    }

    @Override
    public void onClick(View view) {
        // Only checks this row's box; nothing here clears the boxes of other rows.
        statusCheckBox.setChecked(true);
        changeListener.onItemSelected(position);
    }
}
