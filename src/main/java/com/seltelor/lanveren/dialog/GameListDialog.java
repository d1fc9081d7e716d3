/*
 * Shows a bottom dialog with two horizontal, page-snapping lists (games and true-words), switched
 * by a radio group. The send button reports the id of the item treated as centered in the visible
 * list. Each list keeps a running scroll offset and a current index. onScrolled adds dx to the
 * offset, the snap method derives the index from it, and the scale method shrinks the centered
 * item while growing its neighbours. When scrolling stops, the current item is flagged selected
 * and the "pos/total" counter is refreshed. The constructor runs setupViews, which creates the
 * adapters and binds the button before setGames, setTrueWords or setMode can use them.
 */
package com.seltelor.lanveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.adapter.GameAdapter;
import com.seltelor.lanveren.bean.GameBean;
import com.lanveren.util.DensityUtil;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送游戏对话框
 */

public class GameListDialog extends Dialog {
    /**
     * Used for sp-to-pixel conversion in the counter and for loading the tab indicator drawable.
     */
    private Context context;
    @BindView(R.id.game_recycler_view)
    RecyclerView rvGame;
    @BindView(R.id.true_words_recycler_view)
    RecyclerView rvTrueWords;
    @BindView(R.id.game_rv)
    RadioButton rbGame;
    @BindView(R.id.true_words_rv)
    RadioButton rbTrueWords;
    @BindView(R.id.num_tv)
    TextView tvNum;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.send_btn)
    Button btnSend;
    private GameAdapter gameAdapter;
    private List<GameBean> games;
    /**
     * Underline shown on the checked tab. Its bounds are set once in setupViews.
     */
    private Drawable indicatorDrawable;

    /**
     * Page width assumed by the offset math. It stays 0 until the end of setupViews, and snapping
     * is skipped while it is 0.
     */
    private int itemWidth;
    /**
     * Vertical scale of an item one full page away from the center.
     */
    private float minScale = 0.8f;

    /**
     * Chooses which list sendGame reads. Only the tab listener flips it.
     */
    private boolean showingGames = true;
    private List<GameBean> trueWords;
    private GameAdapter trueWordsAdapter;
    private OnSendGameListener listener;

    /**
     * "0" means inviting, which enables sending true-words questions. Any other value hides the
     * send button on the true-words tab.
     */
    private String mode;

    public GameListDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        games = new ArrayList<>();
        trueWords = new ArrayList<>();
        mode = "0";
        setupViews();

    }

    public void setOnSendListener(OnSendGameListener l) {
        listener = l;
    }

    public void setTrueWords(List<GameBean> words) {
        trueWords = words;
        trueWordsAdapter.setNewData(trueWords);
    }

    public void setMode(String mode) {
        this.mode = mode;
        if ("0".equals(mode)) {
            btnSend.setText("邀请表演");
        } else {
            btnSend.setText("为他表演");
        }
    }

    /**
     * Does nothing at all, not even dismiss, without a listener. Otherwise it takes the current
     * item of the visible tab and skips sending when the index is out of range or the id is 0. It
     * then dismisses even if nothing was sent.
     */
    @OnClick(R.id.send_btn)
    public void sendGame(){
        if(listener != null){
            GameBean gameBean = null;
            if(showingGames){
                if(games != null && games.size() > currentGame){
                    gameBean = games.get(currentGame);
                }
            }else {
                if(trueWords !=null && trueWords.size() > currentTrueWord){
                    gameBean = trueWords.get(currentTrueWord);
                }
            }
            if(gameBean !=null && gameBean.id != 0) {
                listener.onSend(String.valueOf(gameBean.id));
            }
            dismiss();
        }
    }

    /**
     * Replaces the game list and refreshes the adapter and counter. games.get(0) throws on an
     * empty list, so at least one item is required. currentGame is not reset, so the counter keeps
     * the old index.
     */
    public void setGames(List<GameBean> games) {
        this.games = games;
        GameBean gameBean = games.get(0);
        String content = gameBean.content + " ";
        gameAdapter.setNewData(games);
        updateCounter(currentGame+1, games.size());
    }

    public interface OnSendGameListener {
        void onSend(String id);
    }

    /**
     * Per-list scroll state: lastSelected* is the index whose isSelect flag was last set, current*
     * is the index treated as centered, and *ScrollOffset is the sum of every horizontal dx
     * reported for that list, in pixels.
     */
    private int lastSelectedGame;
    private int currentGame;
    private int gameScrollOffset;
    private int lastSelectedTrueWord;
    private int currentTrueWord;
    private int trueWordsScrollOffset;
    /**
     * Keeps gameScrollOffset and currentGame in step with the games list and marks the settled
     * item as selected.
     */
    private RecyclerView.OnScrollListener gameScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only on idle, after the PagerSnapHelper settles, does the selection flag move and
            // the adapter redraw. Any failure, such as currentGame past the end of a shortened
            // list, is printed and skipped.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {
                    // The bounds check covers a list replaced by a shorter one since the last
                    // selection.
                    if (lastSelectedGame < games.size()) { games.get(lastSelectedGame).isSelect = false; }
                    games.get(currentGame).isSelect = true;
                    lastSelectedGame = currentGame;
                    gameAdapter.notifyDataSetChanged();
                    updateCounter(currentGame+1, games.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx != 0) {//左右滑动时改变缩放
                gameScrollOffset += dx;
                snapToGame();
                updateGameScale();
            }
        }
    };

    /**
     * Builds "pos/total" with the position larger and darker than the rest. For pos 3 and total 10
     * the text is "3/10": "3" (length 1) gets the 19sp dark spans and "/10" gets the 14sp grey
     * spans. Split points come from String.valueOf(pos).length(), so multi-digit positions stay
     * whole.
     */
    private void updateCounter(int pos, int total) {
        SpannableString text = new SpannableString(pos+"/"+total);
        ForegroundColorSpan c = new ForegroundColorSpan(Color.parseColor("#323232"));
        ForegroundColorSpan cc = new ForegroundColorSpan(Color.parseColor("#818181"));
        AbsoluteSizeSpan a = new AbsoluteSizeSpan(DensityUtil.sp2px(context, 19));
        AbsoluteSizeSpan aa = new AbsoluteSizeSpan(DensityUtil.sp2px(context, 14));
        text.setSpan(c, 0, String.valueOf(pos).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(a, 0, String.valueOf(pos).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(cc, String.valueOf(pos).length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        text.setSpan(aa, String.valueOf(pos).length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNum.setText(text);
    }

    /**
     * Moves currentGame only once the offset strays at least half a page from the current item's
     * start, then rounds the offset to the nearest page. With itemWidth 900 and currentGame 0,
     * offset 460 gives remainder 460 >= 450, so currentGame = round(0.511) = 1. Offset 440 keeps
     * 0.
     */
    private void snapToGame() {
        if (itemWidth <= 0) {
            return;
        }
        int itemSelectThreshold = itemWidth / 2;
        int itemSelRemainder = Math.abs(gameScrollOffset - (currentGame * itemWidth));
        boolean snapToString = itemSelRemainder >= itemSelectThreshold;
        if (snapToString) {
            currentGame = Math.round(((float) gameScrollOffset) / itemWidth);
        }
    }

    /**
     * Same half-page rule as snapToGame, applied to the true-words offset and index.
     */
    private void snapToTrueWord() {
        if (itemWidth <= 0) {
            return;
        }
        int itemSelectThreshold = itemWidth / 2;
        int itemSelRemainder = Math.abs(trueWordsScrollOffset - (currentTrueWord * itemWidth));
        boolean snapToString = itemSelRemainder >= itemSelectThreshold;
        if (snapToString) {
            currentTrueWord = Math.round(((float) trueWordsScrollOffset) / itemWidth);
        }
    }

    /**
     * Inflates and binds the views first, since every later step uses them. Each list then gets an
     * adapter with its current, initially empty, data, a scroll listener, a horizontal layout
     * manager and a PagerSnapHelper so flings settle on one item.
     */
    private void setupViews() {
        setContentView(R.layout.game_dialog);
        ButterKnife.bind(this);
        gameAdapter = new GameAdapter();
        gameAdapter.setNewData(games);
        rvGame.addOnScrollListener(gameScrollListener);
        rvGame.setAdapter(gameAdapter);
        rvGame.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper gameSnap = new PagerSnapHelper();
        gameSnap.attachToRecyclerView(rvGame);
        trueWordsAdapter = new GameAdapter();
        trueWordsAdapter.setNewData(trueWords);
        rvTrueWords.addOnScrollListener(trueWordsScrollListener);
        rvTrueWords.setAdapter(trueWordsAdapter);
        rvTrueWords.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper trueWordsSnap = new PagerSnapHelper();
        trueWordsSnap.attachToRecyclerView(rvTrueWords);

        radioGroup.setOnCheckedChangeListener(tabCheckListener);
        indicatorDrawable = ContextCompat.getDrawable(context, R.drawable.navigation_drawable);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
        // set here once.
        indicatorDrawable.setBounds(0, 0, indicatorDrawable.getMinimumWidth(), indicatorDrawable.getIntrinsicHeight());
        Window window = getWindow();
        // Anchors the window to the bottom edge at full width, with no dimming behind it.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // 85% of the first value from DensityUtil.getScreenSize. For example, 1080 gives 918.
        itemWidth = (int) (DensityUtil.getScreenSize(context)[0] * 0.85);
    }

    /**
     * Switches tabs by moving the underline indicator, swapping which list is visible, setting the
     * button text by mode and flipping showingGames. It then redraws the counter from that list's
     * own index. Any checked id other than the games button is treated as the true-words tab.
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (R.id.game_rv == i) {
                rbGame.setCompoundDrawables(null, null, null, indicatorDrawable);
                rbTrueWords.setCompoundDrawables(null, null, null, null);
                rvGame.setVisibility(View.VISIBLE);
                rvTrueWords.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
                if("0".equals(mode)) {
                    btnSend.setText("邀请表演");
                }else {
                    btnSend.setText("为他表演");
                }
                showingGames = true;
                updateCounter(currentGame+1, games.size());
            } else {
                rbGame.setCompoundDrawables(null, null, null, null);
                rbTrueWords.setCompoundDrawables(null, null, null, indicatorDrawable);
                rvGame.setVisibility(View.GONE);
                rvTrueWords.setVisibility(View.VISIBLE);
                // In mode "0" a true-words item can be sent as a question. In other modes the
                // button is hidden on this tab.
                if("0".equals(mode)) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnSend.setText("发送问题");
                }else {
                    btnSend.setVisibility(View.GONE);
                }
                showingGames = false;
                updateCounter(currentTrueWord+1, trueWords.size());
            }
        }
    };

    /**
     * Mirrors gameScrollListener for the true-words list, but guards currentTrueWord with a size
     * check instead of catching exceptions.
     */
    private RecyclerView.OnScrollListener trueWordsScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && currentTrueWord < trueWords.size()) {
                if (lastSelectedTrueWord < trueWords.size()) { trueWords.get(lastSelectedTrueWord).isSelect = false; }
                trueWords.get(currentTrueWord).isSelect = true;
                lastSelectedTrueWord = currentTrueWord;
                trueWordsAdapter.notifyDataSetChanged();
                updateCounter(currentTrueWord+1, trueWords.size());
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx != 0) {//左右滑动时改变缩放
                trueWordsScrollOffset += dx;
                snapToTrueWord();
                updateTrueWordScale();
            }
        }
    };

    /**
     * currentx is the distance from the current item's start as a fraction of a page, floored at
     * 0.0001. The center item scales from 1 toward minScale and its neighbours from minScale
     * toward 1. With offset 225, itemWidth 900 and currentGame 0, currentx is 0.25, the center
     * becomes 0.95 and the neighbour 0.85.
     */
    private void updateGameScale() {
        //按当前item偏离中心的比例（相对itemWidth）缩放当前item及其左右相邻item
        float currentx = (float) Math.max(Math.abs(gameScrollOffset - (currentGame * itemWidth))*1.0 / itemWidth, 0.0001);
        View viewLast = null;
        // There is no left neighbour at index 0, and none on the right at the last index.
        if (currentGame > 0) {
            viewLast = rvGame.getLayoutManager().findViewByPosition(currentGame - 1);
        }
        View viewCenter = rvGame.getLayoutManager().findViewByPosition(currentGame);
        View viewNext = null;

        if (currentGame < rvGame.getAdapter().getItemCount() - 1) {
            viewNext = rvGame.getLayoutManager().findViewByPosition(currentGame + 1);
        }

        // findViewByPosition returns null for items not currently laid out, so each view is
        // checked before scaling.
        if (viewLast != null) {
            viewLast.setScaleY(minScale + (1 - minScale) * currentx);
        }
        if (viewCenter != null) {
            viewCenter.setScaleY(1 + (minScale - 1) * currentx);
        }
        if (viewNext != null) {
            viewNext.setScaleY(minScale + (1 - minScale) * currentx);
        }
    }

    /**
     * Same scaling as updateGameScale, applied to the true-words list and its index.
     */
    private void updateTrueWordScale() {
        //按当前item偏离中心的比例（相对itemWidth）缩放当前item及其左右相邻item
        float currentx = (float) Math.max(Math.abs(trueWordsScrollOffset - (currentTrueWord * itemWidth))*1.0 / itemWidth, 0.0001);
        View viewLast = null;
        if (currentTrueWord > 0) {
            viewLast = rvTrueWords.getLayoutManager().findViewByPosition(currentTrueWord - 1);
        }
        View viewCenter = rvTrueWords.getLayoutManager().findViewByPosition(currentTrueWord);
        View viewNext = null;

        if (currentTrueWord < rvTrueWords.getAdapter().getItemCount() - 1) {
            viewNext = rvTrueWords.getLayoutManager().findViewByPosition(currentTrueWord + 1);
        }

        if (viewLast != null) {
            viewLast.setScaleY(minScale + (1 - minScale) * currentx);
        }
        if (viewCenter != null) {
            viewCenter.setScaleY(1 + (minScale - 1) * currentx);
        }
        if (viewNext != null) {
            viewNext.setScaleY(minScale + (1 - minScale) * currentx);
        }
    }
}
