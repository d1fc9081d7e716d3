// Stand-in for Huawei HMS Push: a received push message (none arrive on this host).
package com.huawei.hms.push;

public class RemoteMessage {
}
