/*
 * A bottom sheet that hosts the contribution ranking fragment and fills the full width and half
 * the screen height. The dialog's own arguments are passed unchanged to the child fragment, so
 * whatever the caller put there, such as the actor id, reaches it.
 */
package com.seltelor.lanveren.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.seltelor.lanveren.fragment.SZTotalSendFragment;
import com.xbywyltjy.ag.R;

/**
 * 直播间的观众贡献榜（参数 actor_id：主播 id），从底部弹出。
 */
public class SZUserDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sz_dialog_user_layout, container, false);
        // The child is added only on a fresh create. After a restore, the child fragment manager
        // recreates it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            SZTotalSendFragment fragment = new SZTotalSendFragment();
            fragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.user_content_fl, fragment).commit();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height is half the display height in pixels, so 1920 gives 960. It is set in
            // onStart, once the dialog and its window exist.
            params.height = getResources().getDisplayMetrics().heightPixels / 2;
            window.setAttributes(params);
        }
    }
}
