// Stands in for the UMeng auto-update SDK's UmengUpdateListener.
package com.umeng.update;

public interface UmengUpdateListener {

    /** updateStatus: 0 has update, 1 no update, 2 no wifi, 3 time out */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
