package com.norleren.school.handler;

import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.BankContact;

/**
 * There is no override, so successes are never delivered; only the base class's failures are.
 */
public class ObjectProvider extends ResponseProvider<BankContact> {
    public ObjectProvider(ResultCallback callback) {
        super(callback);
    }
}
