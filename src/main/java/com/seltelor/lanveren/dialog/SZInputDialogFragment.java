/*
 * Shows a one-line input at the bottom of a live room. The send button and the keyboard's send
 * action both go through submit, which passes the trimmed text to the listener. The fragment never
 * closes itself or clears the field; the listener decides what happens next.
 */
package com.seltelor.lanveren.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.xbywyltjy.ag.R;

/**
 * 直播间底部的文字输入框：点发送（或键盘上的发送）把输入的文字交给 SubmitListener。
 * 是否关闭由监听者决定。
 */
public class SZInputDialogFragment extends DialogFragment {

    /**
     * May be null, in which case sending does nothing.
     */
    private SubmitListener mListener;
    private EditText mInputEt;

    public interface SubmitListener {
        void onSubmit(String content);
    }

    public void setListener(SubmitListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the fragment creates its dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sz_dialog_input_layout, container, false);
        mInputEt = (EditText) view.findViewById(R.id.input_et);
        mInputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed; returning false for others lets the keyboard
                // handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist by onStart, so window layout is done here rather than in
        // onCreateView.
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // No dimming keeps the live view behind the input fully visible.
            params.dimAmount = 0.f;
            window.setAttributes(params);
            // Asks for the keyboard to open as soon as the dialog shows.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void submit() {
        if (mListener != null) {
            // Trims surrounding spaces, so blank input arrives as an empty string; the text stays
            // in the field after sending.
            mListener.onSubmit(mInputEt.getText().toString().trim());
        }
    }
}
