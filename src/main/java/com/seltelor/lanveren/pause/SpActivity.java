/*
 * Runs a random-match screen. Tapping the button opens SpDialog, whose match action spends one of
 * the tries stored under "Pipei" (default 3), shows the matching layout, and after a 2 s delay
 * through the handler posts a signed request for the first page of the home list. A user picked at
 * random from the reply is opened in MineChatActivity, and on success or any failure the screen
 * returns to the idle layout with the "随缘匹配" title. The views found in onContentAdded are shared
 * by the dialog callbacks and the response callback.
 */
package com.seltelor.lanveren.pause;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.helper.SharedPrefsHelper;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.lanveren.util.SignedParamsBuilder;
import com.xbywyltjy.ag.R;
import okhttp3.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.chat.net.BaseResponseCallback;

public class SpActivity extends SZBaseActivity implements View.OnClickListener{
    private ImageView img_back;
    private LinearLayout llIdle;
    private LinearLayout llMatching;
    SpDialog spDialog;
    private TextView tv_btn;
    private TextView tv_title;

    /**
     * Any message starts the request; the only one sent is the delayed message 1 from the match
     * listener.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getLiveList();
        }
    };

    /**
     * Asks for page 1 with queryType and review set to 1, and SignedParamsBuilder turns the map
     * into the single "param" form field that is posted.
     */
    private void getLiveList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getLoginUserId());
        map.put("page", String.valueOf(1));
        map.put("queryType", String.valueOf(1));
        map.put("review", String.valueOf(1));
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://prd.server.example/api/app/getHomePageList.html");
        builder.addParams("param", SignedParamsBuilder.buildSignedParams(map));
        builder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZGirlListBean>>>() {

                    @Override
                    public void onError(Call call, Exception e, int i) {super.onError(call, e, i);
                        // A network failure puts back the idle layout so the user can try again;
                        // the try spent in the dialog is not returned.
                        onMatchFailed();
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZGirlListBean>> response, int i) {
                        // 处理错误
                        if(null == response) { onMatchFailed(); return; }
                        // Only status 1 counts as success. Every early return below restores the
                        // idle layout.
                        if(response.m_istatus != 1) { onMatchFailed(); return; }
                        // 数据有效性检测
                        SZPageBean<SZGirlListBean> pageBean = response.m_object;
                        if(null == pageBean) { onMatchFailed(); return; }
                        List<SZGirlListBean> itemList = pageBean.data;
                        if(null == itemList || itemList.size()<=0) { onMatchFailed(); return; }
                        // 随机选取列表中的一项
                        int safeSize = itemList.size() - 2;
                        int randomIndex = (int)(1 + Math.random()*(safeSize - 1 + 1));

                        String imId = String.valueOf(itemList.get(randomIndex).t_id);
                        // The id must be all digits and greater than 10000 for the chat to open;
                        // any other id falls through to onMatchFailed.
                        if(!TextUtils.isEmpty(imId) && TextUtils.isDigitsOnly(imId)){
                            int sdkId = Integer.parseInt(imId)-10000;
                            if(sdkId>0){
                                String imName = itemList.get(randomIndex).t_nickName;
                                // A blank name, or one containing the text "null", is replaced by
                                // the chat_user string followed by the id.
                                if(TextUtils.isEmpty(imName) || imName.contains("null")){
                                    imName = mContext.getString(R.string.chat_user)+imId;
                                }

                                // MineChatActivity receives the display name, the id as a string
                                // and the avatar under the extras name, id and img.
                                Intent intent = new Intent(mContext, MineChatActivity.class);
                                intent.putExtra("name", imName);
                                intent.putExtra("id", "" + itemList.get(randomIndex).t_id);
                                intent.putExtra("img", itemList.get(randomIndex).t_handImg);
                                startActivity(intent);

                                // The reset happens right after starting the chat, so the screen
                                // is already idle when the user comes back.
                                tv_title.setText("随缘匹配");
                                llMatching.setVisibility(View.GONE);
                                llIdle.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        onMatchFailed();
                    }
                });
    }

    /**
     * Shared reset for every failed response, matching what the success path does after starting
     * the chat.
     */
    private void onMatchFailed() {
        tv_title.setText("随缘匹配");
        llMatching.setVisibility(View.GONE);
        llIdle.setVisibility(View.VISIBLE);
    }

    private void showDialog() {
        // A new dialog is built on each tap, so the try count it shows is read fresh from the
        // preferences.
        spDialog = new SpDialog(this);
        spDialog.setMatchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsHelper.getString2(mContext,"Pipei","3");
                // Only the exact string "0" blocks a match; starting from the default "3", taps
                // one to three store 2, 1 and 0, and the fourth tap shows the toast.
                if(SharedPrefsHelper.getString2(mContext,"Pipei","3").equals("0")){
                    Toast.makeText(getBaseContext(), "今日无匹配机会了，明天再来。", Toast.LENGTH_LONG).show();
                    return;
                }
                llIdle.setVisibility(View.GONE);
                // Reads the count again, parses it and stores it minus one as a string.
                SharedPrefsHelper.saveString2(SpActivity.this,"Pipei",""+(Integer.parseInt(SharedPrefsHelper.getString2(mContext,"Pipei","3"))-1));
                spDialog.dismiss();
                llMatching.setVisibility(View.VISIBLE);
                tv_title.setText("匹配中");
                // The request runs 2000 ms later, and the matching layout stays visible until the
                // response or error callback resets it.
                handler.sendEmptyMessageDelayed(1,2000);
            }
        });
        spDialog.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling from the dialog's back icon spends no try and returns the screen to
                // the idle state.
                spDialog.dismiss();
                tv_title.setText("随缘匹配");
                llIdle.setVisibility(View.VISIBLE);
                llMatching.setVisibility(View.GONE);
            }
        });
        spDialog.show();
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_sp);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed message so no request is started for a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_btn:
                showDialog();
                break;
        }
    }

    @Override
    protected void onContentAdded() {
        // Views are looked up only here, after the content is added; ll is the idle layout and lls
        // the matching one, toggled by the dialog and response callbacks.
        needHeader(false);
        tv_btn = findViewById(R.id.tv_btn);
        tv_title = findViewById(R.id.tv_title);
        img_back = findViewById(R.id.img_back);
        llIdle = findViewById(R.id.ll);
        llMatching = findViewById(R.id.lls);
        img_back.setOnClickListener(this);
        tv_btn.setOnClickListener(this);
    }
}
