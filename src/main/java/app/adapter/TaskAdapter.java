/*
 * Shows the daily task list with an icon by reward type, progress, reward and three buttons whose
 * visibility follows the task's status and type. onBindViewHolder picks the buttons through
 * updateTaskButtons and wires them: claim posts a signed reward request, done opens order records
 * for type 1, and go opens the charge screen. requestTaskReward marks the claimed task as status 2
 * on success and redraws every row, so the item list is state shared between binding and the
 * network callback.
 */
package app.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.net.BaseResponseCallback;
import com.seltelor.lanveren.activity.OrderActivty;
import com.seltelor.lanveren.activity.SZChargeActivity;
import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.TaskBean;
import com.lanveren.util.DensityUtil;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SZBaseActivity activity;

    private List<TaskBean> items = new ArrayList<>();

    public TaskAdapter(SZBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取每日任务奖励
     */
    private void requestTaskReward(int taskId, final int position) {

        // Reading the bean here, before posting, lets the callback change that same object after
        // the reply arrives even if the list has been replaced by then; an index outside the list
        // throws before anything is sent.
        final TaskBean claimedTask = items.get(position);
        Map<String, String> params = new HashMap<>();
        // The user id comes from the activity's login state and the task id is sent as text;
        // SignedParamsBuilder wraps both into the single param field.
        params.put("userId", activity.getLoginUserId());
        params.put("taskId", "" + taskId);
        String mUrl = "https://prd.appserver.example/api/app/getDailyTaskReward.html";
        PostFormBuilder paramBuilder = OkHttpUtils.post();
        paramBuilder.url(mUrl);
        paramBuilder.addParams("param", SignedParamsBuilder.buildSignedParams(params));
        paramBuilder.build()
                .execute(new BaseResponseCallback<SZBaseResponse<String>>() {
                    @Override
                    public void onResponse(SZBaseResponse<String> response, int id) {
                        // On status 1 the task that was requested is marked claimed (status 2)
                        // and all rows redraw. A failed call shows the server message, and a null
                        // response does nothing.
                        if (response != null && response.m_istatus == 1) {
                            // 领取成功
                            claimedTask.status = 2;
                            notifyDataSetChanged();
                            // The success message uses showToastTextIn with the activity, while
                            // failures use showToastText without it.
                            ToastUtil.showToastTextIn(activity, response.m_strMessage);
                        } else if (null != response) {
                            ToastUtil.showToastText(response.m_strMessage);
                        }
                    }
                });
    }

    /**
     * isClaim true is the not-yet-finished case: the claim button hides and type decides the rest.
     * Type 1 shows the done button labelled 去完成, types 2 to 4 show it with the label the layout
     * first had, and type 5 shows the go button instead. Any other type hides only the claim
     * button, leaving go and done as the recycled row had them. With isClaim false only the claim
     * button shows.
     */
    private void updateTaskButtons(int type, TaskHolder holder, boolean isClaim) {
        if (isClaim) {
            holder.claimButton.setVisibility(View.GONE);
            switch (type) {
                case 1:
                    holder.doneButton.setText("去完成");
                    holder.goButton.setVisibility(View.GONE);
                    holder.doneButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                case 3:
                case 4:
                    // Restoring the saved layout label is needed because type 1 rows overwrite
                    // this text and holders are reused across types.
                    holder.doneButton.setText(holder.doneLayoutText);
                    holder.goButton.setVisibility(View.GONE);
                    holder.doneButton.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holder.goButton.setVisibility(View.VISIBLE);
                    holder.doneButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            //可领取 or 已领取
            holder.claimButton.setVisibility(View.VISIBLE);
            holder.goButton.setVisibility(View.GONE);
            holder.doneButton.setVisibility(View.GONE);
        }

    }

    public void setItems(List<TaskBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TaskBean task = items.get(position);
        TaskHolder taskHolder = (TaskHolder) holder;

        if (task != null) {
            String title = task.name;
            // An empty name leaves the recycled row's previous name in place.
            if (!TextUtils.isEmpty(title)) {
                taskHolder.nameText.setText(title);
            }

            int width = DensityUtil.dp2px(activity, 50);
            int height = DensityUtil.dp2px(activity, 50);
            // Reward types 1 to 5 each map to one icon; any other value sets none, so the row
            // keeps the icon of the task it last showed.
            switch (task.rewardType) {
                case 1://金币
                    taskHolder.iconImage.setImageResource(R.mipmap.task_gold);
                    break;
                case 2:
                    taskHolder.iconImage.setImageResource(R.mipmap.task_video);
                    break;
                case 3:
                    taskHolder.iconImage.setImageResource(R.mipmap.task_voice);
                    break;
                case 4:
                    taskHolder.iconImage.setImageResource(R.mipmap.task_ems);
                    break;
                case 5:
                    taskHolder.iconImage.setImageResource(R.mipmap.task_gift);
                    break;
            }

            // Status 1 and 2 both show the claim button, labelled 领取 or 已领取; every other status
            // counts as unfinished and shows the action buttons by type.
            switch (task.status) {
                case 1:
                    //可领取
                    updateTaskButtons(task.type, taskHolder, false);
                    taskHolder.claimButton.setText("领取");
                    break;
                case 2:
                    //已领取
                    updateTaskButtons(task.type, taskHolder, false);
                    taskHolder.claimButton.setText("已领取");
                    break;
                default:
                    //未完成
                    updateTaskButtons(task.type, taskHolder, true);
                    break;
            }

            // Progress reads as finished over required, so finishCount 2 and condition 5 gives
            // (2/5).
            String condition = "(" + task.finishCount + "/" + task.condition + ")";
            taskHolder.goldText.setText(condition);

            // The reward text is built as HTML so only the amount is coloured; rewardValue 30
            // renders as 金币 followed by a pink +30.
            String des = String.format("金币<font color=#FF347D>%s</font>", "+" + task.rewardValue);
            taskHolder.desText.setText(Html.fromHtml(des));

            taskHolder.goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //充值
                    Intent intent = new Intent(activity, SZChargeActivity.class);
                    activity.startActivity(intent);
                }
            });

            taskHolder.doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only type 1 tasks react; for types 2 to 4 the done button is visible but a
                    // tap does nothing.
                    if (task.type == 1) {
                        //订单记录
                        Intent intent = new Intent(activity, OrderActivty.class);
                        activity.startActivity(intent);
                    }
                }
            });

            taskHolder.claimButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status check keeps already-claimed rows, whose button reads 已领取, from
                    // sending another request.
                    if (task.status == 1) {
                        // position is the one captured at this bind, and the callback updates the
                        // task found at that index when the request is sent.
                        requestTaskReward(task.taskId, position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sz_item_task_list_recycler_layout, parent, false);
        return new TaskHolder(view);
    }

    class TaskHolder extends RecyclerView.ViewHolder {

        ImageView iconImage;
        TextView nameText;
        TextView goldText;
        TextView desText;
        TextView claimButton;
        TextView doneButton;
        TextView goButton;
        /**
         * Holds the done button's text from the inflated layout, read once here before any bind
         * can change it.
         */
        CharSequence doneLayoutText;

        TaskHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.head_iv);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            goldText = (TextView) itemView.findViewById(R.id.tv_gold);
            desText = (TextView) itemView.findViewById(R.id.des_tv);
            claimButton = (TextView) itemView.findViewById(R.id.tv_lq);
            doneButton = (TextView) itemView.findViewById(R.id.tv_wc);
            doneLayoutText = doneButton.getText();
            goButton = (TextView) itemView.findViewById(R.id.tv_cz);
        }
    }
}
