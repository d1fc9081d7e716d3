// Stand-in for Meizu Push: status type of a push call (none arrive on this host).
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus {
}
