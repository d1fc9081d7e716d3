/*
 * Fragment that shows a swipe deck of cards and acts as the deck's fling and click listener and as
 * the presenter's view. onCreateView inflates the layout, initView wires the listeners and creates
 * the presenter, and onActivityCreated then loads page 1; this order guarantees that the presenter
 * exists before the first request. Each onListLoaded call builds a new GirlCardAdapter over the
 * received list and attaches the chat handler. Deck events remove the top card, send a follow on a
 * right swipe, or show the hint once no cards remain.
 */
package com.seltelor.lanveren.pause.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltelor.lanveren.base.SZBaseActivity;
import com.seltelor.lanveren.bean.SZGirlListBean;
import com.seltelor.lanveren.pause.SZPauseActorInfoOneActivity;
import com.seltelor.lanveren.pause.message.MineChatActivity;
import com.seltelor.lanveren.pause.statusbar.StatusBarHelper;
import com.seltelor.lanveren.pause.swipefriends.SZSwipeFlingAdapterView;
import com.lanveren.util.LogUtils;
import com.xbywyltjy.ag.R;

import java.util.List;

public class SZFraMain extends Fragment implements SZSwipeFlingAdapterView.OnFlingListener,
        SZSwipeFlingAdapterView.OnItemClickListener , GirlListView{

    private SZSwipeFlingAdapterView swipeView;
    /**
     * Holds the latest loaded list; it is the same list the adapter mutates in removeItem.
     */
    private List<SZGirlListBean> girls;
    private TextView hintView;
    private GirlListPresenter presenter;


    private GirlCardAdapter adapter;
    /**
     * Set in onCreateView after initView; getUserId and both intents rely on it.
     */
    private SZBaseActivity activity;


    private void loadFirstPage() {
        // This local shadows the field and uses a fresh getActivity() cast.
        SZBaseActivity activity = (SZBaseActivity) getActivity();
        presenter.loadPage(activity.getLoginUserId(), 1);
    }
    private void initView(View view) {
        float scale = getResources().getDisplayMetrics().density;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        swipeView = (SZSwipeFlingAdapterView) view.findViewById(R.id.swipe_view);
        hintView = (TextView) view.findViewById(R.id.tv_hint);

        // The fragment is registered before the presenter exists, but deck events only arrive once
        // an adapter has been set in onListLoaded.
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);

        presenter = new GirlListPresenter(this);

        StatusBarHelper.applyStatusBarStyle(getActivity());
    }

    @Override
    public void removeFirstCard() {
        // Index 0 is the top card; removeItem ignores the call when the list is already empty.
        adapter.removeItem(0);
    }

    @Override
    public void onCardFollow(Object dataObject) {
        presenter.onSwipeRight(dataObject);
    }

    /**
     * Load failures are not shown, so the deck keeps whatever it displayed before.
     */
    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onItemAdded(Object model) {

    }

    @Override
    public void onFollowResult(boolean isSuccess, SZGirlListBean bean) {
        FragmentActivity host = getActivity();
        // Nothing is shown once the fragment is detached, when getActivity() returns null.
        if (isSuccess && host != null) {
            Toast.makeText(host, "\u5173\u6ce8\u4e86" + bean.t_nickName, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateEmptyState(int itemsInAdapter) {
        LogUtils.logInfo("FraMain","itemsInAdapter = "+itemsInAdapter);
        // Only a count of zero changes visibility; nothing in this class makes the deck visible
        // again.
        if (itemsInAdapter == 0){
            swipeView.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onScroll(float scrollProgressPercent, float scrollX) {
    }

    @Override
    public void onListLoaded(List<SZGirlListBean> girls) {
        // Stored before the detach check, so the list is kept even when no adapter is built.
        this.girls = girls;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Each load replaces the adapter and recomputes the shared static card size.
        adapter = new GirlCardAdapter(girls, activity);

        swipeView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Set after setAdapter; this works because the adapter reads the listener at click time.
        adapter.setChatListener(new GirlCardAdapter.OnChatClickListener() {
            @Override
            public void onChat(final SZGirlListBean girl) {
                // Ids of 0 or below do not open a chat.
                if (girl.t_id > 0) {
                    // Uses the field captured in onCreateView rather than calling getActivity() at
                    // tap time.
                    Intent intent = new Intent(SZFraMain.this.activity, MineChatActivity.class);
                    intent.putExtra("name", girl.t_nickName);
                    intent.putExtra("id", girl.t_id+"");
                    intent.putExtra("img", girl.t_handImg);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {
        // Only views tagged by GirlCardAdapter react; the detail page then opens for any
        // SZGirlListBean item.
        if (v.getTag() instanceof GirlCardAdapter.ViewHolder) {
            float touchX = event.getRawX();
            float touchY = event.getRawY();
            GirlCardAdapter.ViewHolder holder = (GirlCardAdapter.ViewHolder) v.getTag();
            Rect rect = new Rect();
            holder.portrait.getGlobalVisibleRect(rect);


            //跳转主播详情
            if (dataObject instanceof SZGirlListBean){
                int actorId = ((SZGirlListBean) dataObject).t_id;

                Intent intent = new Intent(activity, SZPauseActorInfoOneActivity.class);
                // The id is passed as an int extra under "actor_id".
                intent.putExtra("actor_id",actorId);
                startActivity(intent);
            }
        }
    }

    @Override
    public String getUserId() {
        // Depends on onCreateView having set the field before any request is made.
        return activity.getLoginUserId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the presenter and views already exist when page 1 is
        // requested.
        loadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sz_fragment_main_pause, container, false);
        initView(view);
        // The host must be an SZBaseActivity, or this cast throws.
        activity = (SZBaseActivity) getActivity();
        StatusBarHelper.applyStatusBarStyle(activity);
        return view;
    }

}
