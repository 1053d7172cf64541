package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ProfessorActivity extends Activity {
	public static void start(Context context, com.norleren.school.model.Attendance attendance) {
		Intent intent = new Intent(context, ProfessorActivity.class);
		intent.putExtra("attendance", attendance);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
