// Stand-in for yhao FloatWindow: a built floating window.
package com.yhao.floatwindow;

import android.view.View;

public abstract class IFloatWindow {
    public abstract View getView();
}
