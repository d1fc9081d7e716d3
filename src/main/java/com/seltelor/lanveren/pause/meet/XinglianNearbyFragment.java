/*
 * Shows the user dynamics returned by a signed POST as a list with pull-to-refresh. initView wires
 * a FollowListAdapter, its row and child click handlers and the refresh layout, then loads, and
 * every onResume loads again. Each response is filtered for dynamics with unusable files, then
 * replaces or extends the adapter's rows according to isRefresh at the moment it arrives. Follow,
 * dislike and chat taps act on the adapter rows or open other screens without sending requests.
 */
package com.seltelor.lanveren.pause.meet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.seltelor.lanveren.base.SZBaseFragment;
import com.seltelor.lanveren.base.SZBaseResponse;
import com.seltelor.lanveren.bean.SZActiveBean;
import com.seltelor.lanveren.bean.SZActiveFileBean;
import com.seltelor.lanveren.bean.SZPageBean;
import com.seltelor.lanveren.helper.ChatHelper;
import com.seltelor.lanveren.pause.PauseConfig;
import com.seltelor.lanveren.pause.PersonDataActivity;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.lanveren.util.SignedParamsBuilder;
import com.lanveren.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welverex.majiabao.AnswerDialog;
import com.xbywyltjy.ag.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import okhttp3.Call;
import app.chat.net.BaseResponseCallback;

/**
 * @Description: 关注
 */
public class XinglianNearbyFragment  extends SZBaseFragment {

    private FollowListAdapter adapters;
    RecyclerView recyclerView;
    SmartRefreshLayout   refreshLayout;

    private int   clickPosition;
    /**
     * Set by refresh(); the response callback reads it to choose between replacing rows with
     * setNewData and appending them with addData.
     */
    private boolean isRefresh;

    /**
     * Paging cursor and page size used by initParams; a refresh sends "0" in place of the cursor.
     */
    private String _request_id="0";
    private String _rows="20";

