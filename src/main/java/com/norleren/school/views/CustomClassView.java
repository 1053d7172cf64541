/*
 * Shows one of a teacher's classes with up to two price lines and a purchase button. bindData
 * fills the name and prices and builds the parameter map that startPurchase passes to
 * PurchaseActivity. When the shared student context has no school id, the login screen opens
 * instead. Prices arrive in hundredths and are shown with two decimal places.
 */
package com.norleren.school.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.activitys.LoginActivity;
import com.norleren.school.activitys.PurchaseActivity;
import com.norleren.school.model.ClassInfo;
import com.norleren.school.model.PriceItem;
import com.norleren.school.model.TeacherDetail;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class CustomClassView extends RelativeLayout implements View.OnClickListener{

    private Context context;
    private TextView classNameView, studentPriceView, teacherPriceView;
    private DecimalFormat priceFormat;
    private ClassInfo classInfo;
    private TeacherDetail teacher;
    private HashMap<String, String> params;
    private boolean hasStudentPrice = false;
    private boolean hasTeacherPrice = false;

    public CustomClassView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public CustomClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Unlike the other two constructors, this one neither stores the context nor inflates the
     * layout, so the views and the map stay null.
     */
    public CustomClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context){
        params = new HashMap<>();
        // The pattern always gives two decimals. For example, 12345 / 100.0 is shown as "123.45",
        // and 5000 as "50.00".
        priceFormat = new DecimalFormat("0.00");
        View itemView = View.inflate(context, R.layout.custom_layout_class_item, this);
        classNameView = (TextView)itemView.findViewById(R.id.tv_class_name);
        studentPriceView = (TextView)itemView.findViewById(R.id.tv_student_price);
        teacherPriceView = (TextView)itemView.findViewById(R.id.tv_teacher_price);
        // Only the purchase button gets a listener; onClick dispatches on its id.
        itemView.findViewById(R.id.tv_student_purchase).setOnClickListener(this);
    }

    public void setClassName(String className) {
        classNameView.setText(className);
    }

    public void setStudentPrice(String price){
        studentPriceView.setText(price);
    }

    public void setTeacherPrice(String price){
        teacherPriceView.setText(price);
    }

    /**
     * Returns with nothing changed when the price list is null. The two flags and the map carry
     * over between calls: entries are only added or overwritten, never cleared.
     */
    public void bindData(TeacherDetail teacher, ClassInfo classInfo){
        List<PriceItem> priceList = classInfo.getPriceList();
        if(classInfo.getPriceList() == null) return;
        this.classInfo = classInfo;
        this.teacher = teacher;
        setClassName(classInfo.getSubjectName() + "(" + classInfo.getClassName() + ")");
        for(int i=0;i<priceList.size();i++){
            PriceItem priceItem = priceList.get(i);
            // For example, the type "学生上门" with price 12000 gives that type, the currency sign,
            // "120.00", then "元/45分钟".
            String priceString = priceItem.getTeachType() + " \uffe5" + priceFormat.format(priceItem.getPrice() / 100.0) + "元/45分钟";
            // Only this exact type fills the student line. Any other type fills the teacher line,
            // and a later item replaces an earlier one's text.
            if("学生上门".equals(priceItem.getTeachType())){
                hasStudentPrice = true;
                setStudentPrice(priceString);
            } else {
                hasTeacherPrice = true;
                setTeacherPrice(priceString);
            }
            // Each teach type becomes its own key holding the bare formatted price, for example
            // "120.00".
            params.put(priceItem.getTeachType(), "" + priceFormat.format(priceItem.getPrice() / 100.0));
        }
        // A line with no matching price item is removed from the layout.
        if(!hasStudentPrice){
            studentPriceView.setVisibility(View.GONE);
        }
        if(!hasTeacherPrice){
            teacherPriceView.setVisibility(View.GONE);
        }

        // teacher must not be null; all of its fields are copied for the purchase screen.
        params.put("teacher_id", teacher.getTeacherId());
        params.put("teacher_name", teacher.getName());
        params.put("class_name", classInfo.getClassName());
        params.put("subject_name", classInfo.getSubjectName());
        params.put("teach_address", teacher.getTeachAddress());
        params.put("range", teacher.getRange());
        params.put("class_id", classInfo.getClassId());
        params.put("ext_no", teacher.getExtNo());
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            //开始支付流程
            case R.id.tv_student_purchase:
                startPurchase();
                break;
        }
    }

    private void startPurchase(){
        // A null or empty school id counts as not logged in.
        if(TextUtils.isEmpty(StudentContext.getInstance().schoolId)){
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            PurchaseActivity.start(context, 0, params, PurchaseActivity.class);
        }
    }
}
