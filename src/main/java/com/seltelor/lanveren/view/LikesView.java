/*
 * A text view that shows a list of people as comma-separated names, each of which can be tapped. A
 * tap passes the bean's t_id to SZUserInfoActivity.startUserActivity. The caller sets the list
 * with setList and then calls refreshText, which rebuilds the spans and installs
 * LinkTouchMovementMethod so taps reach them.
 */
package com.seltelor.lanveren.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZUserInfoActivity;
import com.seltelor.lanveren.bean.NameListBean;

import java.util.List;

public class LikesView extends TextView {

    private List<NameListBean> nameList;
    private Context context;

    public LikesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void refreshText() {
        // A null or empty list leaves the current text unchanged.
        if (nameList == null || nameList.size() <= 0)
            return;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < nameList.size(); i++) {
            final NameListBean bean = nameList.get(i);
            final String t_nickName = bean.t_nickName;
            // The first null nickname ends the loop; later names are skipped, and the text keeps
            // the " , " already added after the previous name.
            if (t_nickName == null)
                break;
            SpannableString ss = createClickableName(t_nickName, bean);
            builder.append(ss);
            // The names A, B and C, for example, give "A , B , C ".
            if (i != nameList.size() - 1)
                builder.append(" , ");
            else {
                builder.append(" ");
            }
        }
        setText(builder);
        // A movement method is needed for taps on a ClickableSpan to be dispatched; both arguments
        // are the same light gray.
        setMovementMethod(new LinkTouchMovementMethod(Color.LTGRAY, Color.LTGRAY));
    }

    public SpannableString createClickableName(String name, final NameListBean bean) {
        SpannableString ss = new SpannableString(name);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Uses the context captured in the constructor.
                SZUserInfoActivity.startUserActivity(context, bean.t_id);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Sets an opaque blue with no underline, replacing the default link look.
                ds.setColor(0xff346dff);
                ds.setUnderlineText(false);
            }
        };
        // The span covers the whole name.
        ss.setSpan(clickable, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setList(List<NameListBean> nameList) {
        // Stores the list only; the displayed text changes after refreshText.
        this.nameList = nameList;
    }


}
