// Stand-in for TUIKit 4.x: the framework fragment the chat screens extend.
package com.tencent.qcloud.tim.uikit.base;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
