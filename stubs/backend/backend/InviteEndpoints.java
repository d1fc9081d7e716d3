// Stand-in for the app's server: invitations and share pages, invitees, CPS channels, guild
// anchors' earnings and withdrawals.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class InviteEndpoints {

    /** Share of an invitee's top-ups the inviter gets. */
    static final String PERCENTAGE = "10%";

    private InviteEndpoints() {
    }

    /** Records the inviter of a new user when the code names another user. */
    static void invited(State state, State.User user, String shareUserId) {
        if (shareUserId == null || !shareUserId.matches("[0-9]{1,9}")) {
            return;
        }
        int inviter = Integer.parseInt(shareUserId);
        if (inviter != user.t_id && state.user(inviter) != null) {
            state.inviterOf.put(user.t_id, inviter);
        }
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        backend.signedIn("/api/app/getUserSharePageInfo.html", request -> {
            State.User user = request.user;
            JSONObject page = new JSONObject(true);
            page.put("userCode", String.valueOf(user.t_id));
            page.put("invitationCount", invitees(state, user.t_id).size());
            page.put("invitationGold", String.valueOf(shareGold(state, user.t_id)));
            page.put("percentage", PERCENTAGE);
            page.put("shareRegisterUrl", backend.url() + "/share/register.html?shareUserId=" + user.t_id);
            return Backend.Reply.ok(page);
        });

        // The share records: one per invitee with the reward it brought, newest first.
        backend.signedIn("/api/app/getUserShareList.html", request -> {
            List<Integer> invitees = invitees(state, request.user.t_id);
            List<JSONObject> records = new ArrayList<>();
            for (int i = invitees.size() - 1; i >= 0; i--) {
                State.User invitee = state.user(invitees.get(i));
                JSONObject record = new JSONObject(true);
                record.put("userInfo", invitee.nickName + "（ID:" + invitee.t_id + "）通过邀请注册");
                record.put("goldInfo", "+" + state.shareGold.getOrDefault(invitee.t_id, 0) + "金币");
                records.add(record);
            }
            return Backend.Reply.ok(Backend.page(records, request.integer("page", 1), request.integer("pageSize", 10)));
        });

        // Invitees (type 1) or the invitees' invitees (type 2), ten a page.
        backend.signedIn("/api/app/getShareUserList.html", request -> {
            List<Integer> ids = invitees(state, request.user.t_id);
            if (request.integer("type", 1) == 2) {
                List<Integer> second = new ArrayList<>();
                for (int id : ids) {
                    second.addAll(invitees(state, id));
                }
                ids = second;
            }
            List<JSONObject> list = new ArrayList<>();
            for (int id : ids) {
                State.User invitee = state.user(id);
                JSONObject row = new JSONObject(true);
                row.put("t_id", invitee.t_id);
                row.put("t_role", invitee.t_role);
                row.put("t_handImg", invitee.headUrl);
                row.put("t_nickName", invitee.nickName);
                row.put("t_create_time", today());
                row.put("spreadMoney", state.shareGold.getOrDefault(id, 0));
                row.put("totalStorageGold", 0);
                row.put("balance", invitee.gold);
                list.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("data", Backend.page(list, request.integer("page", 1), 10));
            return Backend.Reply.ok(data);
        });

        // The CPS channel: 0 when the user never applied, -1 while it is in review. Each invitee
        // brings the channel its share (proportions %) of the gold it spent on calls and gifts.
        backend.signedIn("/api/app/getMyCpsIndex.html", request -> {
            JSONObject application = state.cpsApplications.get(request.user.t_id);
            if (application == null) {
                return Backend.Reply.fail(0, "未申请");
            }
            if (application.getIntValue("t_status") != 1) {
                return Backend.Reply.fail(-1, "申请审核中");
            }
            State.User user = request.user;
            List<JSONObject> users = new ArrayList<>();
            int total = 0;
            for (int id : invitees(state, user.t_id)) {
                State.User invitee = state.user(id);
                int devote = spent(state, id) * application.getIntValue("proportions") / 100;
                total += devote;
                JSONObject row = new JSONObject(true);
                row.put("t_handImg", invitee.headUrl);
                row.put("t_nickName", invitee.nickName);
                row.put("t_devote_value", String.valueOf(devote));
                users.add(row);
            }
            JSONObject cps = new JSONObject(true);
            cps.put("t_nickName", user.nickName);
            cps.put("t_handImg", user.headUrl);
            cps.put("t_contact", application.getString("phone"));
            cps.put("t_cps_url", backend.url() + "/share/register.html?shareUserId=" + user.t_id);
            cps.put("t_idcard", String.valueOf(user.t_id));
            cps.put("userCount", users.size());
            cps.put("totalMoney", total);
            cps.put("settledMoney", 0);
            cps.put("unsettledMoney", total);
            cps.put("users", users);
            return Backend.Reply.ok(cps);
        });
        backend.signedIn("/api/app/addCpsMs.html", request -> {
            if (state.cpsApplications.containsKey(request.user.t_id)) {
                return Backend.Reply.fail(-1, "已经提交过申请");
            }
            int proportions = request.integer("proportions", 0);
            if (proportions < 5 || proportions > 50) {
                return Backend.Reply.fail(0, "分成比例不正确");
            }
            JSONObject application = new JSONObject(true);
            for (String key : new String[]{"cpsName", "cpsUrl", "active", "realName", "takeOutId", "accountNumber", "phone"}) {
                application.put(key, request.string(key));
            }
            application.put("proportions", proportions);
            application.put("t_status", 0);
            state.cpsApplications.put(request.user.t_id, application);
            return Backend.Reply.ok(null, "提交成功");
        });

        // A guild owner's anchors with what each earned.
        backend.signedIn("/api/app/getGuildAnchorList.html", request -> {
            List<JSONObject> anchors = new ArrayList<>();
            int total = 0;
            for (int id : state.guildAnchors.getOrDefault(request.user.t_id, new ArrayList<>())) {
                State.User anchor = state.user(id);
                JSONObject row = new JSONObject(true);
                row.put("t_anchor_id", id);
                row.put("t_handImg", anchor.headUrl);
                row.put("t_nickName", anchor.nickName);
                int gold = earned(state, id);
                row.put("totalGold", gold);
                total += gold;
                anchors.add(row);
            }
            JSONObject data = new JSONObject(true);
            data.put("anchorCount", anchors.size());
            data.put("totalGold", total);
            data.put("anchors", anchors);
            return Backend.Reply.ok(data);
        });
        // One anchor's earnings, for its guild owner or itself.
        backend.signedIn("/api/app/getAnchorEarnDetail.html", request -> {
            int anchorId = request.integer("anchorId", 0);
            State.User anchor = state.user(anchorId);
            if (anchor == null || (anchorId != request.user.t_id
                    && !state.guildAnchors.getOrDefault(request.user.t_id, new ArrayList<>()).contains(anchorId))) {
                return Backend.Reply.fail(0, "没有该主播");
            }
            List<JSONObject> records = records(state, anchorId);
            int today = 0;
            for (JSONObject record : records) {
                if (record.getString("t_change_time").startsWith(today())) {
                    today += record.getIntValue("totalGold");
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("t_handImg", anchor.headUrl);
            data.put("t_nickName", anchor.nickName);
            data.put("totalGold", earned(state, anchorId));
            data.put("todayGold", today);
            data.put("data", Backend.page(records, request.integer("page", 1), 10));
            return Backend.Reply.ok(data);
        });

        // Withdrawal: what can be drawn (earnings less what was asked for), the amounts, the accounts.
        backend.signedIn("/api/app/getPutForwardInfo.html", request -> {
            JSONObject account = state.withdrawAccounts.getOrDefault(request.user.t_id, new JSONObject());
            JSONObject info = new JSONObject(true);
            info.put("totalGold", drawable(state, request.user.t_id));
            info.put("amounts", amounts());
            info.put("alipayAccount", account.getString("alipayAccount"));
            info.put("alipayRealName", account.getString("alipayRealName"));
            info.put("weixinNickName", account.getString("weixinNickName"));
            info.put("weixinRealName", account.getString("weixinRealName"));
            return Backend.Reply.ok(info);
        });
        backend.signedIn("/api/app/modifyPutForwardData.html", request -> {
            String number = request.string("t_account_number");
            String realName = request.string("t_real_name");
            if (request.integer("t_type", -1) != 0 || number == null || number.trim().isEmpty()
                    || realName == null || realName.trim().isEmpty()) {
                return Backend.Reply.fail(0, "账号信息不完整");
            }
            JSONObject account = state.withdrawAccounts.computeIfAbsent(request.user.t_id, id -> new JSONObject(true));
            account.put("alipayAccount", number.trim());
            account.put("alipayRealName", realName.trim());
            account.put("alipayCode", request.string("t_money_code"));
            return Backend.Reply.ok(null, "绑定成功");
        });
        backend.signedIn("/api/app/confirmPutforward.html", request -> {
            int type = request.integer("putForwardId", -1);
            JSONObject amount = null;
            for (JSONObject candidate : amounts()) {
                if (candidate.getIntValue("t_id") == request.integer("dataId", 0)) {
                    amount = candidate;
                }
            }
            JSONObject account = state.withdrawAccounts.get(request.user.t_id);
            if (amount == null || (type != 0 && type != 1)) {
                return Backend.Reply.fail(0, "提现金额不正确");
            }
            if (account == null || account.getString(type == 0 ? "alipayAccount" : "weixinNickName") == null) {
                return Backend.Reply.fail(-2, "请先绑定提现账号");
            }
            if (amount.getIntValue("t_gold") > drawable(state, request.user.t_id)) {
                return Backend.Reply.fail(-1, "可提现金币不足");
            }
            JSONObject withdrawal = new JSONObject(true);
            withdrawal.put("userId", request.user.t_id);
            withdrawal.put("t_gold", amount.getIntValue("t_gold"));
            withdrawal.put("t_money", String.valueOf(amount.getIntValue("t_money")));
            withdrawal.put("t_type", type);
            withdrawal.put("t_order_state", 0);
            withdrawal.put("tTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            state.withdrawals.add(withdrawal);
            return Backend.Reply.ok(null, "提交成功");
        });
        // One month's withdrawals, newest first, with the money drawn that month.
        backend.signedIn("/api/app/getPutForwardList.html", request -> {
            String month = String.format(Locale.CHINA, "%04d-%02d", request.integer("year", 0), request.integer("month", 0));
            List<JSONObject> list = new ArrayList<>();
            int total = 0;
            for (JSONObject withdrawal : state.withdrawals) {
                if (withdrawal.getIntValue("userId") == request.user.t_id && withdrawal.getString("tTime").startsWith(month)) {
                    list.add(0, withdrawal);
                    total += Integer.parseInt(withdrawal.getString("t_money"));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("totalMoney", total);
            data.put("data", Backend.page(list, request.integer("page", 1), 10));
            return Backend.Reply.ok(data);
        });
    }

    static List<Integer> invitees(State state, int inviter) {
        List<Integer> ids = new ArrayList<>();
        for (java.util.Map.Entry<Integer, Integer> entry : state.inviterOf.entrySet()) {
            if (entry.getValue() == inviter) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    static int shareGold(State state, int inviter) {
        int gold = 0;
        for (int id : invitees(state, inviter)) {
            gold += state.shareGold.getOrDefault(id, 0);
        }
        return gold;
    }

    /** Gold a user spent on calls, gifts and red envelopes. */
    static int spent(State state, int userId) {
        int gold = 0;
        for (JSONObject earning : state.earnings) {
            if (earning.getIntValue("payerId") == userId) {
                gold += earning.getIntValue("gold");
            }
        }
        for (JSONObject charge : state.charges) {
            String kind = charge.getString("kind");
            if (charge.getIntValue("userId") == userId && ("gift".equals(kind) || "red".equals(kind))) {
                gold += charge.getIntValue("gold");
            }
        }
        return gold;
    }

    /** Earnings records of a user: call minutes, and gifts and red envelopes received. */
    static List<JSONObject> records(State state, int userId) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject earning : state.earnings) {
            if (earning.getIntValue("userId") == userId) {
                JSONObject record = new JSONObject(true);
                record.put("totalGold", earning.getIntValue("gold"));
                record.put("t_change_time", earning.getString("t_change_time"));
                records.add(record);
            }
        }
        for (JSONObject charge : state.charges) {
            String kind = charge.getString("kind");
            if (charge.getIntValue("coverUserId") == userId && ("gift".equals(kind) || "red".equals(kind))) {
                JSONObject record = new JSONObject(true);
                record.put("totalGold", charge.getIntValue("gold"));
                record.put("t_change_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                        .format(new Date(charge.getLongValue("time"))));
                records.add(record);
            }
        }
        return records;
    }

    static int earned(State state, int userId) {
        int gold = 0;
        for (JSONObject record : records(state, userId)) {
            gold += record.getIntValue("totalGold");
        }
        return gold;
    }

    /** Earned gold not yet asked for; a failed request (state 3) gives its gold back. */
    static int drawable(State state, int userId) {
        int gold = earned(state, userId);
        for (JSONObject withdrawal : state.withdrawals) {
            if (withdrawal.getIntValue("userId") == userId && withdrawal.getIntValue("t_order_state") != 3) {
                gold -= withdrawal.getIntValue("t_gold");
            }
        }
        return gold;
    }

    /** The amounts offered: 100 gold a yuan. */
    static List<JSONObject> amounts() {
        int[] money = {10, 50, 100, 200, 500, 1000};
        List<JSONObject> amounts = new ArrayList<>();
        for (int i = 0; i < money.length; i++) {
            JSONObject amount = new JSONObject(true);
            amount.put("t_id", i + 1);
            amount.put("t_money", money[i]);
            amount.put("t_gold", money[i] * 100);
            amounts.add(amount);
        }
        return amounts;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
    }
}
