/*
 * Builds one row per ClassInfo of a teacher, showing the subject and class name and up to two
 * prices, and wires the row's purchase button. Each getView call creates a fresh purchaseParams
 * map holding the prices keyed by price name plus teacher and class fields. The button's listener
 * captures that map, so a tap sends the data of the row it sits in. Tapping without a schoolId in
 * StudentContext opens LoginActivity instead of PurchaseActivity. setTeacher must be called before
 * the list is drawn, since getView reads the teacher for every row.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.activitys.LoginActivity;
import com.norleren.school.activitys.PurchaseActivity;
import com.norleren.school.model.ClassInfo;
import com.norleren.school.model.PriceItem;
import com.norleren.school.model.TeacherDetail;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ClassItemAdapter extends AbstractListAdapter<ClassInfo> {

    private TeacherDetail teacher;

    private PriceItem priceItem;

    /**
     * Rebuilt on every getView call; a reference is handed to each row's click listener, so an
     * earlier row's map is never refilled for another row.
     */
    private HashMap<String, String> purchaseParams;

    /**
     * 是否有学生价格
     */
    private boolean hasStudentPrice = false;

    /**
     * 是否有老师价格
     */
    private boolean hasTeacherPrice = false;

    // A point in every locale: PurchaseActivity parses the sent price back with Double.parseDouble.
    private DecimalFormat priceFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    public ClassItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClassInfo classInfo = items.get(position);
        ClassItemViewHolder holder;
        purchaseParams = new HashMap<>();
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.custom_layout_class_item, null);
            holder = new ClassItemViewHolder();
            holder.classNameView = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.studentPriceView = (TextView) convertView.findViewById(R.id.tv_student_price);
            holder.studentPurchaseView = (TextView) convertView.findViewById(R.id.tv_student_purchase);
            holder.teacherPriceView = (TextView) convertView.findViewById(R.id.tv_teacher_price);
            convertView.setTag(holder);
        } else {
            holder = (ClassItemViewHolder) convertView.getTag();
        }
        holder.classNameView.setText(classInfo.getSubjectName() + "(" + classInfo.getClassName() + ")");
        List<PriceItem> prices = classInfo.getPrices();
        // Both flags are reset per row because the fields outlive a single call and rows are
        // recycled.
        hasStudentPrice = false;
        hasTeacherPrice = false;
        for (int i = 0; i < prices.size(); i++) {
            priceItem = prices.get(i);
            // Prices are divided by 100, so a price of 15000 becomes 150.00, giving for example
            // 学生上门 ¥150.00元/45分钟.
            String content = priceItem.getName() + " ¥" + priceFormat.format(priceItem.getPrice() / 100.0) + "元/45分钟";
            // Only the exact name 学生上门 goes to the student view. Every other name goes to the
            // teacher view, and if several do, the last one's text remains.
            if ("学生上门".equals(priceItem.getName())) {
                hasStudentPrice = true;
                holder.studentPriceView.setText(content);
                holder.studentPriceView.setVisibility(View.VISIBLE);
            } else {
                hasTeacherPrice = true;
                holder.teacherPriceView.setText(content);
                holder.teacherPriceView.setVisibility(View.VISIBLE);
            }
            purchaseParams.put(priceItem.getName(), priceFormat.format(priceItem.getPrice() / 100.0) + "");
        }
        // Hiding an unused price view is needed because a recycled row may still show a price from
        // an earlier class.
        if (!hasStudentPrice) {
            holder.studentPriceView.setVisibility(View.GONE);
            purchaseParams.remove("学生上门");
        }
        if (!hasTeacherPrice) {
            holder.teacherPriceView.setVisibility(View.GONE);
            purchaseParams.remove("老师上门");
        }
        purchaseParams.put("teacher_id", teacher.getTeacherId());
        purchaseParams.put("teacher_name", teacher.getName());
        purchaseParams.put("class_name", classInfo.getClassName());
        purchaseParams.put("subject_name", classInfo.getSubjectName());
        purchaseParams.put("teach_address", teacher.getTeachAddress());
        purchaseParams.put("range", teacher.getRange());
        purchaseParams.put("class_id", classInfo.getClassId());
        // 每一行使用自己的购买参数
        final HashMap<String, String> rowParams = purchaseParams;
        holder.studentPurchaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats a null and an empty schoolId alike, and the login
                // intent carries none of this row's purchase parameters.
                if (TextUtils.isEmpty(StudentContext.getInstance().schoolId)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    PurchaseActivity.start(context, 0, rowParams, PurchaseActivity.class);
                }
            }
        });
        return convertView;
    }

    public void setTeacher(TeacherDetail teacher) {
        this.teacher = teacher;
    }

    static class ClassItemViewHolder {
        TextView classNameView;
        TextView studentPriceView;
        TextView teacherPriceView;
        TextView studentPurchaseView;
    }
}
