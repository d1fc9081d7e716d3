package com.seltelor.lanveren.im;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.xbywyltjy.ag.R;

/**
 * Gives the chat panel the app's look: a white title bar, a light message list, the input hint,
 * and a tap on the list closes the keyboard.
 */
public class ChatLayoutHelper {

    private final Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    public void customizeChatLayout(final ChatLayout layout) {
        if (layout == null) {
            return;
        }
        layout.getTitleBar().setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        layout.getMessageLayout().setBackgroundColor(0xFFF5F5F5);
        layout.getInputLayout().getInputText().setHint(R.string.sz_im_input_hint);
        layout.getMessageLayout().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    layout.getInputLayout().hideSoftInput();
                }
                return false;
            }
        });
    }
}
