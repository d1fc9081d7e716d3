/*
 * A full-width dialog anchored at the bottom, with three sliders for beauty settings: blur as a
 * whole level from 0 to 6, and whitening and reddening from 0 to 100, mapped to 0.0–1.0. Once a
 * listener is set, every slider change stores the new value with SharedPrefsHelper under
 * "blur_level", "color_level" or "red_level" and reports all three current values to
 * OnBeautyChangeListener. On creation the stored values, or the defaults 4, 0.2 and 0.5, are read
 * back onto the sliders. ButterKnife wires the views and the close clicks through
 * FaceUBaseDialog_ViewBinding.
 */
package com.seltelor.lanveren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.xbywyltjy.ag.R;

public class FaceUBaseDialog extends Dialog {
    @BindView(R.id.dialog_close_img)
    ImageView imgClose;
    @BindView(R.id.close_view)
    View viewClose;
    @BindView(R.id.dialog_layout)
    LinearLayout llDialog;
    @BindView(R.id.meiyan_tv)
    TextView tvBlur;
    @BindView(R.id.beauty_seek_sb)
    SeekBar sbBlur;
    @BindView(R.id.white_skin_sb)
    SeekBar sbWhiteSkin;
    @BindView(R.id.red_skin_sb)
    SeekBar sbRedSkin;
    /**
     * These hold the current values for both the setup code and the slider callback; each callback
     * sends all three, not only the one that moved.
     */
    private float blurLevel;
    private float colorLevel;
    private float redLevel;

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Nothing is saved or reported while no listener is set. This includes the setProgress
            // calls made in setupViews, which run inside the constructor before
            // setOnBeautyChangeListener can be called.
            if (beautyListener != null) {
                switch (seekBar.getId()) {
                    case R.id.red_skin_sb:
                        // Progress 35, for example, becomes 0.35.
                        redLevel = i / 100.0F;
                        SharedPrefsHelper.saveFloat(SZAppManager.getInstance(), "red_level", redLevel);
                        break;
                    case R.id.white_skin_sb:
                        colorLevel = i / 100.0F;
                        SharedPrefsHelper.saveFloat(SZAppManager.getInstance(), "color_level", colorLevel);
                        break;
                    case R.id.beauty_seek_sb:
                        // Blur keeps the raw progress, from 0 to 6.
                        blurLevel = i;
                        SharedPrefsHelper.saveFloat(SZAppManager.getInstance(), "blur_level", blurLevel);
                        break;
                }
                beautyListener.onBeautyChanged(blurLevel, colorLevel, redLevel);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    public interface OnBeautyChangeListener {
        void onBeautyChanged(float blurLevel, float colorLevel, float redLevel);
    }

    /**
     * Only one listener is held; a later setOnBeautyChangeListener call replaces the earlier one.
     */
    private OnBeautyChangeListener beautyListener;

    public FaceUBaseDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        setupViews();
    }

    private void setupViews() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.beauty_dialog);
        ButterKnife.bind(this);
        tvBlur.setText("磨皮");
        sbBlur.setMax(6);
        sbBlur.setOnSeekBarChangeListener(seekBarListener);
        sbWhiteSkin.setMax(100);
        sbWhiteSkin.setOnSeekBarChangeListener(seekBarListener);
        sbRedSkin.setMax(100);
        sbRedSkin.setOnSeekBarChangeListener(seekBarListener);

        blurLevel = SharedPrefsHelper.getFloat2(SZAppManager.getInstance(), "blur_level", 4.0f);
        // Restored values are turned back into progress: a stored blur of 4.0 becomes 4, and a
        // colour of 0.2 becomes 20.
        sbBlur.setProgress((int) blurLevel);
        colorLevel = SharedPrefsHelper.getFloat2(SZAppManager.getInstance(), "color_level", 0.2f);
        sbWhiteSkin.setProgress((int) (colorLevel * 100));
        redLevel = SharedPrefsHelper.getFloat2(SZAppManager.getInstance(), "red_level", 0.5f);
        sbRedSkin.setProgress((int) (redLevel * 100));

        // The window is anchored at the bottom, fills the full width and wraps its content in
        // height.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0f;  //dim为0.0f表示背景不变暗
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    /**
     * Both the close icon and the close_view area dismiss the dialog.
     */
    @OnClick({R.id.dialog_close_img, R.id.close_view})
    public void close() {
        dismiss();
    }

    public void setOnBeautyChangeListener(OnBeautyChangeListener beautyListener) {
        this.beautyListener = beautyListener;
    }

}
