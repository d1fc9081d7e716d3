// Stand-in for the app's server: the list screens (intimacy and spending rankings, gift packs,
// received gifts, follows and fans, visitors, the blacklist), computed from the stored gold
// charges, follows, visits and blacklists.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ListsEndpoints {

    /** Rows per page of the paged lists (the app takes a shorter page as the last). */
    static final int PAGE_SIZE = 10;
    /** Intimacy levels: the gold given to reach each. */
    private static final int[] LEVEL_GOLD = {0, 100, 500, 2000, 10000};

    private ListsEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // The givers of gifts and red packs to an anchor (userId), most gold first.
        backend.on("/api/app/getAnthorIntimateList.html", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, Integer> given : givers(state, request.integer("userId", 0)).entrySet()) {
                State.User user = state.user(given.getKey());
                JSONObject row = userRow(user);
                row.put("totalGold", given.getValue());
                row.put("grade", level(given.getValue()));
                row.put("t_user_level", String.valueOf(level(given.getValue())));
                rows.add(row);
            }
            return Backend.Reply.ok(Backend.pageBean(page(rows, request)));
        });
        // The same givers as the contribution ranking of a room.
        backend.on("/api/app/getBigContributionList.html", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, Integer> given : givers(state, request.integer("userId", 0)).entrySet()) {
                State.User user = state.user(given.getKey());
                JSONObject row = userRow(user);
                row.put("t_is_vip", user.t_is_vip);
                row.put("total", given.getValue());
                row.put("grade", level(given.getValue()));
                rows.add(row);
            }
            return Backend.Reply.ok(Backend.pageBean(page(rows, request)));
        });
        // The signed-in user's intimacy with coverUserId: gold given either way, level and the level
        // table.
        backend.signedIn("/api/app/getIntimacyLevelInfo.html", request -> {
            State.User other = state.user(request.integer("coverUserId", 0));
            if (other == null) {
                return Backend.Reply.fail(0, "用户不存在");
            }
            int gold = givers(state, other.t_id).getOrDefault(request.user.t_id, 0)
                    + givers(state, request.user.t_id).getOrDefault(other.t_id, 0);
            int level = level(gold);
            JSONObject info = new JSONObject(true);
            info.put("fromNickName", request.user.nickName);
            info.put("fromHeadImage", request.user.headUrl);
            info.put("fromIdcard", request.user.t_id);
            info.put("toNickName", other.nickName);
            info.put("toHeadImage", other.headUrl);
            info.put("toIdcard", other.t_id);
            info.put("intimacyLevel", level);
            info.put("intimacyLevelIcon", "https://img.example/level/" + level + ".png");
            info.put("currentLevelValue", gold);
            info.put("nextLevelValue", level < LEVEL_GOLD.length ? LEVEL_GOLD[level] : gold);
            List<JSONObject> configs = new ArrayList<>();
            List<JSONObject> levels = new ArrayList<>();
            for (int i = 1; i < LEVEL_GOLD.length; i++) {
                JSONObject config = new JSONObject(true);
                config.put("configLevel", i);
                config.put("configLevelIcon", "https://img.example/level/" + i + ".png");
                config.put("configTitle", i + "级亲密");
                config.put("configContent", "累计送出" + LEVEL_GOLD[i] + "金币");
                configs.add(config);
                JSONObject row = new JSONObject(true);
                row.put("configTitle", i + "级亲密");
                row.put("configLevel", i);
                row.put("t_gold", LEVEL_GOLD[i]);
                row.put("configLevelIcon", "https://img.example/level/" + i + ".png");
                levels.add(row);
            }
            JSONObject bean = new JSONObject(true);
            bean.put("intimacyInfo", info);
            bean.put("configList", configs);
            bean.put("levelList", levels);
            return Backend.Reply.ok(bean);
        });
        // Spenders by the gold they spent in the day, week, month (queryType 1, 2, 3) or in
        // total (4), most first.
        backend.on("/api/app/getConsumeList.html", request -> {
            long since = since(request.integer("queryType", 4));
            Map<Integer, Integer> spent = new LinkedHashMap<>();
            for (JSONObject charge : state.charges) {
                if (charge.getLongValue("time") >= since) {
                    spent.merge(charge.getIntValue("userId"), charge.getIntValue("gold"), Integer::sum);
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : sorted(spent).entrySet()) {
                State.User user = state.user(entry.getKey());
                JSONObject row = userRow(user);
                row.put("t_idcard", user.t_id);
                row.put("gold", entry.getValue());
                rows.add(row);
            }
            return Backend.Reply.ok(rows);
        });
        // The gifts userId received, one row per gift with how many.
        backend.on("/api/app/getUserGiftList.html", request -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (JSONObject charge : state.charges) {
                if ("gift".equals(charge.getString("kind")) && charge.getIntValue("coverUserId") == request.integer("userId", 0)) {
                    counts.merge(charge.getIntValue("giftId"), charge.getIntValue("giftNum"), Integer::sum);
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject gift : state.gifts) {
                Integer count = counts.get(gift.getIntValue("t_gift_id"));
                if (count != null) {
                    JSONObject row = new JSONObject(true);
                    row.put("t_gift_id", gift.getIntValue("t_gift_id"));
                    row.put("t_gift_name", gift.getString("t_gift_name"));
                    row.put("t_gift_still_url", gift.getString("t_gift_still_url"));
                    row.put("totalCount", count);
                    rows.add(row);
                }
            }
            return Backend.Reply.ok(rows);
        });
        // The gifts (t_consume_type 9) and red packs (7) the signed-in user received, newest first.
        backend.signedIn("/api/app/getReceiveGiftList.html", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject charge : state.charges) {
                String kind = charge.getString("kind");
                if (charge.getIntValue("coverUserId") != request.user.t_id || !("gift".equals(kind) || "red".equals(kind))) {
                    continue;
                }
                JSONObject row = userRow(state.user(charge.getIntValue("userId")));
                row.put("t_create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA)
                        .format(new java.util.Date(charge.getLongValue("time"))));
                row.put("t_consume_type", "gift".equals(kind) ? 9 : 7);
                row.put("t_amount", charge.getIntValue("gold"));
                for (JSONObject gift : state.gifts) {
                    if (gift.getIntValue("t_gift_id") == charge.getIntValue("giftId")) {
                        row.put("t_gift_still_url", gift.getString("t_gift_still_url"));
                    }
                }
                rows.add(0, row);
            }
            return Backend.Reply.ok(Backend.pageBean(page(rows, request)));
        });
        // Friends (type 1: followed both ways), follows (2) or fans (3) of the signed-in user.
        // isFollow 0 when the user follows the row's user.
        backend.signedIn("/api/app/getFollowList.html", request -> {
            int me = request.user.t_id;
            Set<Integer> mine = state.followsOf(me);
            List<Integer> ids = new ArrayList<>();
            int type = request.integer("type", 2);
            if (type == 3 || type == 1) {
                for (Map.Entry<Integer, Set<Integer>> follows : state.follows.entrySet()) {
                    if (follows.getValue().contains(me) && (type == 3 || mine.contains(follows.getKey()))) {
                        ids.add(follows.getKey());
                    }
                }
            } else {
                ids.addAll(mine);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (int id : ids) {
                State.User user = state.user(id);
                JSONObject row = userRow(user);
                row.put("t_onLine", user.onlineState);
                row.put("isFollow", mine.contains(id) ? 0 : 1);
                rows.add(row);
            }
            return Backend.Reply.ok(Backend.pageBean(rows));
        });
        // Who opened the signed-in user's page, newest first.
        backend.signedIn("/api/app/getCoverBrowseList.html", request ->
                Backend.Reply.ok(Backend.pageBean(page(fansRows(state, state.visits.getOrDefault(request.user.t_id, new ArrayList<>())), request))));
        backend.signedIn("/api/app/getBlackUserList.html", request ->
                Backend.Reply.ok(Backend.pageBean(page(fansRows(state, new ArrayList<>(state.blacklistOf(request.user.t_id))), request))));
    }

    /** Gold each user gave toUserId in gifts and red packs, most first. */
    static Map<Integer, Integer> givers(State state, int toUserId) {
        Map<Integer, Integer> given = new LinkedHashMap<>();
        for (JSONObject charge : state.charges) {
            String kind = charge.getString("kind");
            if (charge.getIntValue("coverUserId") == toUserId && ("gift".equals(kind) || "red".equals(kind))) {
                given.merge(charge.getIntValue("userId"), charge.getIntValue("gold"), Integer::sum);
            }
        }
        return sorted(given);
    }

    private static Map<Integer, Integer> sorted(Map<Integer, Integer> totals) {
        Map<Integer, Integer> sorted = new LinkedHashMap<>();
        totals.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(entry -> sorted.put(entry.getKey(), entry.getValue()));
        return sorted;
    }

    /** The intimacy level the gold reaches: 1 from 0 gold up to LEVEL_GOLD.length. */
    private static int level(int gold) {
        int level = 1;
        for (int i = 1; i < LEVEL_GOLD.length; i++) {
            if (gold >= LEVEL_GOLD[i]) {
                level = i + 1;
            }
        }
        return level;
    }

    /** Start of the current day (1), week (2) or month (3) in ms; 0 for the total (4). */
    private static long since(int queryType) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (queryType == 2) {
            start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
        } else if (queryType == 3) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        } else if (queryType != 1) {
            return 0;
        }
        return start.getTimeInMillis();
    }

    private static JSONObject userRow(State.User user) {
        JSONObject row = new JSONObject(true);
        row.put("t_id", user.t_id);
        row.put("t_nickName", user.nickName);
        row.put("t_handImg", user.headUrl);
        return row;
    }

    /** Rows as SZFansBean. */
    private static List<JSONObject> fansRows(State state, List<Integer> ids) {
        List<JSONObject> rows = new ArrayList<>();
        for (int id : ids) {
            State.User user = state.user(id);
            JSONObject row = userRow(user);
            row.put("t_role", user.t_role);
            row.put("t_is_vip", user.t_is_vip);
            row.put("t_Online", user.onlineState);
            row.put("videoGold", user.videoGold);
            rows.add(row);
        }
        return rows;
    }

    private static List<JSONObject> page(List<JSONObject> all, Backend.Request request) {
        return Backend.page(all, request.integer("page", 1), PAGE_SIZE);
    }
}
