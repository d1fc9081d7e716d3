// Stand-in for vivo Push: result of a push switch call (0 is success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
