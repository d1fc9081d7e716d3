/*
 * Shows the users the signed-in user has blocked and lets them unblock one at a time. The page
 * base class gets the list address, the row type and the adapter through getUrl, getItemClass and
 * createAdapter, and showItems puts rows into BlackAdapter. Tapping a row's remove button calls
 * removeBlack. That posts a signed request and, on success, drops the row from the base's mItems
 * list, refreshes the adapter and toggles the base's empty view.
 */
package com.seltelor.lanveren.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.base.SZBasePageActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZFansBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.net.BaseResponseCallback;

/**
 * The users the signed-in user blocked; a row's button takes the user off the list.
 */
public class SZBlackListActivity extends SZBasePageActivity<SZFansBean> {

    /**
     * A single adapter instance, created with the activity, is returned to the base by
     * createAdapter and also filled by showItems and removeBlack, so all three act on the same
     * rows.
     */
    private final BlackAdapter mAdapter = new BlackAdapter();

    @Override
    protected void onContentAdded() {
        setTitle(R.string.black_list);
        super.onContentAdded();
    }

    @Override
    protected String getUrl() {
        return "https://app.example/api/app/getBlackUserList.html";
    }

    @Override
    protected Class<SZFansBean> getItemClass() {
        return SZFansBean.class;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return mAdapter;
    }

    @Override
    protected void showItems(List<SZFansBean> items) {
        mAdapter.setItems(items);
    }

    /**
     * Sends the logged-in user and the row's t_id as coverUserId, signed into the single "param"
     * field. Only a status of 1 counts as success. A null response or any other status shows the
     * generic error and leaves the list as it was.
     */
    private void removeBlack(final SZFansBean bean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getLoginUserId());
        params.put("coverUserId", String.valueOf(bean.t_id));
        OkHttpUtils.post().url("https://app.example/api/app/delBlackUser.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(params))
                .build().execute(new BaseResponseCallback<SZBaseResponse<String>>() {
            @Override
            public void onResponse(SZBaseResponse<String> response, int id) {
                // The reply can arrive after the screen started closing; returning here keeps it
                // from touching the list and views of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.m_istatus == 1) {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.black_remove_ok);
                    // The bean passed in is the same object that was bound to the tapped row, so
                    // removing it from mItems drops that row.
                    mItems.remove(bean);
                    mAdapter.setItems(mItems);
                    // Once the last row is gone the empty hint shows; while rows remain it stays
                    // hidden.
                    emptyTv.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    ToastUtil.showToastResIn(getApplicationContext(), R.string.system_error);
                }
            }
        });
    }

    class BlackAdapter extends RecyclerView.Adapter<BlackAdapter.Holder> {

        /**
         * Starts empty so getItemCount returns 0 before the first load. setItems replaces this
         * reference rather than copying, and callers must pass a non-null list because
         * getItemCount reads its size.
         */
        private List<SZFansBean> items = new ArrayList<>();

        void setItems(List<SZFansBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(SZBlackListActivity.this)
                    .inflate(R.layout.sz_item_black_list_recycler_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final SZFansBean bean = items.get(position);
            holder.nameTv.setText(bean.t_nickName);
            // A row with no head image URL, null or empty, gets the bundled default head picture
            // instead of an image load.
            if (!TextUtils.isEmpty(bean.t_handImg)) {
                GlideImageLoader.loadHeadImage(SZBlackListActivity.this, bean.t_handImg, holder.headIv);
            } else {
                holder.headIv.setImageResource(R.drawable.sz_default_head_img);
            }
            // The listener is set again on every bind, so a recycled holder unblocks the user now
            // shown in that row, not the one it showed first.
            holder.removeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeBlack(bean);
                }
            });
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView headIv;
            TextView nameTv;
            TextView removeTv;

            Holder(View view) {
                super(view);
                headIv = view.findViewById(R.id.head_iv);
                nameTv = view.findViewById(R.id.name_tv);
                removeTv = view.findViewById(R.id.remove_tv);
            }
        }
    }
}
