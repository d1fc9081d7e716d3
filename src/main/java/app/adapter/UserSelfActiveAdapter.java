/*
 * Shows the user's own posts with avatar, nickname, time, location, expandable text, attached
 * media and like and comment counts. It also sends like and delete requests as signed form POSTs.
 * setItems first zeroes each attached file's positive t_gold and then replaces the list.
 * onBindViewHolder fills the header fields and hands the text and media to bindDynamicFiles. That
 * method picks one of three layouts by file count: one file, two files, or a three-column grid
 * backed by a nested ActiveFileAdapter. The like and delete handlers call likeDynamic and
 * deleteDynamic. When the server answers with m_istatus 1, these update both the visible views and
 * the items list.
 */
package app.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltelor.lanveren.activity.SZActiveCommentActivity;
import com.seltelor.lanveren.activity.SZActorInfoOneActivity;
import com.seltelor.lanveren.activity.SZActorVideoPlayActivity;
import com.seltelor.lanveren.activity.SZPhotoActivity;
import com.seltelor.lanveren.activity.SZPhotoViewActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.helper.GlideImageLoader;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.TimeUtil;
import com.lanveren.util.ToastUtil;
import com.seltelor.lanveren.view.SZExpandTextView;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import app.chat.net.BaseResponseCallback;
import okhttp3.Call;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 动态列表
 */
