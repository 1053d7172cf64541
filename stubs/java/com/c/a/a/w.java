// Stands in for the obfuscated name of android-async-http's ResponseHandlerInterface
// (com.loopj.android.http, served by android-async-http 1.4.9); adds nothing to it.
package com.c.a.a;

import com.loopj.android.http.ResponseHandlerInterface;

public interface w extends ResponseHandlerInterface {
}
