/*
 * Shows another user's profile, with nickname and cover image, and chat entry. The user id, name
 * and image URL come from intent extras. onContentAdded reads those extras, looks up the views,
 * then uses the "isLook" and "dislike" extras to choose which of three bottom areas is visible.
 * initData fills in the name and image and wires the no/yes buttons. No hides every bottom area.
 * Yes opens a PersonDialog, and its confirm button swaps the yes/no row for ll_bottom. onClick
 * handles the back and chat icons; chat opens MineChatActivity with the same name, id and image.
 */
package com.seltelor.lanveren.pause;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.xbywyltjy.ag.R;

public class PersonDataActivity extends SZBaseActivity implements View.OnClickListener {
    private ImageView img_back,img_cover,iv_no,iv_yes;
    private ImageView img_chat;
    private TextView tv_nickname,tv_info_label,tv_constellation,tv_age,tv_profession,tv_hobby,tv_signed;
    private RelativeLayout rr_bottom,rr_yes_no;
    private LinearLayout ll_bottom;
    private LinearLayout ll_info;
    private View view_info;
    private LinearLayout ll_person_info;
    /**
     * Starts as "" but is overwritten by the "isLook" extra in onContentAdded before it is
     * compared.
     */
    private String type="";
    String uid;
    String name;
    String img;
    boolean isFollow;
    @Override
    protected View getContentView() {
        return inflate(R.layout.activity_person_data_mj);
    }

    @Override
    protected void onContentAdded() {
        // The extras are read first so that initData and the chat intent can use uid, name and img
        // later.
        type = getIntent().getStringExtra("isLook");
        uid=getIntent().getStringExtra("user_uid");
        name=getIntent().getStringExtra("name");
        img=getIntent().getStringExtra("img");
        needHeader(false);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_chat = (ImageView) findViewById(R.id.img_chat);
        img_back.setOnClickListener(this);
        img_cover = (ImageView) findViewById(R.id.img_cover);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rr_bottom = (RelativeLayout) findViewById(R.id.rr_bottom);
        iv_no = (ImageView) findViewById(R.id.iv_no);
        iv_yes = (ImageView) findViewById(R.id.iv_yes);
        rr_yes_no = (RelativeLayout) findViewById(R.id.rr_yes_no);
        tv_info_label = (TextView) findViewById(R.id.tv_info_label);
        ll_info= (LinearLayout) findViewById(R.id.ll_info);
        view_info=findViewById(R.id.view_info);
        ll_info.setOnClickListener(this);
        tv_constellation= (TextView) findViewById(R.id.tv_constellation);
        tv_age= (TextView) findViewById(R.id.tv_age);
        tv_profession= (TextView) findViewById(R.id.tv_profession);
        tv_hobby= (TextView) findViewById(R.id.tv_hobby);
        tv_signed= (TextView) findViewById(R.id.tv_signed);
        img_chat.setOnClickListener(this);
        ll_person_info= (LinearLayout) findViewById(R.id.ll_person_info);
        // With isLook "1", only ll_bottom shows. Otherwise dislike "1" hides all three areas, and
        // any other dislike value shows only the yes/no row.
        if (type.equals("1")){
            rr_yes_no.setVisibility(View.GONE);
            rr_bottom.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
        }else {
            // The "dislike" extra is read only on this branch, so callers passing isLook "1" need
            // not supply it.
            String dislike = getIntent().getStringExtra("dislike");
            if (dislike.equals("1")){
                rr_yes_no.setVisibility(View.GONE);
            }else {
                rr_yes_no.setVisibility(View.VISIBLE);
            }
            rr_bottom.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }
        // Runs after every findViewById above, because it writes to tv_nickname and img_cover and
        // sets listeners on iv_no and iv_yes.
        initData();
    }

    public void initData(){
        tv_nickname.setText(name);
        GlideImageLoader.loadDefaultImage(this,img,img_cover);
        // Choosing no hides all three bottom areas, and the shown code takes no further action.
        iv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rr_bottom.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                rr_yes_no.setVisibility(View.GONE);
            }
        });
        iv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap of yes. Its confirm listener dismisses the
                // dialog before it changes the bottom areas.
                PersonDialog personDialog=new PersonDialog(PersonDataActivity.this);
                personDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personDialog.dismiss();
                        rr_yes_no.setVisibility(View.GONE);
                        rr_bottom.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                });
                personDialog.show();

            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only img_back and img_chat are matched here; a click from any other view registered with
        // this listener does nothing.
        if (v.getId()==R.id.img_back){
            finish();
        }else if (v.getId()==R.id.img_chat){
            Intent intent=new Intent(mContext,MineChatActivity.class);
            intent.putExtra("name",name);
            // Concatenating with "" turns uid into a String, and a null uid is sent as the text
            // "null".
            intent.putExtra("id",uid+"");
            intent.putExtra("img",img);
            startActivity(intent);
        }
    }


}
