package com.norleren.school.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.R;

public class EditePhotoActivity extends Activity {

    private static final String TAG = "EditePhotoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edite_photo);
        // Expects a local file path in the "path" extra; it is turned into a file URI below.
        String path = getIntent().getStringExtra("path");
        ImageView img = (ImageView) findViewById(R.id.iv_edite_photo);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage("file://" + path,img);
    }
}
