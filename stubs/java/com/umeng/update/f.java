// Stands in for the UMeng auto-update SDK's UpdateResponse (obfuscated name f): the update found.
package com.umeng.update;

public class f {
}
