// Stand-in for Tencent IM SDK v4 (in-process text chat): result callback without a value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
