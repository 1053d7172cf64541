/*
 * Receives location fixes from the Baidu location SDK and writes each fix's latitude and longitude
 * onto the shared StudentContext instance, replacing the previous values.
 */
package com.norleren.school.callback2;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norleren.school.StudentContext;

public class StudentLocationListener implements BDLocationListener{

    public StudentLocationListener() {
        super();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        StudentContext studentContext = StudentContext.getInstance();
        studentContext.latitude = location.getLatitude();
        studentContext.longitude = location.getLongitude();
    }
}
