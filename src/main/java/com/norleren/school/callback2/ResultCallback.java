/*
 * Generic callback that receives a status code together with a result of type T.
 */
package com.norleren.school.callback2;

public interface ResultCallback<T> {

    void onResult(int code, T result);

}
