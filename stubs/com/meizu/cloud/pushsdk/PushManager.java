// Stand-in for Meizu Push: this host has no Meizu push service, so registering gets no answer.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}
