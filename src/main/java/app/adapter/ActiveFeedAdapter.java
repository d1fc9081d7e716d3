/*
 * Binds a RecyclerView feed of posts. Each row shows the author's details, text that can expand,
 * zero or more attached images or a video, like and gift name lists, a comment preview and action
 * buttons. onBindViewHolder fills one ItemViewHolder from the list given to setData and passes the
 * text and media to bindContent. Taps open other activities, show the pay or more dialogs, or send
 * signed POST requests. Successful like, gift and pay responses update both the row's views and
 * the matching bean, so a later rebind shows the same values. The gift flow runs through
 * GiftButtonListener, which reuses the adapter-wide confirmDialog field.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZActiveCommentActivity;
import com.seltelor.lanveren.activity.SZActorVideoPlayActivity;
import com.seltelor.lanveren.activity.SZNewVipCenterActivity;
import com.seltelor.lanveren.activity.SZPhotoActivity;
import com.seltelor.lanveren.activity.SZPhotoViewActivity;
import com.seltelor.lanveren.activity.SZReportActivity;
import com.seltelor.lanveren.base.SZAppManager;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.NameListBean;
import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.seltelor.lanveren.helper.GoldNotEnoughLauncher;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.TimeUtil;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.ConfirmDialog;
import com.seltelor.lanveren.view.LikesView;
import com.seltelor.lanveren.view.SZExpandTextView;
import com.xbywyltjy.ag.R;

import app.chat.net.BaseResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has a single view type, so every row is an ItemViewHolder, and onBindViewHolder relies on that
 * cast.
 */
