// Stands in for the Baidu location SDK's BDLocationListener (outside location service).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
