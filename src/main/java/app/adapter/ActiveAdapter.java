/*
 * Binds a list of feed posts into a RecyclerView, filling each row with the poster's header, text,
 * media, like, gift and comment counters and previews, and wiring taps to chat, profile, report,
 * comment, media and payment screens. setData replaces the whole list. onBindViewHolder fills one
 * row and hands text and media to bindContent, which picks a one-tile, two-tile or three-column
 * grid layout by file count. Likes, gifts and file purchases each post signed form parameters
 * through OkHttpUtils; on success the callbacks update the tapped row's views directly and patch
 * the matching bean found by findBean, so a later rebind shows the same counts. Paid files go
 * through needsPayment, then showPayDialog, then payForFile, which marks the file bought, redraws
 * all rows and opens the viewer, while one ConfirmDialog kept in giftDialog is reused by every row
 * for gifts.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list so counting and lookups work before setData is called; setData
     * stores the caller's list by reference rather than copying it.
     */
    private List<SZActiveBean<SZActiveFileBean>> activeList = new ArrayList<>();
    /**
     * Holds only the comment adapter created for the most recently bound row that has comments;
     * every such bind replaces it.
     */
    private CommentAdapter commentAdapter;
    /**
     * Package-private so GiftClickListener can build the shared gift dialog with this activity.
     */
    Activity activity;
    /**
     * Created lazily by GiftClickListener on the first gift tap and then shared by every row; its
     * button listeners are reset on each tap so they act on the row tapped last.
     */
    ConfirmDialog giftDialog;

    public ActiveAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list and redraws every row. A null list gives zero rows, because getItemCount
     * and findBean both check for null.
     */
    public void setData(List<SZActiveBean<SZActiveFileBean>> activeList) {
        this.activeList = activeList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params that
        // match the RecyclerView, while leaving the attaching to the RecyclerView itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_active_recycler_layout, parent, false);
        return new ActiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This one bean is captured by every click listener set below, so each listener acts on
        // the post that was shown when the row was bound.
        final SZActiveBean<SZActiveFileBean> bean = activeList.get(position);
        final ActiveViewHolder holder = (ActiveViewHolder) viewHolder;
        if (bean != null) {
            String headUrl = bean.t_handImg;
            if (!TextUtils.isEmpty(headUrl)) {
                // The avatar is requested as a 40dp square converted to pixels, and the same value
                // is used for width and height.
                int size = DensityUtil.dp2px(activity, 40f);
                GlideImageLoader.loadImageWithSizeBlur(activity, headUrl, holder.headIv, size, size);
            } else {
                holder.headIv.setImageResource(R.drawable.sz_default_head_img);
            }

            String nickName = bean.t_nickName;
            if (!TextUtils.isEmpty(nickName)) {
                holder.nickTv.setText(nickName);
            } else {
                holder.nickTv.setText("");
            }
            // The count is written as plain digits; sendGift later reads this text back with
            // Integer.parseInt, so it must stay a bare number.
            holder.giftTv.setText(bean.popularGiftCount+"");
            int gender = bean.t_sex;
            // Only the value 0 selects the female icon; every other value, including unknown ones,
            // shows the male icon.
            if (gender == 0) {
                holder.genderIv.setImageResource(R.mipmap.gender_woman);
            } else {
                holder.genderIv.setImageResource(R.mipmap.gender_man);
            }
            // The gift entry is hidden when PauseConfig asks for the pause screens or when the
            // current user info holds "1" in the flag compared here.
            if (PauseConfig.shouldUsePauseActivity() || "1".equals(SZAppManager.getInstance().getUserInfo().review)) {
                holder.giftLl.setVisibility(View.GONE);
            }

            int age = bean.t_age;
            // An age of 0 or less counts as unknown and hides the age label instead of showing 0.
            if (age > 0) {
                holder.ageTv.setText(String.valueOf(age));
                holder.ageTv.setVisibility(View.VISIBLE);
            } else {
                holder.ageTv.setVisibility(View.GONE);
            }

            long time = bean.t_create_time;
            // A creation time of 0 or less hides the timestamp rather than formatting it.
            if (time > 0) {
                holder.timeTv.setText(TimeUtil.formatTime(time));
                holder.timeTv.setVisibility(View.VISIBLE);
            } else {
                holder.timeTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.t_address)) {
                holder.positionTv.setText(bean.t_address);
                holder.positionTv.setVisibility(View.VISIBLE);
            } else {
                holder.positionTv.setVisibility(View.GONE);
            }

            holder.heartTv.setText(String.valueOf(bean.praiseCount));
            // isPraise equal to 1 marks a post the current user already liked; the selected state
            // set here is what the heart click handler checks to block a second like.
            if (bean.isPraise == 1) {
                holder.heartIv.setSelected(true);
                holder.heartIv.setBackgroundResource(R.mipmap.yizan);
            } else {
                holder.heartIv.setSelected(false);
                holder.heartIv.setBackgroundResource(R.mipmap.activie_zan);
            }

            // The praise and gift name lists must be non-null; an empty list hides its whole
            // section, and a non-empty one is pushed into the LikesView and redrawn.
            if (bean.praiseNameList.size() > 0) {
                holder.praiseListLl.setVisibility(View.VISIBLE);
                holder.praiseLikesView.setList(bean.praiseNameList);
                holder.praiseLikesView.refreshText();
            } else {
                holder.praiseListLl.setVisibility(View.GONE);
            }

            if (bean.giftNameList.size() > 0) {
                holder.giftListLl.setVisibility(View.VISIBLE);
                holder.giftLikesView.setList(bean.giftNameList);
                holder.giftLikesView.refreshText();
            } else {
                holder.giftListLl.setVisibility(View.GONE);
            }

            holder.commentTv.setText(String.valueOf(bean.commentCount));

            // Text and media are bound in a separate method because their layouts depend on the
            // content length and the number of files.
            bindContent(holder, bean);

            holder.commentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The comment screen opens only for a post with a positive id, and it receives
                    // the poster id and the current comment count as well.
                    if (bean.dynamicId > 0) {
                        Intent intent = new Intent(activity, SZActiveCommentActivity.class);
                        intent.putExtra("active_id", bean.dynamicId);
                        intent.putExtra("actor_id", bean.t_id);
                        intent.putExtra("comment_number", bean.commentCount);
                        activity.startActivity(intent);
                    }
                }
            });

            holder.heartLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selected check blocks repeat likes from this row. likeDynamic gets this
                    // row's views and the bean's own praise list, so the success callback can
                    // update both in place.
                    if (bean.dynamicId > 0 && !holder.heartIv.isSelected()) {
                        likeDynamic(holder.heartTv, holder.heartIv, holder.praiseListLl, holder.praiseLikesView, bean.dynamicId, bean.praiseNameList);
                    }
                }
            });

            holder.chatHerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //在线聊天
                    int actorId = bean.t_id;
                    if (actorId > 0) {
                        // In pause mode the chat screen gets the name, the id as a String and the
                        // avatar url; otherwise ChatHelper starts the chat with a display name and
                        // the int id.
                        if (PauseConfig.shouldUsePauseActivity()) {
                            Intent intent = new Intent(activity, MineChatActivity.class);
                            intent.putExtra("name", bean.t_nickName);
                            intent.putExtra("id", "" + bean.t_id);
                            intent.putExtra("img", bean.t_handImg);
                            activity.startActivity(intent);
                        } else {
                            String nameStr = bean.t_nickName;
                            // A blank nickname, or one containing the text "null", is replaced by
                            // a localized label followed by the user id, for example the label
                            // followed by 1024 for id 1024.
                            if (TextUtils.isEmpty(nameStr) || nameStr.contains("null")) {
                                nameStr = activity.getString(R.string.chat_user) + bean.t_id;
                            }
                            ChatHelper.startChat(activity, nameStr, actorId);
                        }
                    }
                }
            });

            holder.headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到女神详情
                    int actorId = bean.t_id;
                    // Non-positive ids are ignored; the target screen is chosen by PauseConfig,
                    // and only the actor id is added here.
                    if (actorId > 0) {
                        Intent intent = PauseConfig.createActorInfoIntent(activity);
                        intent.putExtra("actor_id", actorId);
                        activity.startActivity(intent);
                    }
                }
            });

            holder.moreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int actorId = bean.t_id;
                    // The more menu opens only for a positive poster id, which it passes on to the
                    // report action.
                    if (actorId > 0) {
                        showMoreDialog(actorId);
                    }
                }
            });
        }

        // More than five comments shows the link to the full comment screen; for example six
        // comments show it and exactly five do not.
        if (bean.commentList.size() > 5) {
            holder.moreTv.setVisibility(View.VISIBLE);
        } else {
            holder.moreTv.setVisibility(View.GONE);
        }

        if (bean.commentList.size() > 0) {
            // A new layout manager and CommentAdapter are built on every bind, so a recycled row
            // never keeps the previous post's comments.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            holder.contentRv.setLayoutManager(manager);
            commentAdapter = new CommentAdapter(activity);
            holder.contentRv.setAdapter(commentAdapter);
            commentAdapter.setComments(bean.commentList);
            holder.commentListLl.setVisibility(View.VISIBLE);
        } else {
            holder.commentListLl.setVisibility(View.GONE);
        }

        holder.moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation and extras as tapping the comment counter above.
                if (bean.dynamicId > 0) {
                    Intent intent = new Intent(activity, SZActiveCommentActivity.class);
                    intent.putExtra("active_id", bean.dynamicId);
                    intent.putExtra("actor_id", bean.t_id);
                    intent.putExtra("comment_number", bean.commentCount);
                    activity.startActivity(intent);
                }
            }
        });
        // The bottom block is hidden only when comments, gift names and praise names are all empty
        // together; any one non-empty list keeps it visible.
        if (bean.commentList.size()<1&&bean.giftNameList.size()<1&&bean.praiseNameList.size()<1){
            holder.bottomLl.setVisibility(View.GONE);
        }else {
            holder.bottomLl.setVisibility(View.VISIBLE);
        }

        //送人气
        holder.giftLl.setOnClickListener(new GiftClickListener(this, holder, bean));
    }

    /**
     * Looks a post up by id in whatever list is current when it is called, returning the first
     * match or null when the list is null or no longer holds that id. Network callbacks use it so
     * the model update does not depend on which post the captured views now show.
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
     * Sends one like for dynamicId. On status 1 it raises the shown count by parsing the TextView,
     * marks the heart, sets isPraise and praiseCount on the matching bean and puts the current
     * user at the front of nameList, which is the bean's praise list, so the change survives a
     * rebind. Any other response leaves the row as it was.
     */
    private void likeDynamic(final TextView t, final ImageView imageView, final LinearLayout lw, final LikesView likesView, final int dynamicId, final List<NameListBean> nameList) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        params.put("dynamicId", String.valueOf(dynamicId));
        PostFormBuilder mRequestBuilderPost = OkHttpUtils.post();
        mRequestBuilderPost.url("https://api.example/api/app/giveTheThumbsUp.html");

        // Every field goes through SignedParamsBuilder and is sent as a single "param" form field
        // rather than as separate fields; the other requests in this adapter follow the same
        // pattern.
        mRequestBuilderPost.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        mRequestBuilderPost.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    imageView.setSelected(true);
                    String result = t.getText().toString().trim();
                    // The new count comes from the text on screen, for example "12" becomes 13;
                    // the text must hold a plain integer or parseInt throws.
                    int count = Integer.parseInt(result) + 1;
                    t.setText(String.valueOf(count));
                    imageView.setBackgroundResource(R.mipmap.yizan);
                    // The bean is found again by id so the stored like state is updated even when
                    // the row has been rebound to another post in the meantime.
                    SZActiveBean<SZActiveFileBean> likedBean = findBean(dynamicId);
                    if (likedBean != null) {
                        likedBean.isPraise = 1;
                        likedBean.praiseCount++;
                    }
                    NameListBean bean = new NameListBean();
                    bean.t_id = SZAppManager.getInstance().getUserInfo().t_id;
                    bean.t_nickName = SZAppManager.getInstance().getUserInfo().nickName;
                    // Inserting at index 0 puts the current user first in the likes line.
                    nameList.add(0, bean);

                    lw.setVisibility(View.VISIBLE);
                    likesView.setList(nameList);
                    likesView.refreshText();

                    ToastUtil.showToastResIn(activity, R.string.heart_success);
                }
            }
        });
    }

    /**
     * Fills the text block and the media area of one row. Text uses SZExpandTextView with a
     * see-all or collapse toggle. Media picks a layout by file count: one file gets a 180 by 240dp
     * tile that may be a video, two files get two 126 by 135dp image tiles, and three or more go
     * into a three-column grid. Each branch hides the other two layouts because rows are recycled.
     */
    private void bindContent(final ActiveViewHolder holder, final SZActiveBean<SZActiveFileBean> bean) {
        //内容  1.显示内容
        String activeContent = bean.t_content;
        if (!TextUtils.isEmpty(activeContent)) {
            holder.textContentLl.setVisibility(View.VISIBLE);
            // onNoExpand hides the toggle when the text fits. onExpanded and onCollapsed show it with
            // the label that switches to the other state.
            holder.expandTv.setContent(activeContent, false, new SZExpandTextView.ExpandListener() {
                @Override
                public void onNoExpand() {
                    holder.seeMoreTv.setVisibility(View.GONE);
                }

                @Override
                public void onExpanded() {
                    holder.seeMoreTv.setVisibility(View.VISIBLE);
                    holder.seeMoreTv.setText(activity.getResources().getString(R.string.collapse));
                }

                @Override
                public void onCollapsed() {
                    holder.seeMoreTv.setVisibility(View.VISIBLE);
                    holder.seeMoreTv.setText(activity.getResources().getString(R.string.see_all));
                }
            });
            // The direction is read from the label currently shown: if it equals the see-all
            // string the text expands, otherwise it collapses. The label is flipped here as well
            // as in the listener callbacks above.
            holder.seeMoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = holder.seeMoreTv.getText().toString().trim();
                    if (text.equals(activity.getResources().getString(R.string.see_all))) {
                        holder.expandTv.setChanged(true);
                        holder.seeMoreTv.setText(activity.getResources().getString(R.string.collapse));
                    } else {
                        holder.expandTv.setChanged(false);
                        holder.seeMoreTv.setText(activity.getResources().getString(R.string.see_all));
                    }
                }
            });
        } else {
            holder.textContentLl.setVisibility(View.GONE);
        }


        //内容  2.显示图片
        final List<SZActiveFileBean> fileBeanList = bean.dynamicFiles;
        // A null or empty file list hides the whole media frame; otherwise exactly one of the
        // three layouts below is shown.
        if (fileBeanList != null && fileBeanList.size() > 0) {
            holder.imageFl.setVisibility(View.VISIBLE);
            if (fileBeanList.size() == 1) {
                final SZActiveFileBean firstFile = fileBeanList.get(0);
                //一张图片
                holder.oneImageFl.setVisibility(View.VISIBLE);
                holder.twoImageLl.setVisibility(View.GONE);
                holder.threeRv.setVisibility(View.GONE);
                int width = DensityUtil.dp2px(activity, 180f);
                int height = DensityUtil.dp2px(activity, 240f);
                String url;
                // A file type of 1 is handled as a video, so its cover image is loaded instead of
                // the file url; any other type loads the file url directly.
                if (firstFile.t_file_type == 1) {
                    url = firstFile.t_cover_img_url;
                } else {
                    url = firstFile.t_file_url;
                }

                if (!TextUtils.isEmpty(url)) {
                    // A file with a gold price that the user has not bought yet gets the lock
                    // overlay and the fade loader; otherwise the cropped loader is used at the
                    // same size.
                    if (firstFile.t_gold > 0 && firstFile.isConsume == 0) {
                        //收费
                        holder.oneLockFl.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithSizeFade(activity, url, holder.oneImageIv, width, height);
                    } else {
                        holder.oneLockFl.setVisibility(View.GONE);
                        GlideImageLoader.loadImageCropped(activity, url, holder.oneImageIv, width, height);
                    }
                } else {
                    // With no url for the single tile, the whole tile is hidden.
                    holder.oneImageFl.setVisibility(View.GONE);
                }

                //显示视频时间
                if (!TextUtils.isEmpty(firstFile.t_video_time) && firstFile.t_file_type == 1) {
                    holder.videoTimeTv.setVisibility(View.VISIBLE);
                    holder.videoTimeTv.setText(firstFile.t_video_time);
                } else {
                    holder.videoTimeTv.setVisibility(View.GONE);
                }

                holder.oneImageFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both media types check needsPayment first. showPayDialog gets type 1 for
                        // a video and 0 for an image, which decides both the dialog text and the
                        // viewer that payForFile opens after a successful payment.
                        if (firstFile.t_file_type == 1) {
                            //视频
                            if (needsPayment(firstFile, bean.t_id)) {
                                showPayDialog(1, firstFile, bean.t_id);
                            } else {
                                Intent intent = new Intent(activity, SZActorVideoPlayActivity.class);
                                intent.putExtra("from_where", 5);
                                intent.putExtra("video_url", firstFile.t_file_url);
                                intent.putExtra("file_id", firstFile.t_id);
                                intent.putExtra("actor_id", bean.t_id);
                                intent.putExtra("cover_url", firstFile.t_cover_img_url);
                                activity.startActivity(intent);
                            }

                        } else {
                            //图片
                            if (needsPayment(firstFile, bean.t_id)) {
                                showPayDialog(0, firstFile, bean.t_id);
                            } else {
                                Intent intent = new Intent(activity, SZPhotoActivity.class);
                                intent.putExtra("image_url", firstFile.t_file_url);
                                activity.startActivity(intent);
                            }
                        }
                    }
                });


            } else if (fileBeanList.size() == 2) {
                holder.oneImageFl.setVisibility(View.GONE);
                holder.twoImageLl.setVisibility(View.VISIBLE);
                holder.threeRv.setVisibility(View.GONE);
                final SZActiveFileBean firstFile = fileBeanList.get(0);
                int width = DensityUtil.dp2px(activity, 126f);
                int height = DensityUtil.dp2px(activity, 135f);
                // In the two-file layout both tiles load t_file_url whatever the file type is, and
                // each tile has its own lock icon and visibility.
                if (!TextUtils.isEmpty(firstFile.t_file_url)) {
                    holder.twoImageOneIv.setVisibility(View.VISIBLE);
                    if (firstFile.t_gold > 0 && firstFile.isConsume == 0) {
                        //收费
                        holder.twoLockOneIv.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithSizeFade(activity, firstFile.t_file_url, holder.twoImageOneIv, width, height);
                    } else {
                        //不收费
                        holder.twoLockOneIv.setVisibility(View.GONE);
                        GlideImageLoader.loadImageCropped(activity, firstFile.t_file_url, holder.twoImageOneIv, width, height);
                    }
                } else {
                    //没有图片
                    holder.twoLockOneIv.setVisibility(View.GONE);
                    holder.twoImageOneIv.setVisibility(View.GONE);
                }

                final SZActiveFileBean secondFile = fileBeanList.get(1);
                if (!TextUtils.isEmpty(secondFile.t_file_url)) {
                    holder.twoImageTwoIv.setVisibility(View.VISIBLE);
                    if (secondFile.t_gold > 0 && secondFile.isConsume == 0) {
                        holder.twoLockTwoIv.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadImageWithSizeFade(activity, secondFile.t_file_url, holder.twoImageTwoIv, width, height);
                    } else {
                        holder.twoLockTwoIv.setVisibility(View.GONE);
                        GlideImageLoader.loadImageCropped(activity, secondFile.t_file_url, holder.twoImageTwoIv, width, height);
                    }
                } else {
                    //没有图片
                    holder.twoLockTwoIv.setVisibility(View.GONE);
                    holder.twoImageTwoIv.setVisibility(View.GONE);
                }

                holder.twoImageOneFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the gallery with the whole file list and the tapped index, here 0;
                        // this first tile also passes the actor id.
                        if (needsPayment(firstFile, bean.t_id)) {
                            showPayDialog(0, firstFile, bean.t_id);
                        } else {
                            Intent intent = new Intent(activity, SZPhotoViewActivity.class);
                            // The cast requires the runtime list to be Serializable, and its
                            // SZActiveFileBean items must serialize for the extra to be delivered.
                            intent.putExtra("image_url", (Serializable) fileBeanList);
                            intent.putExtra("click_position", 0);
                            intent.putExtra("actor_id", bean.t_id);
                            activity.startActivity(intent);
                        }
                    }
                });

                holder.twoImageTwoFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (needsPayment(secondFile, bean.t_id)) {
                            showPayDialog(0, secondFile, bean.t_id);
                        } else {
                            Intent intent = new Intent(activity, SZPhotoViewActivity.class);
                            intent.putExtra("image_url", (Serializable) fileBeanList);
                            intent.putExtra("click_position", 1);
                            activity.startActivity(intent);
                        }
                    }
                });

            } else {
                holder.oneImageFl.setVisibility(View.GONE);
                holder.twoImageLl.setVisibility(View.GONE);
                holder.threeRv.setVisibility(View.VISIBLE);
                // Three or more files use a three-column grid; its adapter is created on every
                // bind and gets the files after its click listener is set.
                GridLayoutManager manager = new GridLayoutManager(activity, 3);
                ActiveFileAdapter adapter = new ActiveFileAdapter(activity);
                holder.threeRv.setLayoutManager(manager);
                holder.threeRv.setAdapter(adapter);

                final int actorId = bean.t_id;
                adapter.setOnFileClickListener(new ActiveFileAdapter.OnFileClickListener() {
                    @Override
                    public void onFileClick(int position, SZActiveFileBean fileBean) {
                        // The grid reports the tapped position, which becomes click_position in
                        // the gallery; payment prompts here always use type 0, so grid entries are
                        // treated as images.
                        if (needsPayment(fileBean, actorId)) {
                            showPayDialog(0, fileBean, actorId);
                        } else {
                            Intent intent = new Intent(activity, SZPhotoViewActivity.class);
                            intent.putExtra("image_url", (Serializable) fileBeanList);
                            intent.putExtra("click_position", position);
                            activity.startActivity(intent);
                        }
                    }
                });
                adapter.setFiles(fileBeanList);
            }
        } else {
            // No files at all hides the media frame, including all three layouts inside it.
            holder.imageFl.setVisibility(View.GONE);
        }

    }

    /**
     * @param fileBean 文件信息
     * @param actorId  所归属的女神ID
     * @return 付费返回true, 不需要付费返回false
     */
    private boolean needsPayment(SZActiveFileBean fileBean, int actorId) {
        // All four conditions must hold: a positive price, not yet bought, a t_is_vip value of 1
        // and a viewer who is not the poster. For example price 10, isConsume 0, vip 1 and user 7
        // viewing poster 9 gives true; the same file viewed by user 9 gives false. The user id is
        // turned into text and parsed back, so it must be numeric.
        int userId = Integer.parseInt("" + SZAppManager.getInstance().getUserInfo().t_id);
        return fileBean.t_gold > 0 && fileBean.isConsume == 0 && SZAppManager.getInstance().getUserInfo().t_is_vip == 1 && userId != actorId;
    }

    /**
     * Pays for one file with a signed request. Status 1 or 2 counts as paid: the bean is marked
     * bought, all rows are redrawn so the lock goes away, and the viewer opens, the image screen
     * for type 0 and the video player otherwise. Status -1 goes to GoldNotEnoughLauncher; any
     * other status, a null response or a network error shows a general error toast.
     */
    private void payForFile(final int type, final SZActiveFileBean fileBean, final int actorId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        params.put("fileId", String.valueOf(fileBean.t_id));
        PostFormBuilder mRequestBuilderPost = OkHttpUtils.post();
        mRequestBuilderPost.url("https://api.example/api/app/dynamicPay.html");

        mRequestBuilderPost.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        mRequestBuilderPost.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The base callback's error handling still runs before the toast is shown.
                super.onError(call, e, id);
                ToastUtil.showToastResIn(activity, R.string.system_error);
            }

            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response != null) {
                    int status = response.m_istatus;
                    if (status == 1 || status == 2) {
                        ToastUtil.showToastResIn(activity, R.string.pay_success);
                        // Setting isConsume on the shared bean makes needsPayment return false for
                        // this file from now on, and notifyDataSetChanged redraws the rows without
                        // the lock overlay.
                        fileBean.isConsume = 1;
                        notifyDataSetChanged();
                        if (type == 0) {
                            Intent intent = new Intent(activity, SZPhotoActivity.class);
                            intent.putExtra("image_url", fileBean.t_file_url);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, SZActorVideoPlayActivity.class);
                            intent.putExtra("from_where", 5);
                            intent.putExtra("video_url", fileBean.t_file_url);
                            intent.putExtra("actor_id", actorId);
                            intent.putExtra("file_id", fileBean.t_id);
                            intent.putExtra("cover_url", fileBean.t_cover_img_url);
                            activity.startActivity(intent);
                        }
                    } else if (status == -1) {
                        //余额不足
                        GoldNotEnoughLauncher.launch(activity);
                    } else {
                        ToastUtil.showToastResIn(activity, R.string.system_error);
                    }
                } else {
                    ToastUtil.showToastResIn(activity, R.string.system_error);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return activeList != null ? activeList.size() : 0;
    }

    /**
     * Looks up every view of one row once, in the constructor, so binding does no searches.
     * Package-private so the gift listener classes can reach giftTv, giftListLl and giftLikesView.
     */
    class ActiveViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv, oneImageIv, twoImageOneIv, twoImageTwoIv, twoLockOneIv, twoLockTwoIv, heartIv, commentIv, moreIv;
        TextView nickTv, ageTv, timeTv, chatHerTv, contentTv, commentTv, moreTv, seeMoreTv, heartTv, videoTimeTv, giftTv;
        View heartLl, commentLl;
        LinearLayout praiseListLl, giftLl, bottomLl, twoImageLl, giftListLl, commentListLl, ageSexLl, textContentLl;
        RecyclerView threeRv, contentRv;
        FrameLayout imageFl, oneImageFl, oneLockFl, twoImageOneFl, twoImageTwoFl;
        LikesView praiseLikesView, giftLikesView;
        SZExpandTextView expandTv;
        ImageView genderIv;
        TextView positionTv;

        ActiveViewHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.head_iv);
            nickTv = (TextView) itemView.findViewById(R.id.nick_tv);
            genderIv = (ImageView) itemView.findViewById(R.id.gender_iv);
            ageTv = (TextView) itemView.findViewById(R.id.age_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            chatHerTv = (TextView) itemView.findViewById(R.id.chat_her_tv);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            imageFl = (FrameLayout) itemView.findViewById(R.id.image_fl);
            bottomLl = (LinearLayout) itemView.findViewById(R.id.ll_bm);

            giftLl = (LinearLayout) itemView.findViewById(R.id.gift_ll);

            oneLockFl = (FrameLayout) itemView.findViewById(R.id.one_lock_fl);
            oneImageFl = (FrameLayout) itemView.findViewById(R.id.one_image_fl);
            oneImageIv = (ImageView) itemView.findViewById(R.id.one_image_iv);
            twoImageLl = (LinearLayout) itemView.findViewById(R.id.two_image_ll);
            twoImageOneIv = (ImageView) itemView.findViewById(R.id.two_image_one_iv);
            twoLockOneIv = (ImageView) itemView.findViewById(R.id.two_lock_one_iv);
            twoImageTwoIv = (ImageView) itemView.findViewById(R.id.two_image_two_iv);
            twoLockTwoIv = (ImageView) itemView.findViewById(R.id.two_lock_two_iv);

            giftLikesView = (LikesView) itemView.findViewById(R.id.lw);
            commentListLl = (LinearLayout) itemView.findViewById(R.id.ll_cont);
            praiseLikesView = (LikesView) itemView.findViewById(R.id.dz);
            moreTv = (TextView) itemView.findViewById(R.id.tv_more);
            giftListLl = (LinearLayout) itemView.findViewById(R.id.ll_gift);
            praiseListLl = (LinearLayout) itemView.findViewById(R.id.ll_dz);
            giftTv = (TextView) itemView.findViewById(R.id.gift_tv);

            threeRv = (RecyclerView) itemView.findViewById(R.id.three_rv);


            heartLl = itemView.findViewById(R.id.heart_ll);
            heartIv = (ImageView) itemView.findViewById(R.id.heart_iv);
            heartTv = (TextView) itemView.findViewById(R.id.heart_tv);

            commentLl = itemView.findViewById(R.id.comment_ll);
            commentIv = (ImageView) itemView.findViewById(R.id.comment_iv);
            commentTv = (TextView) itemView.findViewById(R.id.comment_tv);

            moreIv = (ImageView) itemView.findViewById(R.id.more_iv);

            contentRv = (RecyclerView) itemView.findViewById(R.id.content_rv);

            ageSexLl = (LinearLayout) itemView.findViewById(R.id.age_sex_ll);
            positionTv = (TextView) itemView.findViewById(R.id.position_tv);

            textContentLl = (LinearLayout) itemView.findViewById(R.id.text_content_ll);

            seeMoreTv = (TextView) itemView.findViewById(R.id.see_more_tv);

            expandTv = (SZExpandTextView) itemView.findViewById(R.id.expand_tv);

            videoTimeTv = (TextView) itemView.findViewById(R.id.video_time_tv);

            twoImageOneFl = (FrameLayout) itemView.findViewById(R.id.two_image_one_fl);

            twoImageTwoFl = (FrameLayout) itemView.findViewById(R.id.two_image_two_fl);
        }
    }

    /**
     * Shows the report menu as a dialog pinned to the bottom, as wide as the display, with a slide
     * animation; tapping outside closes it.
     */
    private void showMoreDialog(final int actorId) {
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_dialog_active_more_layout, null);
        bindMoreActions(view, dialog, actorId);
        dialog.setContentView(view);

        //调整dialog宽度
        Point p = new Point();
        // The display width in pixels is written into the dialog window's width.
        Display d = activity.getWindowManager().getDefaultDisplay();
        d.getSize(p);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = p.x;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown only while the activity is not finishing, since showing a dialog on
        // a finishing activity fails.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows a centered payment prompt as wide as the display that an outside tap cannot close, so
     * the user has to choose upgrade, cancel or pay.
     */
    private void showPayDialog(final int type, final SZActiveFileBean fileBean, final int actorId) {
        final Dialog dialog = new Dialog(activity, R.style.DialogStyle_Dark_Background);
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_dialog_pay_video_layout, null);
        bindPayActions(view, dialog, type, fileBean, actorId);
        dialog.setContentView(view);
        //调整dialog宽度
        Point p = new Point();
        Display d = activity.getWindowManager().getDefaultDisplay();
        d.getSize(p);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = p.x;
            dialogWindow.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The first parameter is the inflated content view, not the Dialog. Cancel only closes the
     * menu; report opens the report screen for the poster and then closes it.
     */
    private void bindMoreActions(View dialog, final Dialog dlg, final int actorId) {
        TextView cancelTv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        TextView reportTv = (TextView) dialog.findViewById(R.id.report_tv);
        reportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SZReportActivity.class);
                intent.putExtra("actor_id", actorId);
                activity.startActivity(intent);
                dlg.dismiss();
            }
        });
    }

    /**
     * Builds the price line from a localized prefix, the gold amount and a localized unit, with
     * the picture or video prefix chosen by type. The upgrade, cancel and pay buttons each close
     * the dialog; pay starts payForFile, which runs asynchronously, so the dialog is gone before
     * its result arrives.
     */
    private void bindPayActions(View dialog, final Dialog dlg, final int type, final SZActiveFileBean fileBean, final int actorId) {
        TextView d_tv = (TextView) dialog.findViewById(R.id.des_tv);
        int gold = fileBean.t_gold;
        String text;
        if (type == 0) {
            text = activity.getResources().getString(R.string.see_picture_need) + gold + activity.getResources().getString(R.string.gold);
        } else {
            text = activity.getResources().getString(R.string.see_video_need) + gold + activity.getResources().getString(R.string.gold);
        }
        d_tv.setText(text);

        TextView update_iv = (TextView) dialog.findViewById(R.id.update_iv);
        update_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //VIP充值
                Intent intent = new Intent(activity, SZNewVipCenterActivity.class);
                activity.startActivity(intent);
                dlg.dismiss();
            }
        });

        TextView cancelTv = (TextView) dialog.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });

        TextView confirmTv = (TextView) dialog.findViewById(R.id.confirm_tv);
        // The confirm label is set in code here, replacing whatever text the layout gives it.
        confirmTv.setText("支付");
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payForFile(type, fileBean, actorId);
                dlg.dismiss();
            }
        });
    }

    //送人气
    final void sendGift(final TextView countText, final LinearLayout giftContainer, final LikesView giftListView, final int dynamicId, final int coverConsumeUserId, final List<NameListBean> nameList) {
        // Sends a gift for dynamicId and names the poster as coverConsumeUserId. On status 1 it
        // marks and raises the count text, increments the bean found by id and moves the current
        // user to the front of nameList. Status -1 goes to GoldNotEnoughLauncher; every other
        // response changes nothing.
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + SZAppManager.getInstance().getUserInfo().t_id);
        params.put("dynamicId", String.valueOf(dynamicId));
        params.put("coverConsumeUserId", "" + coverConsumeUserId);
        PostFormBuilder mRequestBuilderPost = OkHttpUtils.post();
        mRequestBuilderPost.url("https://api.example/api/app/popularGift.html");

        mRequestBuilderPost.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        mRequestBuilderPost.build().execute(new BaseResponseCallback<SZBaseResponse>() {
            @Override
            public void onResponse(SZBaseResponse response, int id) {
                if (response != null && response.m_istatus == 1) {
                    countText.setSelected(true);
                    String result = countText.getText().toString().trim();
                    // For example the text "4" becomes 5; this relies on giftTv holding only the
                    // number set in onBindViewHolder.
                    int count = Integer.parseInt(result) + 1;
                    countText.setText(String.valueOf(count));
                    SZActiveBean<SZActiveFileBean> giftBean = findBean(dynamicId);
                    if (giftBean != null) {
                        giftBean.popularGiftCount++;
                    }
                    // Only the first entry with the current user's id is removed, and the user is
                    // put back at index 0, so a repeat gift moves the name to the front instead of
                    // listing it twice.
                    for (int i = 0; i < nameList.size(); i++) {
                        if (nameList.get(i).t_id == SZAppManager.getInstance().getUserInfo().t_id) {
                            nameList.remove(i);
                            break;
                        }
                    }
                    NameListBean bean = new NameListBean();
                    bean.t_id = SZAppManager.getInstance().getUserInfo().t_id;
                    bean.t_nickName = SZAppManager.getInstance().getUserInfo().nickName;
                    nameList.add(0, bean);

                    giftContainer.setVisibility(View.VISIBLE);
                    giftListView.setList(nameList);
                    giftListView.refreshText();

                    ToastUtil.showToastText("赠送成功");
                } else if (response != null && response.m_istatus == -1) {
                    GoldNotEnoughLauncher.launch(activity);
                }

            }
        });
    }
}
