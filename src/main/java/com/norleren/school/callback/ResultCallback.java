/*
 * Two-way result listener that gets either the data or an error code with a message.
 */
package com.norleren.school.callback;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailure(int errorCode, String errorMessage);

}
