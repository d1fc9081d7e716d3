/*
 * Connects SZVideoPlayFragment's annotated fields and onClick handler to the views of an inflated
 * layout, and undoes that link on request. The constructor looks up each required view by id and
 * casts it into the fragment's field. It gives six clickable views a debouncing listener that
 * forwards to target.onClick. References to those six views are kept so unbind can remove the
 * listeners; unbind then clears every field and the target, after which a second unbind throws.
 */
package com.seltelor.lanveren.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltelor.lanveren.view.SZStarView;
import com.pili.pldroid.player.widget.PLVideoView;
import com.xbywyltjy.ag.R;

public class SZVideoPlayFragment_ViewBinding<T extends SZVideoPlayFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind sets it to null, which marks the binding as
     * cleared.
     */
    protected T target;
    /**
     * The six view fields are held only so unbind can detach their click listeners.
     */
    private View likeView;
    private View textChatView;
    private View giftView;
    private View chatView;
    private View backView;
    private View functionView;

    public SZVideoPlayFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // If source lacks the id the lookup fails, and the quoted text names the field in the
        // error.
        target.plv = Utils.findRequiredViewAsType(source, R.id.plv, "field 'plv'", PLVideoView.class);
        target.nickTv = Utils.findRequiredViewAsType(source, R.id.nick_tv, "field 'nickTv'", TextView.class);
        target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        target.idTv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'idTv'", TextView.class);
        target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
        target.starView = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'starView'", SZStarView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
        target.fansTv = Utils.findRequiredViewAsType(source, R.id.fans_tv, "field 'fansTv'", TextView.class);
        // like_tv is both a field and a click source, so it is found once, cast to ImageView for
        // the field and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.like_tv, "field 'likeTv' and method 'onClick'");
        target.likeTv = Utils.castView(view, R.id.like_tv, "field 'likeTv'", ImageView.class);
        likeView = view;
        // The debouncing listener drops taps that follow another in quick succession before
        // forwarding to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views used only for clicks are kept here and not in the fragment.
        textChatView = Utils.findRequiredView(source, R.id.text_chat_iv, "method 'onClick'");
        textChatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        giftView = Utils.findRequiredView(source, R.id.gift_iv, "method 'onClick'");
        giftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        chatView = Utils.findRequiredView(source, R.id.chat_tv, "method 'onClick'");
        chatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        backView = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        functionView = Utils.findRequiredView(source, R.id.function_iv, "method 'onClick'");
        functionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the null check and the clearing work on one reference.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Nulling these fields is what makes the fragment's plv null checks skip playback calls
        // once the view is gone.
        target.plv = null;
        target.nickTv = null;
        target.ageTv = null;
        target.statusTv = null;
        target.idTv = null;
        target.cityTv = null;
        target.starView = null;
        target.priceTv = null;
        target.fansTv = null;
        target.likeTv = null;
        // Removing the listeners keeps these views from calling back into the fragment after
        // unbind.
        likeView.setOnClickListener(null);
        likeView = null;
        textChatView.setOnClickListener(null);
        textChatView = null;
        giftView.setOnClickListener(null);
        giftView = null;
        chatView.setOnClickListener(null);
        chatView = null;
        backView.setOnClickListener(null);
        backView = null;
        functionView.setOnClickListener(null);
        functionView = null;
        // Cleared last, so a repeated unbind reaches the exception above.
        this.target = null;
    }
}