    /**
     * Always asks for page 1 with reqType 0 and review 1, so repeated calls never move through
     * pages; the map is signed into a single "param" form field.
     */
    private void getListMoments() {
        final Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("userId", mContext.getLoginUserId());
        jsonParams.put("page", String.valueOf(1));
        jsonParams.put("reqType",  "0");
        jsonParams.put("review", String.valueOf(1));

        OkHttpUtils.post()
                .url("https://api.example/api/app/getUserDynamicList.html")
                .addParams("param", SignedParamsBuilder.buildSignedParams(jsonParams))
                .build()
                .execute(new BaseResponseCallback<SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>>>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network or parsing failure the list keeps its current rows and only
                        // a toast appears.
                        super.onError(call, e, id);
                        ToastUtil.showToastResIn(getContext(), R.string.system_error);
                    }

                    @Override
                    public void onResponse(SZBaseResponse<SZPageBean<SZActiveBean<SZActiveFileBean>>> response, int id) {
                        // A missing body or any status other than 1 counts as failure; a null page
                        // or list after that returns silently without touching the adapter.
                        if (response == null || response.m_istatus != 1) {
                            ToastUtil.showToastResIn(getContext(), R.string.system_error);
                            return;
                        }

                        SZPageBean<SZActiveBean<SZActiveFileBean>> pageBean = response.m_object;

                        if (pageBean == null) {
                            return;
                        }

                        List<SZActiveBean<SZActiveFileBean>> listBeans = pageBean.data;

                        if (listBeans == null) {
                            return;
                        }

                        // drop dynamics that contain a missing, paid-and-unconsumed or type-1 file
                        ListIterator<SZActiveBean<SZActiveFileBean>> iterator = listBeans.listIterator();
                        // Beans that are null or have no file list are kept. Worked case: files
                        // [{t_gold 5, isConsume 1, type 0}] keep the bean, while [{t_gold 5,
                        // isConsume 0, type 0}] drop it, because && binds tighter than ||.
                        while (iterator.hasNext()) {
                            SZActiveBean<SZActiveFileBean> bean = iterator.next();
                            if (bean == null) {
                                continue;
                            }
                            List<SZActiveFileBean> list = bean.dynamicFiles;
                            if (list == null) {
                                continue;
                            }

                            for (SZActiveFileBean fileBean : list) {
                                if (fileBean == null || fileBean.t_gold > 0 && fileBean.isConsume == 0 || fileBean.t_file_type == 1) {
                                    // remove() may run only once per next(), so the loop breaks
                                    // right after removing the bean.
                                    iterator.remove();
                                    break;
                                }
                            }
                        }

                        listBeans.size();

                        if (isRefresh) {
                            adapters.setNewData(listBeans);
                        } else {
                            adapters.addData(listBeans);
                        }

                    }
                });
    }

    /**
     * Builds the fixed first-page paging pair: cursor "0" and 20 rows.
     */
    private HashMap<String, String> getStringHashMap() {
        HashMap<String, String> paramsMap = new HashMap<>();

        paramsMap.put("_request_id", "0");
        paramsMap.put("_rows", "20");

        return paramsMap;
    }

    /**
     * The cursor is "0" while refreshing and the stored _request_id otherwise; type, exclude and
     * group are always "1".
     */
    private HashMap<String, String> initParams() {

        HashMap<String, String> paramsMap = new HashMap<>();

        if (isRefresh) {
            paramsMap.put("_request_id", "0");
        } else {
            paramsMap.put("_request_id", _request_id);
        }

        paramsMap.put("type", "1");
        paramsMap.put("exclude", "1");
        paramsMap.put("group", "1");
        paramsMap.put("_rows", _rows);

        return paramsMap;
    }


    private void initRefreshLayout() {
        // Pull-down refresh is on and load-more is off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout layout) {
                // The request runs asynchronously, so the header closes after 700 ms whether or
                // not the response has arrived.
                getListMoments();
                refreshLayout.finishRefresh(700);
                ChatHelper.onListRefresh();
            }
        });
    }

    private void refresh() {
        // Marks the load as a refresh so the response replaces the rows instead of appending.
        isRefresh = true;
        getListMoments();
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.content_rv);
        refreshLayout= (SmartRefreshLayout)rootView.findViewById(R.id.refreshLayout);

        adapters = new FollowListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapters);

        initRefreshLayout();

        // A tap on a row outside its child views opens the actor info screen for that dynamic's
        // t_id.
        adapters.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SZActiveBean bean = (SZActiveBean) adapter.getItem(position);
                Intent intent = PauseConfig.createActorInfoIntent(mContext);
                intent.putExtra("actor_id", bean.t_id);
                mContext.startActivity(intent);
            }
        });

        adapters.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the adapter's current data, so it carries any isFollow
                // already changed by a love tap.
                final SZActiveBean bean = (SZActiveBean) adapter.getItem(position);
                switch (view.getId()){
                    // Ids and the follow flag go as strings, and dislike is always "0".
                    case  R.id.head_img:
                        // A followed user's card offers the chat; any other offers like and dislike.
                        startActivity(new Intent(mContext, PersonDataActivity.class).putExtra("user_uid", "" + bean.t_id)
                                .putExtra("name", bean.t_nickName).putExtra("img", bean.t_handImg)
                                .putExtra("isLook", "" + bean.isFollow).putExtra("dislike", "0"));
                        break;
                    case  R.id.tv_signed:
                        // Shows the full content text in an AnswerDialog hosted by the child
                        // fragment manager.
                        Bundle arguments = new Bundle();
                        arguments.putSerializable("message", bean.t_content);
                        AnswerDialog answer = new AnswerDialog();
                        answer.setArguments(arguments);
                        answer.show(getChildFragmentManager(), "answer");
                        break;
                    case  R.id.iv_love:
                        // Following only sets the row's isFollow to 1 locally; the redraw then
                        // hides like/dislike and shows the chat entry.
                        Toast.makeText(getActivity(),"关注成功",Toast.LENGTH_SHORT).show();
                        adapters.updateFollowState(adapters,position,1);
                        break;
                    case  R.id.iv_un_love:
                        // Dislike only removes the row from the adapter's list.
                        adapters.remove(position);
                        break;

                    case  R.id.ll_chat:

                        String targetId =String.valueOf(bean.t_id);

                        // Worked case: t_id 10005 gives id 5 and opens the chat, while 10000 or
                        // below gives an id of 0 or less and the tap does nothing; a negative t_id
                        // fails isDigitsOnly.
                        if (!TextUtils.isEmpty(targetId)&&TextUtils.isDigitsOnly(targetId)){
                            int id = Integer.parseInt(targetId)-10000;
                            if (id>0) {
                                String nickName = bean.t_nickName;

                                // An empty name, or one containing "null", is replaced by the
                                // chat_user string followed by the t_id.
                                if (TextUtils.isEmpty(nickName)||nickName.contains("null")){
                                    nickName = mContext.getString(R.string.chat_user)+bean.t_id;
                                }

                                // The chat screen receives the original t_id, not the offset id
                                // computed above.
                                Intent intent = new Intent(mContext, MineChatActivity.class);
                                intent.putExtra("name", nickName);
                                intent.putExtra("id", "" + bean.t_id);
                                intent.putExtra("img", bean.t_handImg);
                                startActivity(intent);
                            }
                        }

                        break;
                }
            }
        });

        initRefreshLayout();

        getListMoments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment reloads page 1 and replaces the list.
        refresh();
    }
    @Override
    protected int initLayout() {
        return R.layout.fragment_follow_mj;
    }

    @Override
    protected void onFirstVisible() {
    }

}
