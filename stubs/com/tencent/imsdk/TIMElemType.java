// Stand-in for Tencent IM SDK v4 (in-process text chat): message element kinds.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image, Custom
}
