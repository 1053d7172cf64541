package com.norleren.school.handler;

import com.norleren.school.callback.ResultCallback;

/**
 * The type Text handler.
 */
public class TextHandler extends ResponseProvider<String> {

    /**
     * Instantiates a new Text handler.
     *
     * @param callback the callback
     */
    public TextHandler(ResultCallback callback) {
        super(callback);
    }
}
