package com.norleren.school.activitys;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the screens that host fragments through getSupportFragmentManager.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
