// Stands in for the UMeng auto-update SDK's UmengUpdateListener (obfuscated name d).
package com.umeng.update;

public abstract class d {

    /** onUpdateReturned: 0 has update, 1 no update, 2 no wifi, 3 time out */
    public abstract void a(int updateStatus, f updateInfo);
}
