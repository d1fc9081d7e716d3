/*
 * A vertical viewer with one video per page. It starts at the tapped position of a list passed in
 * the intent, and appends more pages of the same query when the user pulls up at the end. The
 * paging layout manager reports page changes through a TransferListener. playVideo then binds the
 * settled page's holder to a looping player and a tap-to-pause toggle. mPosition is the page on
 * screen and is read by play, the pay callback and the report button; mPage is the last loaded
 * server page and feeds the next load-more request.
 */
package com.seltelor.lanveren.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.pili.pldroid.player.widget.PLVideoView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.bean.SZVideoBean;
import com.seltelor.lanveren.layoutmanager.SZViewPagerLayoutManager;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.VideoPagerAdapter;
import app.chat.net.BaseResponseCallback;
import app.net.callback.TransferListener;
import okhttp3.Call;

/**
 * 视频一页一页竖着翻：从视频列表的第 position 个开始，翻到底时上拉加载下一页（page、queryType 与列表相同）。
 * 可看的视频停在哪页就播哪页，点一下暂停或继续；锁定的视频点锁层付费。
 */
public class SZVideoPagerActivity extends SZBaseActivity {

    RecyclerView rv;
    SmartRefreshLayout refreshLayout;

    private VideoPagerAdapter mAdapter;
    /**
     * Adapter index of the page on screen. It starts at the intent's position.
     */
    private int mPosition;
    /**
     * The last server page already in the adapter. Load-more asks for mPage + 1, and only a
     * successful reply moves it forward.
     */
    private int mPage;
    private int mQueryType;

    /**
     * Opens the pager. The list is copied into an ArrayList so it can travel as a Serializable
     * extra. Page and queryType let load-more continue where the caller's list stopped.
     */
    public static void start(Activity activity, List<SZVideoBean> videos, int position, int page, int queryType) {
        Intent intent = new Intent(activity, SZVideoPagerActivity.class);
        intent.putExtra("videos", new ArrayList<>(videos));
        intent.putExtra("position", position);
        intent.putExtra("page", page);
        intent.putExtra("query_type", queryType);
        activity.startActivity(intent);
    }

    @Override
    protected View getContentView() {
        return inflate(R.layout.sz_activity_video_pager_layout);
    }

    @Override
    protected boolean supportFullScreen() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onContentAdded() {
        needHeader(false);
        mPosition = getIntent().getIntExtra("position", 0);
        // When the extras are missing, the defaults are position 0, page 1 and query type 0.
        mPage = getIntent().getIntExtra("page", 1);
        mQueryType = getIntent().getIntExtra("query_type", 0);

        // Only pull-up loading is used; pull-down refresh is turned off.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getVideoList(mPage + 1);
            }
        });

        SZViewPagerLayoutManager layoutManager = new SZViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);
        mAdapter = new VideoPagerAdapter(this) {
            @Override
            public void onFollowStarted() {
                showLoadingDialog();
            }

            @Override
            public void onFollowFinished() {
                dismissLoadingDialog();
            }

            /**
             * 付费成功后该页重新绑定，绑定完再播放。
             */
            @Override
            public void onAnchorChanged() {
                // playVideo returns without doing anything if no holder is laid out yet at
                // mPosition, which is why the call is queued on the RecyclerView.
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(mPosition);
                    }
                });
            }
        };
        // The intent's list becomes the adapter's first content. The unchecked cast depends on
        // start() having put a List of SZVideoBean under "videos".
        mAdapter.updateVideos((List<SZVideoBean>) getIntent().getSerializableExtra("videos"), true);
        rv.setAdapter(mAdapter);
        // Jumps straight to the tapped video before any page callback fires.
        layoutManager.scrollToPosition(mPosition);
        layoutManager.setPageListener(new TransferListener() {
            // 停在某页
            @Override
            public void onProgress(int position, boolean isLast) {
                // Repeated reports for the page already shown are ignored, so a settled page does
                // not restart.
                if (position != mPosition) {
                    mPosition = position;
                    playVideo(position);
                }
            }

            // 某页移出时适配器已停止它的播放
            @Override
            public void onFinish(boolean isNext, int position) {
            }

            // 第一页摆好
            @Override
            public void onCancel() {
                // Queued so the first page's holder exists when playVideo looks it up. Here
                // mPosition still holds the starting position.
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(mPosition);
                    }
                });
            }
        });
    }

    /**
     * 只播可看的视频；锁定的留着封面和锁层。
     */
    private void playVideo(int position) {
        // A page that is not laid out has no holder, and then nothing plays.
        VideoPagerAdapter.VideoViewHolder holder = (VideoPagerAdapter.VideoViewHolder) rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        SZVideoBean video = mAdapter.getVideo(position);
        // No player is started for a locked video.
        if (!video.canSee()) {
            return;
        }
        final PLVideoView videoView = holder.videoView;
        final View pauseView = holder.pauseView;
        videoView.setVideoPath(video.t_addres_url);
        videoView.setLooping(true);
        videoView.setTag(position);
        videoView.start();
        pauseView.setVisibility(View.GONE);
        // A tap on a playing video pauses it and shows the pause icon; a tap on a paused one
        // resumes it and hides the icon. The listener is replaced each time the page is played.
        holder.clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    pauseView.setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    pauseView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 下一页视频接在后面；不足 10 个即没有更多。
     */
    private void getVideoList(final int page) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getLoginUserId());
        map.put("page", String.valueOf(page));
        map.put("queryType", String.valueOf(mQueryType));
        OkHttpUtils.post()
                .url("https://api.example/api/app/getVideoList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(map))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZVideoBean>>>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error path still ends the load-more spinner, so the user can pull
                        // again.
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(SZVideoPagerActivity.this, R.string.system_error);
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZVideoBean>> response, int id) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response == null || response.m_istatus != 1 || response.m_object == null
                                || response.m_object.data == null) {
                            ToastUtil.showToastResIn(SZVideoPagerActivity.this, R.string.system_error);
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        List<SZVideoBean> data = response.m_object.data;
                        // mPage moves forward only on success, so a failed load-more asks for the
                        // same page next time.
                        mPage = page;
                        // The old item count is where insertion starts: with 20 loaded and 10 new,
                        // positions 20 to 29 are reported as inserted.
                        int start = mAdapter.getItemCount();
                        mAdapter.updateVideos(data, false);
                        mAdapter.notifyItemRangeInserted(start, data.size());
                        if (data.size() >= 10) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.complain_iv:
                // Reports the video on screen. The check guards against mPosition being past the
                // adapter's items.
                if (mPosition < mAdapter.getItemCount()) {
                    Intent intent = new Intent(this, SZReportActivity.class);
                    // The reported user is the video owner's id, passed as "actor_id".
                    intent.putExtra("actor_id", mAdapter.getVideo(mPosition).t_user_id);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
