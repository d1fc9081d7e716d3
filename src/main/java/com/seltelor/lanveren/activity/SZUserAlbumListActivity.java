/*
 * Lists the signed-in user's album in a three-column grid on top of SZBasePageActivity, filling
 * its URL, item-class, params, adapter and showItems hooks. The data_type extra is read first in
 * onContentAdded, before the base setup runs, and fixes the mode for every hook. "1" means videos,
 * with type "1" and a CloseVideoAdapter. Anything else means photos, with type "0" and an
 * ImageAdapter. A tapped video opens the player with its link, file id, cover and the user's id,
 * and a tapped photo opens the photo viewer.
 */
package com.seltelor.lanveren.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.seltelor.lanveren.base.SZBasePageActivity;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.bean.SZVideoBean;
import com.xbywyltjy.ag.R;

import java.util.List;
import java.util.Map;

import app.adapter.CloseVideoAdapter;
import app.chat.core.adapter.ImageAdapter;

/**
 * The signed-in user's album from the actor page's album endpoint, three to a row: data_type "1"
 * lists the videos, any other value the photos. Pause mode's square page opens it.
 */
public class SZUserAlbumListActivity extends SZBasePageActivity<SZVideoBean> {

    /**
     * Chooses the adapter, the request's type value and where showItems sends items.
     */
    private boolean mVideos;
    private CloseVideoAdapter mVideoAdapter;
    private ImageAdapter mImageAdapter;

    @Override
    protected void onContentAdded() {
        // A missing extra gives null, which is not "1", so photos are the default.
        mVideos = "1".equals(getIntent().getStringExtra("data_type"));
        setTitle(R.string.my_album);
        super.onContentAdded();
        // Three items per row in both modes.
        mContentRv.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected String getUrl() {
        return "https://api.app.example/api/app/getAlbumList.html";
    }

    @Override
    protected Class<SZVideoBean> getItemClass() {
        return SZVideoBean.class;
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("coverUserId", getLoginUserId());
        // type follows the mode: "1" for videos, "0" for photos.
        params.put("type", mVideos ? "1" : "0");
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        if (mVideos) {
            mVideoAdapter = new CloseVideoAdapter(this);
            mVideoAdapter.setOnItemClickListener(new CloseVideoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes the base class's mItems directly, so the adapter must show
                    // items in the same order.
                    SZVideoBean video = mItems.get(position);
                    Intent intent = new Intent(SZUserAlbumListActivity.this, SZActorVideoPlayActivity.class);
                    intent.putExtra("video_url", video.t_addres_url);
                    // The login id must be a decimal integer string here, or parseInt throws.
                    intent.putExtra("actor_id", Integer.parseInt(getLoginUserId()));
                    intent.putExtra("file_id", video.t_id);
                    intent.putExtra("cover_url", video.t_video_img);
                    startActivity(intent);
                }
            });
            return mVideoAdapter;
        }
        mImageAdapter = new ImageAdapter(this);
        mImageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SZUserAlbumListActivity.this, SZPhotoActivity.class);
                intent.putExtra("image_url", mItems.get(position).t_addres_url);
                startActivity(intent);
            }
        });
        return mImageAdapter;
    }

    @Override
    protected void showItems(List<SZVideoBean> items) {
        // Each call wraps the items in a new SZPageBean. Only the adapter built for the current
        // mode exists, so the same flag must pick it here.
        SZPageBean<SZVideoBean> page = new SZPageBean<>();
        page.data = items;
        if (mVideos) {
            mVideoAdapter.setPage(page);
        } else {
            mImageAdapter.setPage(page);
        }
    }
}
