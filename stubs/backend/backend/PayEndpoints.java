// Stand-in for the app's server: gold balance, pay channels, gold tiers, VIP levels and meals, unpaid orders and the gold ledger.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class PayEndpoints {

    private PayEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        backend.signedIn("/api/app/getQueryUserBalance.html", request -> {
            JSONObject balance = new JSONObject(true);
            balance.put("amount", request.user.gold);
            return Backend.Reply.ok(balance);
        });
        // The gold-not-enough screen: the balance, and whether the first-recharge offer stands.
        backend.signedIn("/api/app/userBalanceAndRechargeStatus.html", request -> {
            JSONObject status = new JSONObject(true);
            status.put("goldBalance", request.user.gold);
            status.put("firstRecharge", !state.hasPaid(request.user.t_id));
            return Backend.Reply.ok(status);
        });

        backend.signedIn("/api/app/getAppPayConfigList.html", request -> {
            List<JSONObject> channels = new ArrayList<>();
            for (JSONObject channel : state.payChannels) {
                channels.add((JSONObject) channel.clone());
            }
            return Backend.Reply.ok(channels);
        });
        backend.signedIn("/api/app/getRechargeDiscount.html", request -> Backend.Reply.ok(copy(state.goldTiers)));
        // The first-recharge offer is for users who never paid.
        backend.signedIn("/api/app/getFirstRechargeDiscount.html", request ->
                Backend.Reply.ok(state.hasPaid(request.user.t_id) ? new ArrayList<>() : copy(state.firstTiers)));

        // An order for a gold tier (or a first-recharge tier), unpaid, handed back in the shape
        // its channel's caller reads.
        backend.signedIn("/api/app/createGoldStoreOrder.html", request -> {
            JSONObject tier = find(state.goldTiers, request.integer("setMealId", 0));
            if (tier == null && !state.hasPaid(request.user.t_id)) {
                tier = find(state.firstTiers, request.integer("setMealId", 0));
            }
            JSONObject channel = find(state.payChannels, request.integer("payDeployId", 0));
            if (tier == null) {
                return Backend.Reply.fail(0, "充值套餐不存在");
            }
            if (channel == null || channel.getIntValue("payType") != request.integer("payType", 0)) {
                return Backend.Reply.fail(0, "支付方式不可用");
            }
            State.Order order = state.createOrder(request.user, tier.getIntValue("t_id"),
                    channel.getIntValue("payType"), channel.getIntValue("t_id"));
            order.money = tier.getIntValue("t_money");
            order.gold = tier.getIntValue("t_gold");
            return Backend.Reply.ok(payAnswer(backend, order));
        });

        // VIP: the levels, each level's meals and privileges, and unpaid VIP orders.
        backend.signedIn("/api/app/getVipLevelType.html", request -> Backend.Reply.ok(copy(state.vipLevels)));
        backend.signedIn("/api/app/getVIPSetMealList.html", request -> {
            List<JSONObject> meals = new ArrayList<>();
            for (JSONObject meal : state.vipMeals) {
                if (String.valueOf(meal.getIntValue("t_level_id")).equals(request.string("t_level_id"))) {
                    meals.add((JSONObject) meal.clone());
                }
            }
            return Backend.Reply.ok(meals);
        });
        // type is the level; currentSize counts its privileges, totalSize those of the highest level.
        backend.signedIn("/api/app/getLevelAuth.html", request -> {
            int level = request.integer("type", 0);
            if (level < 1 || level > state.vipPrivileges.size()) {
                return Backend.Reply.fail(0, "等级不存在");
            }
            JSONObject auth = new JSONObject(true);
            auth.put("currentSize", state.vipPrivileges.get(level - 1).size());
            auth.put("totalSize", state.vipPrivileges.get(state.vipPrivileges.size() - 1).size());
            auth.put("t_popup_desc", copy(state.vipPrivileges.get(level - 1)));
            return Backend.Reply.ok(auth);
        });
        backend.signedIn("/api/app/createVipStoreOrder.html", request -> {
            JSONObject meal = find(state.vipMeals, request.integer("setMealId", 0));
            JSONObject channel = find(state.payChannels, request.integer("payDeployId", 0));
            if (meal == null) {
                return Backend.Reply.fail(0, "VIP套餐不存在");
            }
            if (channel == null || channel.getIntValue("payType") != request.integer("payType", 0)) {
                return Backend.Reply.fail(0, "支付方式不可用");
            }
            State.Order order = state.createOrder(request.user, meal.getIntValue("t_id"),
                    channel.getIntValue("payType"), channel.getIntValue("t_id"));
            order.money = Integer.parseInt(request.user.t_is_vip == 0 ? meal.getString("discountMoney") : meal.getString("t_money"));
            order.vipMealId = meal.getIntValue("t_id");
            return Backend.Reply.ok(payAnswer(backend, order));
        });

        // The pay page an order's URL names: the pay side is not here, so it stays unpaid.
        backend.on("/pay/order.html", request -> {
            State.Order order = state.order(String.valueOf(request.query.get("orderNo")));
            String text = order == null ? "订单不存在" : "订单 " + order.orderNo + " 金额 " + order.money + " 元：支付服务不可用，未支付";
            return Backend.Reply.raw("text/html;charset=UTF-8", page(text));
        });
        backend.on("/pay/h5.html", request ->
                Backend.Reply.raw("text/html;charset=UTF-8", page("支付服务不可用，未支付")));

        // The gold records of one month, newest first.
        backend.signedIn("/api/app/getUserGoldDetails.html", request -> {
            int year = request.integer("year", 0);
            int month = request.integer("month", 0);
            List<JSONObject> rows = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            for (int i = state.goldRecords.size() - 1; i >= 0; i--) {
                State.GoldRecord record = state.goldRecords.get(i);
                calendar.setTimeInMillis(record.time);
                if (record.userId != request.user.t_id || calendar.get(Calendar.YEAR) != year
                        || calendar.get(Calendar.MONTH) + 1 != month) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("detail", record.detail);
                row.put("tTime", String.format("%tF %<tR", calendar));
                row.put("profitAndPay", record.income ? 1 : 0);
                row.put("t_value", record.value);
                row.put("t_change_category", record.category);
                row.put("t_handImg", record.handImg);
                rows.add(row);
            }
            return Backend.Reply.ok(rows);
        });
    }

    /**
     * What the order's channel gets: payUrl and aliPayForm for Alipay (-1, -4, -8); mweb_url and
     * Referer for the others, where -6 carries the mini program as JSON and -7 a QR code text.
     */
    static JSONObject payAnswer(Backend backend, State.Order order) {
        String pageUrl = backend.url() + "/pay/order.html?orderNo=" + order.orderNo;
        JSONObject answer = new JSONObject(true);
        answer.put("orderNo", order.orderNo);
        switch (order.payType) {
            case -1:
            case -4:
            case -8:
                answer.put("payUrl", pageUrl);
                answer.put("aliPayForm", "<html><body><form action=\"" + pageUrl + "\" method=\"get\">"
                        + "<input type=\"hidden\" name=\"orderNo\" value=\"" + order.orderNo + "\"/></form></body></html>");
                break;
            case -6:
                JSONObject mini = new JSONObject(true);
                mini.put("openAppId", "wx0000000000000000");
                mini.put("orderNo", order.orderNo);
                mini.put("money", String.valueOf(order.money));
                mini.put("body", "充值");
                mini.put("reqPath", "pages/pay/pay");
                mini.put("reqUserName", "gh_000000000000");
                answer.put("mweb_url", mini.toJSONString());
                answer.put("Referer", "");
                break;
            case -7:
                answer.put("mweb_url", "weixin://wxpay/bizpayurl?pr=" + order.orderNo);
                answer.put("Referer", "");
                break;
            default:
                answer.put("mweb_url", pageUrl);
                answer.put("Referer", backend.url());
                break;
        }
        return answer;
    }

    static JSONObject find(List<JSONObject> rows, int id) {
        for (JSONObject row : rows) {
            if (row.getIntValue("t_id") == id) {
                return row;
            }
        }
        return null;
    }

    private static List<JSONObject> copy(List<JSONObject> rows) {
        List<JSONObject> copy = new ArrayList<>();
        for (JSONObject row : rows) {
            copy.add((JSONObject) row.clone());
        }
        return copy;
    }

    private static byte[] page(String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }
}
