/*
 * Robolectric tests of the two notice screens, run against the backend that AppTestBase exposes.
 * setUp creates one user and signs it in before each test. Each test then seeds backend.state with
 * notices or comment rows and opens the screen, either by clicking through MainActivity or with a
 * direct intent. Because loading is asynchronous, every check of rows or recorded requests waits
 * through await first.
 */
package com.seltelor.lanveren.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.seltelor.lanveren.AppTestBase;
import com.seltelor.lanveren.activity.MainActivity;
import com.seltelor.lanveren.activity.SZCommentMessageActivity;
import com.seltelor.lanveren.activity.SZSystemMessageActivity;
import com.xbywyltjy.ag.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class ImNoticeTest extends AppTestBase {

    private State.User me;

    @Before
    public void setUp() throws Exception {
        me = backend.state.createUser("13800138000");
        signIn(me, me.t_sex);
    }

    @Test
    public void systemMessagesFromTheMessageTabPageAreMarkedReadAndTheRedPackRowAsksForTheSender() throws Exception {
        State.User sender = backend.state.createUser("");
        // Eleven plain notices plus the red-envelope one make 12 rows: the first page stops at 10,
        // so the last 2 only arrive with page 2.
        for (int i = 0; i < 11; i++) {
            backend.state.notice(me.t_id, "通知" + i, 0);
        }
        // The 100 gold covers the 99-gold charge made next.
        sender.gold = 100;
        // The sender's red envelope leaves the newest notice, which names the sender.
        backend.state.charge(sender, me.t_id, "red", 99);
        backend.state.notice(me.t_id, sender.nickName + "给你发了红包", sender.t_id);

        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.message_ll).performClick();
        frame();
        main.findViewById(R.id.system_message_tv).performClick();
        Intent toList = shadowOf(app).getNextStartedActivity();
        assertEquals(SZSystemMessageActivity.class.getName(), toList.getComponent().getClassName());
        SZSystemMessageActivity list = start(Robolectric.buildActivity(SZSystemMessageActivity.class, toList));
        RecyclerView rows = list.findViewById(R.id.content_rv);
        // A page holds 10 rows here, so the count settles at 10 of the 12 stored notices.
        await(() -> rows.getAdapter().getItemCount() == 10);
        // Opening the list must send setupRead, after which the backend has set read on every
        // stored system message.
        await(() -> backend.last("/api/app/setupRead.html") != null);
        for (JSONObject notice : backend.state.systemMessages) {
            assertTrue(notice.getBooleanValue("read"));
        }

        // The list is scrolled to its last loaded row before the pull-up, so the load-more fires;
        // it must ask for page 2 and add the remaining two rows.
        rows.scrollToPosition(9);
        frame();
        pullUp(list.findViewById(R.id.refreshLayout));
        await(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("2", backend.last("/api/app/getMessageList.html").string("page"));

        // Row 0 is the newest notice, the red-envelope one, so it has the rl_hb block to tap.
        rows.scrollToPosition(0);
        frame();
        View first = laidOutRow(rows, 0);
        assertEquals(sender.nickName + "给你发了红包", ((TextView) first.findViewById(R.id.content_tv)).getText().toString());
        // Tapping the red-envelope block must request the sender's data, naming the sender as
        // coverUserId.
        first.findViewById(R.id.rl_hb).performClick();
        await(() -> backend.last("/api/app/getUserData.html") != null);
        assertEquals(String.valueOf(sender.t_id), backend.last("/api/app/getUserData.html").string("coverUserId"));
    }

    @Test
    public void commentMessagesListTheCommentsOnTheUsersPosts() throws Exception {
        JSONObject comment = new JSONObject();
        comment.put("userId", me.t_id);
        comment.put("t_nickName", "晴天");
        comment.put("t_comment", "拍得真好");
        // One hour before now, so the time column shows the one-hour-ago label checked below.
        comment.put("t_create_time", System.currentTimeMillis() - 3600_000L);
        comment.put("dynamic_type", -1);
        comment.put("dynamic_com", "今天去爬山了");
        backend.state.commentMessages.add(comment);

        // Opened by a direct intent, without going through the message tab.
        SZCommentMessageActivity list = start(Robolectric.buildActivity(SZCommentMessageActivity.class,
                new Intent(app, SZCommentMessageActivity.class)));
        RecyclerView rows = list.findViewById(R.id.content_rv);
        await(() -> rows.getAdapter().getItemCount() == 1);
        frame();
        View row = laidOutRow(rows, 0);
        assertEquals("晴天", ((TextView) row.findViewById(R.id.nick_tv)).getText().toString());
        assertEquals("拍得真好", ((TextView) row.findViewById(R.id.comment_tv)).getText().toString());
        assertEquals("今天去爬山了", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
        assertEquals("1小时前", ((TextView) row.findViewById(R.id.time_tv)).getText().toString());
    }
}
