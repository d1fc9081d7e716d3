// Stand-in for Tencent IM SDK v4 (in-process text chat): conversation kinds.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
