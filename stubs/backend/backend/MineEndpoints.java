// Stand-in for the app's server: the mine page (user centre, cards, anchor state, red packets,
// daily tasks, user level, chat switches).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class MineEndpoints {

    /** Experience at which each level starts: level i + 1 from LEVELS[i]. */
    static final int[] LEVELS = {0, 1000, 5000};
    static final String[] LEVEL_TITLES = {"青铜", "白银", "黄金"};

    private MineEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // The user centre with what the mine page shows (replaces the sign-in one, a superset).
        // The user centre: of the userId asked (a chat partner), else of the signed-in user.
        backend.signedIn("/api/app/index.html", request -> {
            State.User asked = state.user(request.integer("userId", 0));
            State.User user = asked == null ? request.user : asked;
            Map<Integer, Integer> switches = switches(state, user);
            int level = level(state.levelValue.getOrDefault(user.t_id, 0));
            JSONObject center = new JSONObject(true);
            center.put("t_id", user.t_id);
            center.put("t_idcard", user.t_id);
            center.put("nickName", user.nickName);
            center.put("handImg", user.headUrl);
            center.put("t_sex", user.t_sex);
            center.put("t_age", user.age);
            center.put("t_role", user.t_role);
            center.put("t_is_vip", user.t_is_vip);
            center.put("onLine", user.onlineState);
            center.put("videoGold", user.videoGold);
            center.put("endTime", user.t_is_vip == 0 ? "2099-12-31" : "");
            center.put("amount", user.gold);
            // t_level_id is the VIP level (the page's head frame, the VIP centre's renew button).
            center.put("t_level_id", state.vipLevelOf.getOrDefault(user.t_id, 0));
            center.put("t_user_level", LEVEL_TITLES[level - 1]);
            center.put("t_user_level_icon", "https://img.example/level/" + level + ".png");
            center.put("t_review_status", Integer.parseInt(user.review));
            center.put("browerCount", String.valueOf(state.visits.getOrDefault(user.t_id, new ArrayList<>()).size()));
            center.put("coverFollowTotal", "0");
            center.put("friendTotal", "0");
            center.put("followCount", 0);
            center.put("t_is_not_disturb", switches.get(0));
            center.put("is_disturb", switches.get(0));
            center.put("t_voice_switch", switches.get(1));
            center.put("t_text_switch", switches.get(2));
            return Backend.Reply.ok(center);
        });

        backend.signedIn("/api/app/getCardCategoryList.html", request -> {
            int available = 0;
            List<JSONObject> cards = state.cards.getOrDefault(request.user.t_id, new ArrayList<>());
            for (JSONObject card : cards) {
                if (card.getIntValue("status") == 0) {
                    available++;
                }
            }
            JSONObject counts = new JSONObject(true);
            counts.put("availableCount", available);
            counts.put("totalCount", cards.size());
            return Backend.Reply.ok(counts);
        });
        backend.signedIn("/api/app/getCardList.html", request -> {
            List<JSONObject> available = new ArrayList<>();
            List<JSONObject> invalid = new ArrayList<>();
            for (JSONObject card : state.cards.getOrDefault(request.user.t_id, new ArrayList<>())) {
                (card.getIntValue("status") == 0 ? available : invalid).add(card);
            }
            JSONObject lists = new JSONObject(true);
            lists.put("availableCrads", available);
            lists.put("invalidCrads", invalid);
            return Backend.Reply.ok(lists);
        });

        // The anchor state (the application itself: EditEndpoints): t_certification_type 1 for an anchor, else the review state
        // (0 in review), status 0 when the user never applied.
        backend.signedIn("/api/app/getUserIsIdentification.html", request -> {
            Integer review = request.user.t_role == 1 ? Integer.valueOf(1) : state.anchorReview.get(request.user.t_id);
            if (review == null) {
                return Backend.Reply.fail(0, "未申请");
            }
            JSONObject data = new JSONObject(true);
            data.put("t_certification_type", review == 0 ? 0 : review == 1 ? 1 : 2);
            return Backend.Reply.ok(data);
        });

        backend.signedIn("/api/app/getRedPacketCount.html", request ->
                Backend.Reply.ok(state.redPackets.getOrDefault(request.user.t_id, new ArrayList<>()).size()));
        // Opens every waiting red packet: their gold goes to the user.
        backend.signedIn("/api/app/receiveRedPacket.html", request -> {
            List<Integer> packets = state.redPackets.remove(request.user.t_id);
            if (packets == null || packets.isEmpty()) {
                return Backend.Reply.fail(0, "暂无红包");
            }
            int gold = 0;
            for (int packet : packets) {
                gold += packet;
            }
            state.changeGold(request.user, gold, 13, "领取红包");
            JSONObject received = new JSONObject(true);
            received.put("gold", gold);
            return Backend.Reply.ok(received);
        });

        // Status 0 under way, 1 done and not claimed, 2 claimed.
        backend.signedIn("/api/app/getDailyTaskList.html", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject task : state.dailyTasks) {
                JSONObject row = new JSONObject(true);
                row.putAll(task);
                int finished = progress(state, request.user).getOrDefault(task.getIntValue("taskId"), 0);
                row.put("finishCount", finished);
                row.put("status", status(state, request.user, task, finished));
                rows.add(row);
            }
            return Backend.Reply.ok(rows);
        });
        backend.signedIn("/api/app/getDailyTaskReward.html", request -> {
            int taskId = request.integer("taskId", 0);
            for (JSONObject task : state.dailyTasks) {
                if (task.getIntValue("taskId") != taskId) {
                    continue;
                }
                int finished = progress(state, request.user).getOrDefault(taskId, 0);
                if (status(state, request.user, task, finished) != 1) {
                    return Backend.Reply.fail(0, "任务未完成或已领取");
                }
                claimed(state, request.user).add(taskId);
                state.changeGold(request.user, task.getIntValue("rewardValue"), 13, task.getString("name"));
                return Backend.Reply.ok(null, "领取成功");
            }
            return Backend.Reply.fail(0, "任务不存在");
        });

        backend.signedIn("/api/app/getUserLevelInfo.html", request -> {
            int value = state.levelValue.getOrDefault(request.user.t_id, 0);
            int level = level(value);
            JSONObject info = new JSONObject(true);
            info.put("userId", request.user.t_id);
            info.put("nickName", request.user.nickName);
            info.put("headImage", request.user.headUrl);
            info.put("userIdcard", String.valueOf(request.user.t_id));
            info.put("userLevel", level);
            info.put("userLevelIcon", "https://img.example/level/" + level + ".png");
            info.put("currentLevelValue", value);
            info.put("nextLevelValue", level < LEVELS.length ? LEVELS[level] : LEVELS[LEVELS.length - 1]);
            List<JSONObject> configs = new ArrayList<>();
            List<JSONObject> levels = new ArrayList<>();
            for (int i = 0; i < LEVELS.length; i++) {
                JSONObject config = new JSONObject(true);
                config.put("configLevel", i + 1);
                config.put("configLevelIcon", "https://img.example/level/" + (i + 1) + ".png");
                config.put("configTitle", LEVEL_TITLES[i]);
                config.put("configContent", "专属" + LEVEL_TITLES[i] + "头像框");
                configs.add(config);
                JSONObject row = new JSONObject(true);
                row.put("configLevel", i + 1);
                row.put("configLevelIcon", "https://img.example/level/" + (i + 1) + ".png");
                row.put("configTitle", LEVEL_TITLES[i]);
                row.put("t_gold", LEVELS[i]);
                levels.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("userInfo", info);
            data.put("configList", configs);
            data.put("levelList", levels);
            return Backend.Reply.ok(data);
        });

        // chatType 0 video, 1 voice, 2 text; switchType 1 on, 0 off.
        backend.signedIn("/api/app/setUpChatSwitch.html", request -> {
            int type = request.integer("chatType", -1);
            int value = request.integer("switchType", -1);
            if (type < 0 || type > 2 || (value != 0 && value != 1)) {
                return Backend.Reply.fail(0, "参数错误");
            }
            switches(state, request.user).put(type, value);
            return Backend.Reply.ok(null, "设置成功");
        });
    }

    static int level(int value) {
        int level = 1;
        for (int i = 0; i < LEVELS.length; i++) {
            if (value >= LEVELS[i]) {
                level = i + 1;
            }
        }
        return level;
    }

    private static int status(State state, State.User user, JSONObject task, int finished) {
        if (claimed(state, user).contains(task.getIntValue("taskId"))) {
            return 2;
        }
        return finished >= task.getIntValue("condition") ? 1 : 0;
    }

    private static Map<Integer, Integer> progress(State state, State.User user) {
        return state.taskProgress.computeIfAbsent(user.t_id, id -> new LinkedHashMap<>());
    }

    private static Set<Integer> claimed(State state, State.User user) {
        return state.claimedTasks.computeIfAbsent(user.t_id, id -> new LinkedHashSet<>());
    }

    /** Every switch starts on. */
    private static Map<Integer, Integer> switches(State state, State.User user) {
        return state.chatSwitches.computeIfAbsent(user.t_id, id -> {
            Map<Integer, Integer> on = new LinkedHashMap<>();
            on.put(0, 1);
            on.put(1, 1);
            on.put(2, 1);
            return on;
        });
    }
}