public class ActiveFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used as the context for inflation, image loading and resources, as the source of the login
     * user id and VIP flag, and to start activities. It is package-private because
     * GiftButtonListener reads it.
     */
    SZBaseActivity activity;
    /**
     * Starts empty and is replaced as a whole by setData, which stores the caller's list itself.
     * getItemCount and findBean both treat null as an empty list.
     */
    private List<SZActiveBean<SZActiveFileBean>> activeList = new ArrayList<>();
    /**
     * Replaced on every bind of a row that has comments, so it only refers to the adapter of the
     * most recently bound row.
     */
    private CommentAdapter commentAdapter;
    /**
     * Created lazily by GiftButtonListener on the first gift tap and then shared by all rows.
     * DismissListener and GiftConfirmListener both dismiss it through this field.
     */
    ConfirmDialog confirmDialog;

    public ActiveFeedAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Network callbacks use this to find their post by dynamicId rather than by adapter position.
     * It is a linear scan that skips null entries and returns the first match, or null when the
     * list is null or has no match.
     */
    private SZActiveBean<SZActiveFileBean> findBean(int dynamicId) {
        if (activeList != null) {
            for (SZActiveBean<SZActiveFileBean> b : activeList) {
                if (b != null && b.dynamicId == dynamicId) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Sends the like request for one post. Only a response with status 1 changes anything: the
     * heart views, the name list and the bean. Error callbacks and other statuses leave the row as
     * it was.
     */
    private void giveThumbsUp(final TextView textView, final ImageView imageView, final LinearLayout ll_dz, final LikesView dz, final int dynamicId, final List<NameListBean> nameListBeans) {
        final String requestUrl = "https://prd.app.example/api/app/giveTheThumbsUp.html";
        Map<String, String> paramsMap = new HashMap<>();
        // Both values go into one map, and SignedParamsBuilder turns that map into the single
        // "param" form field that is posted.
        paramsMap.put("userId", activity.getLoginUserId());
        paramsMap.put("dynamicId", String.valueOf(dynamicId));
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url(requestUrl);
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            // The heart click listener checks this selected state, so setting it
                            // here stops a second like from this row until the row is rebound.
                            imageView.setSelected(true);
                            String countString = textView.getText().toString().trim();
                            // The new count is read back from the displayed text, so "12" becomes
                            // "13". The bean's praiseCount is also raised by one below, so both
                            // stay in step.
                            int count = Integer.parseInt(countString) + 1;
                            String newCountString = String.valueOf(count);
                            textView.setText(newCountString);
                            imageView.setBackgroundResource(R.mipmap.yizan);
                            NameListBean beanTemp = new NameListBean();
                            beanTemp.t_id = SZAppManager.getInstance().getUserInfo().t_id;
                            beanTemp.t_nickName = SZAppManager.getInstance().getUserInfo().nickName;
                            // The current user goes first in the list. nameListBeans is the bean's
                            // own praiseNameList, passed from onBindViewHolder, so this change
                            // stays on the bean.
                            nameListBeans.add(0, beanTemp);
                            // The bean is updated as well, so a rebind from scrolling or
                            // notifyDataSetChanged keeps the liked state and the new count.
                            SZActiveBean<SZActiveFileBean> likedBean = findBean(dynamicId);
                            if (likedBean != null) {
                                likedBean.isPraise = 1;
                                likedBean.praiseCount++;
                            }
                            // The container was hidden at bind time if the list was empty before
                            // this like, so it is shown again here.
                            ll_dz.setVisibility(View.VISIBLE);
                            dz.setList(nameListBeans);
                            dz.refreshText();
                            ToastUtil.showToastResIn(activity,R.string.heart_success);
                        }
                    }
                });
    }

    /**
     * Sets up the text block and the media block of a row separately. The media layout depends on
     * the file count: one file uses a single large frame, two files use a side-by-side pair, and
     * three or more use a three-column grid.
     */
    private void bindContent(final ItemViewHolder holder, final SZActiveBean<SZActiveFileBean> activeBean) {
        String content = activeBean.t_content;
        // Null or empty text hides the whole text block, including the see-more label.
        if (!TextUtils.isEmpty(content)) {
            holder.textContentLayout.setVisibility(View.VISIBLE);

            // The callbacks only set the label: it is hidden when the text fits, reads "collapse"
            // once expanded, and reads "see all" once collapsed.
            holder.expandText.setContent(content, false, new SZExpandTextView.ExpandListener() {
                @Override
                public void onNoExpand() {
                    holder.seeMoreText.setVisibility(View.GONE);
                }

                @Override
                public void onExpanded() {
                    holder.seeMoreText.setVisibility(View.VISIBLE);
                    holder.seeMoreText.setText(activity.getResources().getString(R.string.collapse));
                }

                @Override
                public void onCollapsed() {
                    holder.seeMoreText.setVisibility(View.VISIBLE);
                    holder.seeMoreText.setText(activity.getResources().getString(R.string.see_all));
                }
            });

            holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle decides by comparing the label with the see-all string, so the
                    // label text is the only record of whether the text is expanded. "See all"
                    // expands the text and any other label collapses it.
                    if (holder.seeMoreText.getText().toString().trim().equals(activity.getResources().getString(R.string.see_all))) {
                        holder.expandText.setChanged(true);
                        holder.seeMoreText.setText(activity.getResources().getString(R.string.collapse));
                    }else {
                        holder.expandText.setChanged(false);
                        holder.seeMoreText.setText(activity.getResources().getString(R.string.see_all));
                    }
                }
            });
        } else {
            holder.textContentLayout.setVisibility(View.GONE);
        }

        final List<SZActiveFileBean> files = activeBean.dynamicFiles;
        // A null or empty file list hides the whole media frame.
        if (files != null && files.size() > 0) {
            holder.imageFrame.setVisibility(View.VISIBLE);
            // Every branch sets the visibility of all three layouts because holders are recycled
            // and may still show the layout from a previous post.
            if (files.size() == 1) {
                final SZActiveFileBean firstFile = files.get(0);
                holder.oneImageFrame.setVisibility(View.VISIBLE);
                holder.twoImageLayout.setVisibility(View.GONE);
                holder.threeImageRecycler.setVisibility(View.GONE);
                // The single image is requested at 180 × 240 dp, converted to pixels for the
                // loader.
                int width = DensityUtil.dp2px(activity,180);
                int height = DensityUtil.dp2px(activity,240);
                String imageUrl;
                // A file of type 1 is handled as a video: its cover image is shown and a tap opens
                // the video player. Any other type shows the file URL itself and opens the photo
                // screen.
                if (firstFile.t_file_type == 1) {
                    imageUrl = firstFile.t_cover_img_url;
                }else {
                    imageUrl = firstFile.t_file_url;
                }
                if(!TextUtils.isEmpty(imageUrl)){
                    // A file is locked when it has a price (t_gold > 0) and has not been paid for
                    // (isConsume == 0). A locked file shows the lock overlay and is loaded with
                    // loadImageWithSizeFade instead of loadImageCropped.
                    if(firstFile.t_gold>0 && firstFile.isConsume==0){
                        holder.oneLockFrame.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithSizeFade(activity, imageUrl, holder.oneImage, width, height);
                    }else {
                        holder.oneLockFrame.setVisibility(View.GONE);
                        GlideImageLoader.loadImageCropped(activity, imageUrl, holder.oneImage, width, height);
                    }
                }else {
                    // With no URL the single frame is hidden. Its click listener below is still
                    // set but cannot be reached.
                    holder.oneImageFrame.setVisibility(View.GONE);
                }
                // The duration label is shown only for a video whose time text is not empty.
                if (!TextUtils.isEmpty(firstFile.t_video_time) && firstFile.t_file_type == 1) {
                    holder.videoTimeText.setVisibility(View.VISIBLE);
                    holder.videoTimeText.setText(firstFile.t_video_time);
                } else {
                    holder.videoTimeText.setVisibility(View.GONE);
                }
                holder.oneImageFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both file kinds first ask needsPayment. The pay dialog gets type 1 for a
                        // video and type 0 for a picture, and payForFile later uses that type to
                        // choose the viewer.
                        if (firstFile.t_file_type == 1) {
                            if (needsPayment(firstFile, activeBean.t_id)) {
                                showPayDialog(1, firstFile, activeBean.t_id);
                            } else {
                                Intent intent = new Intent(activity, SZActorVideoPlayActivity.class);
                                intent.putExtra("from_where", 5);
                                intent.putExtra("video_url", firstFile.t_file_url);
                                intent.putExtra("file_id", firstFile.t_id);
                                intent.putExtra("actor_id", activeBean.t_id);
                                intent.putExtra("cover_url",firstFile.t_cover_img_url);
                                activity.startActivity(intent);
                            }
                        } else {
                            if (needsPayment(firstFile, activeBean.t_id)) {
                                showPayDialog(0, firstFile, activeBean.t_id);
                            } else {
                                Intent intent = new Intent(activity, SZPhotoActivity.class);
                                intent.putExtra("image_url", firstFile.t_file_url);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });
            } else if (files.size() == 2) {
                holder.oneImageFrame.setVisibility(View.GONE);
                holder.twoImageLayout.setVisibility(View.VISIBLE);
                holder.threeImageRecycler.setVisibility(View.GONE);
                final SZActiveFileBean firstFile = files.get(0);
                // Each of the two images is requested at 126 × 135 dp and loaded from t_file_url,
                // even for a video, because this layout never uses the cover URL.
                int width = DensityUtil.dp2px(activity,126);
                int height = DensityUtil.dp2px(activity,135);
                if(!TextUtils.isEmpty(firstFile.t_file_url)){
                    holder.twoImageOne.setVisibility(View.VISIBLE);
                    if(firstFile.t_gold>0 && firstFile.isConsume==0){
                        holder.twoLockOne.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithSizeFade(activity, firstFile.t_file_url, holder.twoImageOne, width, height);
                    }else {
                        holder.twoLockOne.setVisibility(View.GONE);
                        GlideImageLoader.loadImageCropped(activity, firstFile.t_file_url, holder.twoImageOne, width, height);
                    }
                }else {
                    // A missing URL hides both the image and its lock, so a recycled holder shows
                    // neither.
                    holder.twoLockOne.setVisibility(View.GONE);
                    holder.twoImageOne.setVisibility(View.GONE);
                }
                final SZActiveFileBean secondFile = files.get(1);
                if(!TextUtils.isEmpty(secondFile.t_file_url)){
                    holder.twoImageTwo.setVisibility(View.VISIBLE);
                    if(secondFile.t_gold>0 && secondFile.isConsume==0){
                        holder.twoLockTwo.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithSizeFade(activity, secondFile.t_file_url, holder.twoImageTwo, width, height);
                    }else {
                        holder.twoLockTwo.setVisibility(View.GONE);
                        GlideImageLoader.loadImageCropped(activity, secondFile.t_file_url, holder.twoImageTwo, width, height);
                    }
                }else {
                    holder.twoLockTwo.setVisibility(View.GONE);
                    holder.twoImageTwo.setVisibility(View.GONE);
                }
                // Each frame checks payment for its own file only. The viewer gets the whole file
                // list plus the tapped index, so it opens at that image.
                holder.twoImageOneFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needsPayment(firstFile, activeBean.t_id)) {
                            showPayDialog(0, firstFile, activeBean.t_id);
                        } else {
                            Intent intent = new Intent(activity, SZPhotoViewActivity.class);
                            intent.putExtra("image_url", (Serializable) files);
                            intent.putExtra("click_position", 0);
                            intent.putExtra("actor_id", activeBean.t_id);
                            activity.startActivity(intent);
                        }
                    }
                });
                holder.twoImageTwoFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needsPayment(secondFile, activeBean.t_id)) {
                            showPayDialog(0, secondFile, activeBean.t_id);
                        } else {
                            Intent intent = new Intent(activity, SZPhotoViewActivity.class);
                            intent.putExtra("image_url", (Serializable) files);
                            intent.putExtra("click_position", 1);
                            activity.startActivity(intent);
                        }
                    }
                });
            } else {
                // Three or more files use a three-column grid. A new layout manager and
                // ActiveFileAdapter are created on every bind, so no grid state carries over
                // between posts.
                holder.oneImageFrame.setVisibility(View.GONE);
                holder.twoImageLayout.setVisibility(View.GONE);
                holder.threeImageRecycler.setVisibility(View.VISIBLE);
                GridLayoutManager fileLayoutManager = new GridLayoutManager(activity, 3);
                ActiveFileAdapter activeFileAdapter = new ActiveFileAdapter(activity);
                holder.threeImageRecycler.setLayoutManager(fileLayoutManager);
                holder.threeImageRecycler.setAdapter(activeFileAdapter);
                // The owner id is copied into a final local so the grid's click listener can use
                // it for the payment check.
                final int t_id = activeBean.t_id;
                activeFileAdapter.setOnFileClickListener(new ActiveFileAdapter.OnFileClickListener() {
                    @Override
                    public void onFileClick(int position, SZActiveFileBean fileBean) {
                        // The position reported by the grid adapter becomes click_position, so the
                        // viewer starts at the tapped file.
                        if (needsPayment(fileBean, t_id)) {
                            showPayDialog(0, fileBean, t_id);
                        } else {
                            Intent intent = new Intent(activity, SZPhotoViewActivity.class);
                            intent.putExtra("image_url", (Serializable) files);
                            intent.putExtra("click_position", position);
                            activity.startActivity(intent);
                        }
                    }
                });
                // The files are handed over after the listener is registered, so the grid's first
                // layout already has its click handler.
                activeFileAdapter.setFiles(files);
            }
        } else {
            holder.imageFrame.setVisibility(View.GONE);
        }
    }

    /**
     * True only when all four hold: the file has a price, it has not been paid for, getUserVip()
     * returns 1, and the login user is not the owner. For example, price 5, unpaid, VIP 1, user 10
     * and owner 20 gives true; the same file with user 20 gives false. The login id string is
     * parsed as an int.
     */
    private boolean needsPayment(SZActiveFileBean fileBean, int t_id) {
        int userId = Integer.parseInt(activity.getLoginUserId());
        return (fileBean.t_gold > 0 && fileBean.isConsume == 0 && activity.getUserVip() == 1) && userId != t_id;
    }

    /**
     * Pays for one file and then opens it: type 0 opens the photo screen and any other type opens
     * the video player. Statuses 1 and 2 count as success, -1 starts the not-enough-gold flow, and
     * any other status, a null response or a network error shows the system error toast.
     */
    private void payForFile(final int type, final SZActiveFileBean bean, final int actorId) {
        final String requestUrl = "https://prd.app.example/api/app/dynamicPay.html";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", activity.getLoginUserId());
        paramsMap.put("fileId", String.valueOf(bean.t_id));
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url(requestUrl);
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback handles the error first, and then the user sees a
                        // generic error toast.
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(activity, R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null) {
                            switch (response.m_istatus) {
                                case 1:
                                case 2:
                                    ToastUtil.showToastResIn(activity, R.string.pay_success);
                                    // Marking the shared bean as paid makes needsPayment return
                                    // false for this file from now on. notifyDataSetChanged then
                                    // rebinds the rows so the lock overlay disappears.
                                    bean.isConsume = 1;
                                    notifyDataSetChanged();
                                    if (type == 0) {
                                        Intent intent = new Intent(activity, SZPhotoActivity.class);
                                        intent.putExtra("image_url", bean.t_file_url);
                                        activity.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(activity, SZActorVideoPlayActivity.class);
                                        intent.putExtra("from_where", 5);
                                        intent.putExtra("video_url", bean.t_file_url);
                                        intent.putExtra("actor_id", actorId);
                                        intent.putExtra("file_id", bean.t_id);
                                        intent.putExtra("cover_url", bean.t_cover_img_url);
                                        activity.startActivity(intent);
                                    }
                                    break;
                                case -1:
                                    GoldNotEnoughLauncher.launch(activity);
                                    break;
                                default:
                                    ToastUtil.showToastResIn(activity, R.string.system_error);
                                    break;
                            }
                        } else {
                            ToastUtil.showToastResIn(activity, R.string.system_error);
                        }
                    }
                });
    }

    /**
     * Wires the more dialog's buttons: cancel just closes it, and report opens the report screen
     * for this post's owner and then closes it.
     */
    private void bindMoreDialog(View dialogView, final Dialog dialog, final int actorId) {
        TextView cancelText = (TextView) dialogView.findViewById(R.id.cancel_tv);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView reportText = (TextView) dialogView.findViewById(R.id.report_tv);
        reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SZReportActivity.class);
                intent.putExtra("actor_id", actorId);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills the pay dialog. The message is built as a prefix string, the price, then a gold
     * suffix, using the picture prefix for type 0 and the video prefix otherwise; a price of 20
     * reads prefix + "20" + suffix. Confirm calls payForFile and closes the dialog straight away,
     * without waiting for the reply.
     */
    private void bindPayDialog(View dialogView, final Dialog dialog, final int type, final SZActiveFileBean bean, final int actorId) {
        TextView desText = (TextView) dialogView.findViewById(R.id.des_tv);
        int gold = bean.t_gold;
        if (type == 0) {
            desText.setText(activity.getResources().getString(R.string.see_picture_need) + gold + activity.getResources().getString(R.string.gold));
        } else {
            desText.setText(activity.getResources().getString(R.string.see_video_need) + gold + activity.getResources().getString(R.string.gold));
        }
        TextView upVip = (TextView) dialogView.findViewById(R.id.update_iv);

        upVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upgrade button offers the VIP center instead of paying, and the dialog
                // closes after that screen starts.
                Intent intent = new Intent(activity, SZNewVipCenterActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        TextView cancelText = (TextView) dialogView.findViewById(R.id.cancel_tv);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirmText = (TextView) dialogView.findViewById(R.id.confirm_tv);
        confirmText.setText("支付");
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payForFile(type, bean, actorId);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends a gift for a post. It is package-private so GiftConfirmListener can call it;
     * coverUserId is the post owner's t_id. Status 1 raises the shown count and the bean's
     * popularGiftCount and moves the current user to the front of the name list. Status -1 starts
     * the not-enough-gold flow, and every other outcome is ignored.
     */
    final void popularGift(final TextView giftCount, final LinearLayout giftLayout, final LikesView giftLikesView, final int dynamicId, int coverUserId, final List<NameListBean> giftNameList) {
        final String requestUrl = "https://prd.app.example/api/app/popularGift.html";
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", activity.getLoginUserId());
        paramsMap.put("dynamicId", String.valueOf(dynamicId));
        paramsMap.put("coverConsumeUserId", coverUserId + "");
        PostFormBuilder paramsBuilder = OkHttpUtils.post();
        paramsBuilder.url(requestUrl);
        paramsBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramsMap));
        paramsBuilder.build().execute(new BaseResponseCallback<SZBaseResponse>() {
                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if (response != null && response.m_istatus == 1) {
                            giftCount.setSelected(true);
                            // As with likes, the count comes from the displayed text, so "3"
                            // becomes "4".
                            String countString = giftCount.getText().toString().trim();
                            int count = Integer.parseInt(countString) + 1;
                            String newCountString = String.valueOf(count);
                            giftCount.setText(newCountString);
                            // The bean count is raised as well, so a rebind keeps the new total.
                            SZActiveBean<SZActiveFileBean> giftBean = findBean(dynamicId);
                            if (giftBean != null) {
                                giftBean.popularGiftCount++;
                            }
                            // an earlier entry of the current user moves to the front
                            for (int i = 0; i < giftNameList.size(); i++) {
                                NameListBean temp = giftNameList.get(i);
                                if (temp.t_id == SZAppManager.getInstance().getUserInfo().t_id) {
                                    giftNameList.remove(i);
                                    break;
                                }
                            }
                            // Continuing the loop above: [A, me, B] loses "me" at index 1, giving
                            // [A, B], and then becomes [me, A, B]. Only the first match is removed
                            // because the loop breaks there, so the current user appears at most
                            // once.
                            NameListBean beanTemp = new NameListBean();
                            beanTemp.t_id = SZAppManager.getInstance().getUserInfo().t_id;
                            beanTemp.t_nickName = SZAppManager.getInstance().getUserInfo().nickName;
                            giftNameList.add(0, beanTemp);
                            // giftNameList is the bean's own list, so the reordered names also
                            // last across rebinds.
                            giftLayout.setVisibility(View.VISIBLE);
                            giftLikesView.setList(giftNameList);
                            giftLikesView.refreshText();
                            ToastUtil.showToastText("赠送成功");
                        }else {
                            // Only status -1 gets a reaction, so the user sees nothing for other
                            // failures.
                            if(response != null && response.m_istatus==-1){
                                GoldNotEnoughLauncher.launch(activity);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the more dialog as a bottom sheet: full screen width, bottom gravity, a slide
     * animation, and it closes on a touch outside.
     */
    private void showMoreDialog(final int actorId) {
        Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.sz_dialog_active_more_layout, null);
        bindMoreDialog(dialogView, dialog, actorId);
        dialog.setContentView(dialogView);

        Point outSize = new Point();
        // The screen width in pixels, from the default display, becomes the dialog window's width.
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = outSize.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(true);

        // The dialog is skipped when the activity is finishing, because Android cannot attach a
        // dialog window to a closing activity.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the pay dialog centred and at full screen width. A touch outside does not close it, so
     * the user must choose upgrade, cancel or pay.
     */
    private void showPayDialog(final int type, final SZActiveFileBean bean, final int actorId) {
        Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.sz_dialog_pay_video_layout, null);
        bindPayDialog(dialogView, dialog, type, bean, actorId);
        dialog.setContentView(dialogView);

        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = outSize.x;
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);

        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return activeList != null ? activeList.size() : 0;
    }

    /**
     * Keeps the caller's list rather than a copy. Later like, gift and pay callbacks change beans
     * in this list, and every row is rebound here.
     */
    public void setData(List<SZActiveBean<SZActiveFileBean>> data) {
        this.activeList = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw bean type is used here, and the anonymous listeners below all capture this bean.
        final SZActiveBean bean = activeList.get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The header fields and the action listeners are bound only for a non-null bean.
        if (bean != null) {
            String headUrl = bean.t_handImg;
            if (!TextUtils.isEmpty(headUrl)) {
                int width = DensityUtil.dp2px(activity,40);
                int height = DensityUtil.dp2px(activity,40);
                // The avatar is requested at 40 × 40 dp. Without a URL the default head image is
                // used, so a recycled row does not keep the previous avatar.
                GlideImageLoader.loadImageWithSizeBlur(activity, headUrl, itemViewHolder.headImage, width, height);
            } else {
                itemViewHolder.headImage.setImageResource(R.drawable.sz_default_head_img);
            }
            String nickName = bean.t_nickName;
            if (!TextUtils.isEmpty(nickName)) {
                itemViewHolder.nickName.setText(nickName);
            } else {
                // The name is cleared explicitly so a recycled holder does not show the previous
                // post's name.
                itemViewHolder.nickName.setText("");
            }
            itemViewHolder.giftCountText.setText(bean.popularGiftCount + "");
            // t_sex 0 shows the woman icon and any other value shows the man icon.
            if (bean.t_sex == 0) {
                itemViewHolder.genderImage.setImageResource(R.mipmap.gender_woman);
            } else {
                itemViewHolder.genderImage.setImageResource(R.mipmap.gender_man);
            }
            // Hidden in pause mode or when the user's review flag is "1". getUserInfo().review
            // may be null.
            if(PauseConfig.shouldUsePauseActivity() || "1".equals(SZAppManager.getInstance().getUserInfo().review)){
                itemViewHolder.giftLayout.setVisibility(View.GONE);
            }
            int age = bean.t_age;
            // An age of zero or less hides the age label.
            if (age > 0) {
                itemViewHolder.ageText.setText(String.valueOf(age));
                itemViewHolder.ageText.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.ageText.setVisibility(View.GONE);
            }
            long createTime = bean.t_create_time;
            // A creation time of zero or less hides the time label. Otherwise TimeUtil formats the
            // value.
            if (createTime > 0) {
                itemViewHolder.timeText.setText(TimeUtil.formatTime(createTime));
                itemViewHolder.timeText.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.timeText.setVisibility(View.GONE);
            }
            String address = bean.t_address;
            if (!TextUtils.isEmpty(address)) {
                itemViewHolder.positionText.setText(address);
                itemViewHolder.positionText.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.positionText.setVisibility(View.GONE);
            }
            itemViewHolder.heartText.setText(String.valueOf(bean.praiseCount));
            // Only isPraise == 1 counts as liked. The selected flag set here is what later blocks
            // a repeat like.
            if (bean.isPraise == 1) {
                itemViewHolder.heartImage.setSelected(true);
                itemViewHolder.heartImage.setBackgroundResource(R.mipmap.yizan);
            } else {
                itemViewHolder.heartImage.setSelected(false);
                itemViewHolder.heartImage.setBackgroundResource(R.mipmap.activie_zan);
            }
            GlideImageLoader.loadDefaultImage(activity,bean.t_user_level_icon,itemViewHolder.levelIcon);
            // praiseNameList and giftNameList must be non-null. An empty list hides its container.
            if (bean.praiseNameList.size() > 0) {
                itemViewHolder.likeContainer.setVisibility(View.VISIBLE);
                itemViewHolder.likesView.setList(bean.praiseNameList);
                itemViewHolder.likesView.refreshText();
            } else {
                itemViewHolder.likeContainer.setVisibility(View.GONE);
            }
            if (bean.giftNameList.size() > 0) {
                itemViewHolder.giftContainer.setVisibility(View.VISIBLE);
                itemViewHolder.giftLikesView.setList(bean.giftNameList);
                itemViewHolder.giftLikesView.refreshText();
            }else {
                itemViewHolder.giftContainer.setVisibility(View.GONE);
            }
            itemViewHolder.commentText.setText(String.valueOf(bean.commentCount));
            bindContent(itemViewHolder, bean);
            itemViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment screen opens only for a post with a positive dynamicId, and it
                    // gets the post id, the owner id and the current comment count.
                    if (bean.dynamicId > 0) {
                        Intent intent = new Intent(activity, SZActiveCommentActivity.class);
                        intent.putExtra("active_id", bean.dynamicId);
                        intent.putExtra("actor_id", bean.t_id);
                        intent.putExtra("comment_number",bean.commentCount);
                        activity.startActivity(intent);
                    }
                }
            });
            itemViewHolder.heartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row whose heart is already selected sends nothing. The bean's own
                    // praiseNameList is passed so giveThumbsUp updates it in place.
                    if (bean.dynamicId > 0 && !itemViewHolder.heartImage.isSelected()) {
                        giveThumbsUp(itemViewHolder.heartText, itemViewHolder.heartImage, itemViewHolder.likeContainer, itemViewHolder.likesView, bean.dynamicId, bean.praiseNameList);
                    }
                }
            });
            itemViewHolder.chatHerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int t_id = bean.t_id;
                    if (t_id > 0) {
                        // In pause mode chat opens MineChatActivity with the name, the id as a
                        // string and the avatar. Otherwise ChatHelper starts the chat with a
                        // fallback name: an empty nickname or one containing "null", with t_id 42,
                        // becomes the chat_user string followed by "42".
                        if(PauseConfig.shouldUsePauseActivity()){
                            Intent intent = new Intent(activity, MineChatActivity.class);
                            intent.putExtra("name", bean.t_nickName);
                            intent.putExtra("id", "" + bean.t_id);
                            intent.putExtra("img", bean.t_handImg);
                            activity.startActivity(intent);
                        }else {
                            String nickName = bean.t_nickName;
                            if(TextUtils.isEmpty(nickName) || nickName.contains("null")){
                                nickName = activity.getString(R.string.chat_user) + bean.t_id;
                            }
                            ChatHelper.startChat(activity, nickName, t_id);
                        }
                    }
                }
            });
            itemViewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.t_id > 0) {
                        // PauseConfig chooses which profile screen the intent targets, and the
                        // owner id goes in as actor_id.
                        Intent intent = PauseConfig.createActorInfoIntent(activity);
                        intent.putExtra("actor_id", bean.t_id);
                        activity.startActivity(intent);
                    }
                }
            });
            itemViewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int t_id = bean.t_id;
                    if (t_id > 0) {
                        showMoreDialog(t_id);
                    }
                }
            });
        }
        // The "more" label appears only when there are more than five comments: six shows it, five
        // hides it.
        if(bean.commentList.size()>5){
            itemViewHolder.moreText.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.moreText.setVisibility(View.GONE);
        }
        if(bean.commentList.size()>0){
            // A new layout manager and CommentAdapter are created on every bind, and the
            // commentAdapter field is replaced each time.
            LinearLayoutManager commentLayoutManager = new LinearLayoutManager(activity);
            itemViewHolder.contentRecycler.setLayoutManager(commentLayoutManager);
            commentAdapter = new CommentAdapter(activity);
            itemViewHolder.contentRecycler.setAdapter(commentAdapter);
            commentAdapter.setComments(bean.commentList);
            itemViewHolder.contentLayout.setVisibility(View.VISIBLE);
        }else {
            itemViewHolder.contentLayout.setVisibility(View.GONE);
        }
        itemViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.dynamicId > 0) {
                    Intent intent = new Intent(activity, SZActiveCommentActivity.class);
                    intent.putExtra("active_id", bean.dynamicId);
                    intent.putExtra("actor_id", bean.t_id);
                    intent.putExtra("comment_number",bean.commentCount);
                    activity.startActivity(intent);
                }
            }
        });
        // The badge area is hidden only when the comment, gift and like lists are all empty.
        if(bean.commentList.size()<1 && bean.giftNameList.size()<1 && bean.praiseNameList.size()<1){
            itemViewHolder.badgeLayout.setVisibility(View.GONE);
        }else {
            itemViewHolder.badgeLayout.setVisibility(View.VISIBLE);
        }
        // A new listener is made on every bind, so it always refers to the holder and bean this
        // row shows now.
        itemViewHolder.giftLayout.setOnClickListener(new GiftButtonListener(this,itemViewHolder,bean));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params, and RecyclerView adds it to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_active_recycler_layout, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Finds every child view of a row once, when the holder is created, so binds only set values
     * and listeners.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView positionText;
        TextView nickName;
        ImageView genderImage;
        TextView ageText;
        TextView timeText;
        TextView chatHerText;
        TextView contentText;
        LinearLayout textContentLayout;
        TextView seeMoreText;
        SZExpandTextView expandText;
        FrameLayout imageFrame;
        FrameLayout oneLockFrame;
        FrameLayout oneImageFrame;
        ImageView oneImage;
        TextView videoTimeText;
        LinearLayout twoImageLayout;
        FrameLayout twoImageOneFrame;
        ImageView twoImageOne;
        ImageView twoLockOne;
        FrameLayout twoImageTwoFrame;
        ImageView twoImageTwo;
        ImageView twoLockTwo;
        LinearLayout badgeLayout;
        ImageView levelIcon;
        LinearLayout contentLayout;
        RecyclerView threeImageRecycler;
        RecyclerView contentRecycler;
        LinearLayout likeContainer;
        LinearLayout giftContainer;
        View heartLayout;
        ImageView heartImage;
        TextView heartText;
        View commentLayout;
        ImageView commentImage;
        TextView commentText;
        LinearLayout giftLayout;
        TextView giftCountText;
        ImageView moreImage;
        TextView moreText;
        LikesView likesView;
        LikesView giftLikesView;
        LinearLayout ageSexLayout;

        ItemViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.head_iv);
            nickName = (TextView) itemView.findViewById(R.id.nick_tv);
            genderImage = (ImageView) itemView.findViewById(R.id.gender_iv);
            ageText = (TextView) itemView.findViewById(R.id.age_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            chatHerText = (TextView) itemView.findViewById(R.id.chat_her_tv);
            contentText = (TextView) itemView.findViewById(R.id.content_tv);
            imageFrame = (FrameLayout) itemView.findViewById(R.id.image_fl);
            badgeLayout = (LinearLayout) itemView.findViewById(R.id.ll_bm);
            giftLayout = (LinearLayout) itemView.findViewById(R.id.gift_ll);
            oneLockFrame = (FrameLayout)itemView.findViewById(R.id.one_lock_fl);
            oneImageFrame = (FrameLayout) itemView.findViewById(R.id.one_image_fl);
            oneImage = (ImageView) itemView.findViewById(R.id.one_image_iv);
            twoImageLayout = (LinearLayout) itemView.findViewById(R.id.two_image_ll);
            twoImageOneFrame = (FrameLayout)itemView.findViewById(R.id.two_image_one_fl);
            twoImageOne = (ImageView) itemView.findViewById(R.id.two_image_one_iv);
            twoLockOne = (ImageView)itemView.findViewById(R.id.two_lock_one_iv);
            twoImageTwoFrame = (FrameLayout)itemView.findViewById(R.id.two_image_two_fl);
            twoImageTwo = (ImageView) itemView.findViewById(R.id.two_image_two_iv);
            twoLockTwo = (ImageView)itemView.findViewById(R.id.two_lock_two_iv);
            levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_cont);
            threeImageRecycler = (RecyclerView) itemView.findViewById(R.id.three_rv);
            likeContainer = (LinearLayout) this.itemView.findViewById(R.id.ll_dz);
            giftContainer = (LinearLayout) this.itemView.findViewById(R.id.ll_gift);
            heartLayout = itemView.findViewById(R.id.heart_ll);
            heartImage = (ImageView) this.itemView.findViewById(R.id.heart_iv);
            heartText = (TextView) this.itemView.findViewById(R.id.heart_tv);
            commentLayout = itemView.findViewById(R.id.comment_ll);
            commentImage = (ImageView) this.itemView.findViewById(R.id.comment_iv);
            commentText = (TextView) this.itemView.findViewById(R.id.comment_tv);
            giftCountText = (TextView) itemView.findViewById(R.id.gift_tv);
            moreImage = (ImageView) this.itemView.findViewById(R.id.more_iv);
            contentRecycler = (RecyclerView) itemView.findViewById(R.id.content_rv);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            likesView = (LikesView) itemView.findViewById(R.id.dz);
            giftLikesView = (LikesView)itemView.findViewById(R.id.lw);
            positionText = (TextView)itemView.findViewById(R.id.position_tv);
            textContentLayout = (LinearLayout)itemView.findViewById(R.id.text_content_ll);
            seeMoreText = (TextView)itemView.findViewById(R.id.see_more_tv);
            expandText = (SZExpandTextView)itemView.findViewById(R.id.expand_tv);
            videoTimeText = (TextView)itemView.findViewById(R.id.video_time_tv);
            ageSexLayout = (LinearLayout)itemView.findViewById(R.id.age_sex_ll);
        }
    }
}
