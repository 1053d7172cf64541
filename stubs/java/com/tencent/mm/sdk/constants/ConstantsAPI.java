// Stands in for the old WeChat SDK's ConstantsAPI (command types); part of the WeChat pay stand-in.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