public class UserSelfActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Serves as the context for inflating, image loading and starting screens. It also supplies
     * getUserId for requests and the loading dialog that a delete shows and hides.
     */
    private SZBaseActivity activity;
    /**
     * Starts empty so the adapter can be bound before setItems runs.
     */
    private List<SZActiveBean<SZActiveFileBean>> items = new ArrayList<>();


    public UserSelfActiveAdapter(SZBaseActivity activity){
        this.activity = activity;
    }


    //点赞动态
    private void likeDynamic(final TextView heartText, final ImageView heartImage, final int activeId){
        // Sends userId and dynamicId, then waits for m_istatus 1. On success it marks the heart
        // selected and adds one to the displayed count. It also records the like on the matching
        // bean so a later rebind agrees with the screen, and shows a success toast. A null
        // response or any other status leaves views and data unchanged.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", activity.getUserId());
        paramMap.put("dynamicId", String.valueOf(activeId));

        PostFormBuilder requestBuilder = OkHttpUtils.post();
        String url = "https://app-server.example/api/app/giveTheThumbsUp.html";
        requestBuilder.url(url);
        // The whole map is packed by SignedParamsBuilder into one "param" form field, so that
        // field is the only one the server receives.
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        requestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        if(response != null){
                            if(response.m_istatus == 1){
                                heartImage.setSelected(true);//设置心图片选中
                                String heartNumberStr = heartText.getText().toString().trim();
                                // The new count is read back from the heart text, which
                                // onBindViewHolder filled from praiseCount. For example, "12" is
                                // parsed, incremented and shown as "13".
                                int heartNumber = Integer.parseInt(heartNumberStr);
                                int result = heartNumber + 1;
                                String resultStr = String.valueOf(result);
                                heartText.setText(resultStr);
                                // Only the first item with this dynamicId is updated. Its isPraise
                                // becomes 1 and its praiseCount goes up by one, so a row scrolled
                                // away and rebound shows the liked heart and the same 13.
                                if(items != null){
                                    for(SZActiveBean<SZActiveFileBean> item : items){
                                        if(item != null && item.dynamicId == activeId){
                                            item.isPraise = 1;
                                            item.praiseCount++;
                                            break;
                                        }
                                    }
                                }
                                //提示成功
                                ToastUtil.showToastResIn(activity, R.string.heart_success);
                            }
                        }
                    }
                });
    }


    //填充动态文件
    private void bindDynamicFiles(final ActiveViewHolder holder, final SZActiveBean<SZActiveFileBean> bean){
        // Fills the text block and the media area of one row. Every branch sets the visibility of
        // the views it manages, so a recycled holder never keeps the previous post's layout.
        final List<SZActiveFileBean> dynamicFiles = bean.dynamicFiles;
        //内容
        String t_content = bean.t_content;
        // Empty text hides the whole text block. Otherwise SZExpandTextView reports its state
        // through the listener. onNoExpand hides the toggle. onExpanded labels it with the
        // collapse string. onCollapsed labels it with the see_all string.
        if(!TextUtils.isEmpty(t_content)){
            holder.textContentLayout.setVisibility(View.VISIBLE);
            holder.expandText.setContent(t_content, false, new SZExpandTextView.ExpandListener() {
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

            //查看全部/收起
            holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle's label text is its only state. If the label reads see_all, the
                    // text is expanded through setChanged(true) and the label becomes collapse.
                    // Any other label collapses the text.
                    if(holder.seeMoreText.getText().toString().trim().equals(activity.getResources().getString(R.string.see_all))){
                        holder.expandText.setChanged(true);
                        holder.seeMoreText.setText(activity.getResources().getString(R.string.collapse));
                    }else{
                        holder.expandText.setChanged(false);
                        holder.seeMoreText.setText(activity.getResources().getString(R.string.see_all));
                    }
                }
            });
        }else{
            holder.textContentLayout.setVisibility(View.GONE);
        }


        //图片
        if(dynamicFiles != null && dynamicFiles.size() > 0){
            // The media area is shown only when the list has at least one file. Its layout depends
            // on the count: exactly 1, exactly 2, or 3 and more.
            holder.imageContainer.setVisibility(View.VISIBLE);
            if(dynamicFiles.size() == 1){//只有一张
                final SZActiveFileBean bean1 = dynamicFiles.get(0);
                holder.oneImageLayout.setVisibility(View.VISIBLE);
                holder.twoImageLayout.setVisibility(View.GONE);
                holder.threeImageList.setVisibility(View.GONE);

                // A single file is cropped to a 180×240 dp target, larger than the 126×135 dp used
                // for each of two files.
                int width = DensityUtil.dp2px(activity, 180);
                int height = DensityUtil.dp2px(activity, 240);

                //动态文件
                String url;
                if(bean1.t_file_type == 1){//如果是视频，则加载封面图片
                    url = bean1.t_cover_img_url;
                }else{//如果是图片，则加载原图
                    url = bean1.t_file_url;
                }
                // When the chosen URL (the cover for videos, the file itself for images) is empty,
                // the whole single-image frame is hidden.
                if(!TextUtils.isEmpty(url)){
                    holder.oneLockLayout.setVisibility(View.GONE);
                    GlideImageLoader.loadImageCropped(activity, url, holder.oneImage, width, height);
                }else{
                    holder.oneImageLayout.setVisibility(View.GONE);
                }

                //视频时长
                if(!TextUtils.isEmpty(bean1.t_video_time) && bean1.t_file_type == 1){
                    // The duration badge appears only for a video with a non-empty time string. In
                    // every other case it is hidden, so a recycled row never shows an old
                    // duration.
                    holder.videoTimeText.setVisibility(View.VISIBLE);
                    holder.videoTimeText.setText(bean1.t_video_time);
                }else{
                    holder.videoTimeText.setVisibility(View.GONE);
                }



                //图片点击
                holder.oneImageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A video opens the player with from_where 5, the file URL, file id, cover
                        // URL and the post's t_id as "actor_id". An image opens SZPhotoActivity
                        // with only its file URL.
                        if(bean1.t_file_type == 1){//视频
                            Intent intent = new Intent(activity, SZActorVideoPlayActivity.class);
                            intent.putExtra("from_where", 5);
                            intent.putExtra("video_url", bean1.t_file_url);
                            intent.putExtra("file_id", bean1.t_id);
                            intent.putExtra("actor_id", bean.t_id);
                            intent.putExtra("cover_url", bean1.t_cover_img_url);
                            activity.startActivity(intent);
                        }else{
                            Intent intent = new Intent(activity, SZPhotoActivity.class);
                            intent.putExtra("image_url", bean1.t_file_url);
                            activity.startActivity(intent);
                        }
                    }
                });
            }else if(dynamicFiles.size() == 2){//只有两张
                // With two files, both slots load t_file_url whatever their file type, each with a
                // 126×135 dp target.
                holder.oneImageLayout.setVisibility(View.GONE);
                holder.twoImageLayout.setVisibility(View.VISIBLE);
                holder.threeImageList.setVisibility(View.GONE);

                //第一张
                SZActiveFileBean bean1 = dynamicFiles.get(0);
                int width = DensityUtil.dp2px(activity, 126);
                int height = DensityUtil.dp2px(activity, 135);
                // A slot whose URL is empty hides both its image and its lock view. A loaded slot
                // also hides its lock view.
                if(!TextUtils.isEmpty(bean1.t_file_url)){
                    holder.twoImageOne.setVisibility(View.VISIBLE);
                    holder.twoLockOne.setVisibility(View.GONE);
                    GlideImageLoader.loadImageCropped(activity, bean1.t_file_url, holder.twoImageOne, width, height);
                }else{
                    holder.twoLockOne.setVisibility(View.GONE);
                    holder.twoImageOne.setVisibility(View.GONE);
                }

                //第二张
                SZActiveFileBean bean2 = dynamicFiles.get(1);
                if(!TextUtils.isEmpty(bean2.t_file_url)){
                    holder.twoImageTwo.setVisibility(View.VISIBLE);
                    holder.twoLockTwo.setVisibility(View.GONE);
                    GlideImageLoader.loadImageCropped(activity, bean2.t_file_url, holder.twoImageTwo, width, height);
                }else{
                    holder.twoLockTwo.setVisibility(View.GONE);
                    holder.twoImageTwo.setVisibility(View.GONE);
                }




                //第一张点击
                holder.twoImageOneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full file list is passed as one Serializable extra, so the runtime
                        // list must be serializable. click_position 0 opens the viewer on the
                        // first file.
                        Intent intent = new Intent(activity, SZPhotoViewActivity.class);
                        intent.putExtra("image_url", (Serializable) dynamicFiles);
                        intent.putExtra("click_position", 0);
                        intent.putExtra("actor_id", bean.t_id);
                        activity.startActivity(intent);
                    }
                });

                //第二张点击
                holder.twoImageTwoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, SZPhotoViewActivity.class);
                        intent.putExtra("image_url", (Serializable) dynamicFiles);
                        // The same list opens at index 1, the second file.
                        intent.putExtra("click_position", 1);
                        activity.startActivity(intent);
                    }
                });
            }else{//多张
                // For three or more files, a new three-column GridLayoutManager and a new
                // ActiveFileAdapter are created on every bind. The listener is attached before
                // setFiles.
                holder.oneImageLayout.setVisibility(View.GONE);
                holder.twoImageLayout.setVisibility(View.GONE);
                holder.threeImageList.setVisibility(View.VISIBLE);
                GridLayoutManager gml = new GridLayoutManager(activity, 3);
                ActiveFileAdapter adapter = new ActiveFileAdapter(activity);
                holder.threeImageList.setLayoutManager(gml);
                holder.threeImageList.setAdapter(adapter);
                adapter.setOnFileClickListener(new ActiveFileAdapter.OnFileClickListener() {
                    @Override
                    public void onFileClick(int position, SZActiveFileBean bean) {
                        Intent intent = new Intent(activity, SZPhotoViewActivity.class);
                        intent.putExtra("image_url", (Serializable) dynamicFiles);
                        // The grid's own position is forwarded, so tapping the fifth tile opens
                        // the viewer at index 4 of the same list.
                        intent.putExtra("click_position", position);
                        activity.startActivity(intent);
                    }
                });
                adapter.setFiles(dynamicFiles);
            }
        }else{
            // An empty or null file list hides the media area entirely.
            holder.imageContainer.setVisibility(View.GONE);
        }
    }




    //删除动态
    private void deleteDynamic(final int position, int activeId){

        // Sends the same signed userId and dynamicId pair. On every outcome it dismisses the
        // loading dialog that the delete click showed. Only m_istatus 1 removes the row. A
        // transport error, a null response or any other status shows the delete_fail toast.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", activity.getUserId());
        paramMap.put("dynamicId", String.valueOf(activeId));

        PostFormBuilder requestBuilder = OkHttpUtils.post();
        String url = "https://app-server.example/api/app/delDynamic.html";
        requestBuilder.url(url);
        requestBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(paramMap));
        requestBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback's error handling still runs before this adapter's
                        // toast and dialog dismissal.
                        super.onError(call, e, id);//提示失败
                        ToastUtil.showToastResIn(activity, R.string.delete_fail);
                        activity.dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(SZBaseResponse response, int id) {
                        activity.dismissLoadingDialog();
                        if(response != null){
                            if(response.m_istatus == 1){
                                //提示成功
                                ToastUtil.showToastResIn(activity, R.string.delete_success);
                                // The position was captured when the row was bound. It is removed
                                // only if it still falls inside the list; with three items left,
                                // position 5 removes nothing.
                                if(items != null && items.size() > position){
                                    items.remove(position);
                                    // A full refresh rebinds every row, so the positions captured
                                    // by the remaining rows' delete listeners match the shortened
                                    // list again.
                                    notifyDataSetChanged();
                                }
                            }else{
                                //提示失败
                                ToastUtil.showToastResIn(activity, R.string.delete_fail);
                            }
                        }else{
                            //提示失败
                            ToastUtil.showToastResIn(activity, R.string.delete_fail);
                        }
                    }
                });
    }







    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_user_active_recycler_layout, parent, false);
        return new ActiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }


    /**
     * The caller's beans are changed in place. Every file with t_gold above zero is set to 0
     * before the list is stored. Both loops dereference the list and each post's dynamicFiles, so
     * neither may be null.
     */
    public void setItems(List<SZActiveBean<SZActiveFileBean>> items){

        //去掉所有金币
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            SZActiveBean nnItem = (SZActiveBean) iterator.next();
            List<SZActiveFileBean> dynamicFiles = nnItem.dynamicFiles;
            for (SZActiveFileBean fileBean: dynamicFiles) {
                if (fileBean.t_gold > 0) {
                    fileBean.t_gold = 0;
                }
            }
        }

        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The bean is read through the raw SZActiveBean type. The click listeners below capture it
        // together with this holder and position.
        final SZActiveBean bean = items.get(position);
        final ActiveViewHolder holder = (ActiveViewHolder) viewHolder;
        if(bean != null){
            //头像
            String headImage = bean.t_handImg;
            if(!TextUtils.isEmpty(headImage)){
                // The avatar target is 40×40 dp, converted through DensityUtil.dp2px like the
                // other image sizes here.
                int width = DensityUtil.dp2px(activity, 40);
                int height = DensityUtil.dp2px(activity, 40);
                GlideImageLoader.loadImageWithSizeBlur(activity, headImage, holder.headImage, width, height);
            }else{
                holder.headImage.setImageResource(R.drawable.sz_default_head_img);
            }

            //昵称
            String nick = bean.t_nickName;
            if(!TextUtils.isEmpty(nick)){
                holder.nickText.setText(nick);
            }else{
                // The name is cleared rather than left alone, so a recycled row never shows
                // another post's nickname.
                holder.nickText.setText("");
            }

            //时间
            long postTime = bean.t_create_time;
            // A create time of zero or less hides the time line. A positive time is formatted by
            // TimeUtil.formatTime.
            if(postTime > 0){
                holder.timeText.setText(TimeUtil.formatTime(postTime));
                holder.timeText.setVisibility(View.VISIBLE);
            }else{
                holder.timeText.setVisibility(View.GONE);
            }

            //地址
            String address = bean.t_address;
            if(!TextUtils.isEmpty(address)){
                holder.positionText.setText(address);
                holder.positionText.setVisibility(View.VISIBLE);
            }else{
                holder.positionText.setVisibility(View.GONE);
            }

            //点赞数
            holder.heartText.setText(String.valueOf(bean.praiseCount));
            // The heart's selected state mirrors isPraise == 1. The like handler below reads that
            // same state to decide whether to send a request.
            if(bean.isPraise == 1){
                holder.heartIcon.setSelected(true);
            }else{
                holder.heartIcon.setSelected(false);
            }

            //评论数
            holder.commentText.setText(String.valueOf(bean.commentCount));

            //填充动态文件
            bindDynamicFiles(holder, bean);


            //评论跳转
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int activeId = bean.dynamicId;

                    // Posts without a positive dynamicId do not open comments. Otherwise the
                    // comment screen gets the post id, the post's t_id and the current
                    // commentCount.
                    if(activeId > 0){
                        //跳转
                        Intent intent = new Intent(activity, SZActiveCommentActivity.class);
                        intent.putExtra("active_id", activeId);
                        intent.putExtra("actor_id", bean.t_id);
                        intent.putExtra("comment_number", bean.commentCount);
                        activity.startActivity(intent);
                    }
                }
            });


            //点赞
            holder.heartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int activeId = bean.dynamicId;
                    if(activeId > 0){
                        // A request is sent only while the heart is unselected. This handler has
                        // no unlike path.
                        boolean isSelect = holder.heartIcon.isSelected();
                        if(!isSelect){
                            likeDynamic(holder.heartText, holder.heartIcon, activeId);
                        }
                    }
                }
            });


            //头像点击
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A t_id of zero or less leaves the tap without effect.
                    int actorId = bean.t_id;
                    if(actorId > 0){
                        Intent intent = new Intent(activity, SZActorInfoOneActivity.class);
                        intent.putExtra("actor_id", actorId);
                        activity.startActivity(intent);
                    }
                }
            });

            //删除
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading dialog shown here is dismissed by deleteDynamic's callback on
                    // error and on every response.
                    activity.showLoadingDialog();
                    int activeId = bean.dynamicId;
                    deleteDynamic(position, activeId);
                }
            });
        }
    }

    /**
     * Finds each row's views once, when the row is inflated. bindDynamicFiles switches these views
     * between the one-file, two-file and grid layouts.
     */
    class ActiveViewHolder extends RecyclerView.ViewHolder {

        //头像
        ImageView headImage;
        //昵称
        TextView nickText;
        //性别
        ImageView genderIcon;
        //年龄
        TextView ageText;
        //时间
        TextView timeText;
        //内容
        TextView contentText;
        //图片容器
        FrameLayout imageContainer;
        //一张图片
        FrameLayout oneLockLayout;
        /**
         * This frame is both the tap target for a single file and the part hidden when that file
         * has no URL.
         */
        FrameLayout oneImageLayout;
        ImageView oneImage;
        //两张图片
        LinearLayout twoImageLayout;
        ImageView twoImageOne;
        ImageView twoLockOne;
        ImageView twoImageTwo;
        ImageView twoLockTwo;
        //三张以上图片
        RecyclerView threeImageList;
        //心
        View heartLayout;
        ImageView heartIcon;
        TextView heartText;
        //评论
        View commentLayout;
        ImageView commentIcon;
        TextView commentText;
        //更多
        ImageView moreIcon;
        //地址
        TextView positionText;

        LinearLayout textContentLayout;
        TextView seeMoreText;
        SZExpandTextView expandText;
        TextView videoTimeText;
        FrameLayout twoImageOneLayout;
        FrameLayout twoImageTwoLayout;

        //删除
        TextView deleteText;

        /**
         * Every lookup runs against the row view inflated from
         * sz_item_user_active_recycler_layout.
         */
        ActiveViewHolder(View view){
            super(view);
            headImage = (ImageView) view.findViewById(R.id.head_iv);
            nickText = (TextView) view.findViewById(R.id.nick_tv);
            genderIcon = (ImageView) view.findViewById(R.id.gender_iv);
            ageText = (TextView) view.findViewById(R.id.age_tv);
            timeText = (TextView) view.findViewById(R.id.time_tv);
            contentText = (TextView) view.findViewById(R.id.content_tv);
            imageContainer = (FrameLayout) view.findViewById(R.id.image_fl);
            oneLockLayout = (FrameLayout) view.findViewById(R.id.one_lock_fl);
            oneImageLayout = (FrameLayout) view.findViewById(R.id.one_image_fl);
            oneImage = (ImageView) view.findViewById(R.id.one_image_iv);
            twoImageLayout = (LinearLayout) view.findViewById(R.id.two_image_ll);
            twoImageOne = (ImageView) view.findViewById(R.id.two_image_one_iv);
            twoLockOne = (ImageView) view.findViewById(R.id.two_lock_one_iv);
            twoImageTwo = (ImageView) view.findViewById(R.id.two_image_two_iv);
            twoLockTwo = (ImageView) view.findViewById(R.id.two_lock_two_iv);
            threeImageList = (RecyclerView) view.findViewById(R.id.three_rv);
            heartLayout = view.findViewById(R.id.heart_ll);
            heartIcon = (ImageView) view.findViewById(R.id.heart_iv);
            heartText = (TextView) view.findViewById(R.id.heart_tv);
            commentLayout = view.findViewById(R.id.comment_ll);
            commentIcon = (ImageView) view.findViewById(R.id.comment_iv);
            commentText = (TextView) view.findViewById(R.id.comment_tv);
            moreIcon = (ImageView) view.findViewById(R.id.more_iv);
            positionText = (TextView) view.findViewById(R.id.position_tv);

            textContentLayout = (LinearLayout) view.findViewById(R.id.text_content_ll);
            seeMoreText = (TextView) view.findViewById(R.id.see_more_tv);
            expandText = (SZExpandTextView) view.findViewById(R.id.expand_tv);
            videoTimeText = (TextView) view.findViewById(R.id.video_time_tv);
            twoImageOneLayout = (FrameLayout) view.findViewById(R.id.two_image_one_fl);
            twoImageTwoLayout = (FrameLayout) view.findViewById(R.id.two_image_two_fl);

            deleteText = (TextView) view.findViewById(R.id.delete_tv);
        }
    }
}
