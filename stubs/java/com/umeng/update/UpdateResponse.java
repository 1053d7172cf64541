// Stands in for the UMeng auto-update SDK's UpdateResponse: the update found.
package com.umeng.update;

public class UpdateResponse {
}
