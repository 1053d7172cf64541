/*
 * Teacher page that only inflates fragment_teacher, with no data or listeners; getInstance creates
 * one shared instance on the first call, and since nothing here resets the field, it keeps
 * returning that instance.
 */
package com.norleren.school.fragments.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norleren.school.R;

/**
 * 老师页面Fragment 单例模式
 */

public class TeacherFragment extends Fragment {

    private static TeacherFragment instance;

    public static Fragment getInstance() {
        if (instance == null) {
            instance = new TeacherFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher, container, false);
        return view;
    }

}
