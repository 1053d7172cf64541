/*
 * Overrides onSuccess only to call the base handler, so it passes nothing to the callback beyond
 * what the base class does.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ResultCallback;

import org.apache.http.Header;

public class EmptyStringHandler extends ResponseProvider<String> {
    public EmptyStringHandler(ResultCallback callback){
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
    }
}
