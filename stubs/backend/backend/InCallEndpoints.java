// Stand-in for the app's server: the small games played during a call (game list, invite, accept).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class InCallEndpoints {

    private InCallEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;
        if (state.games.isEmpty()) {
            String[][] games = {{"0", "猜拳", "石头剪刀布，输的一方表演节目", "10"},
                    {"0", "掷骰子", "点数小的一方接受惩罚", "20"},
                    {"1", "真心话：你的初恋是谁", "必须如实回答", "10"},
                    {"1", "真心话：最难忘的一次旅行", "必须如实回答", "10"}};
            for (String[] g : games) {
                JSONObject game = new JSONObject(true);
                game.put("id", state.games.size() + 1);
                game.put("game_type", g[0]);
                game.put("content", g[1]);
                game.put("rule", g[2]);
                game.put("coin", g[3]);
                state.games.add(game);
            }
        }

        // The games of one game_type: 0 games, 1 truth words.
        backend.signedIn("/api/app/goldGameList.html", request -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject game : state.games) {
                if (game.getString("game_type").equals(request.string("game_type"))) {
                    list.add(game);
                }
            }
            return Backend.Reply.ok(list);
        });

        // An invite goes to the other side of the call: 40001 to an anchor, 40002 to a user. The
        // user side must hold the game's gold (-1); -12 when the other side's app has no games.
        backend.signedIn("/api/app/inviteGame.html", request -> {
            JSONObject game = game(state, request.integer("gameId", 0));
            State.User user = state.user(request.integer("userId", 0));
            State.User anchor = state.user(request.integer("anchorId", 0));
            if (game == null || user == null || anchor == null) {
                return Backend.Reply.fail(0, "游戏不存在");
            }
            State.User other = request.user.t_id == anchor.t_id ? user : anchor;
            if (state.noGameUsers.contains(other.t_id)) {
                return Backend.Reply.fail(-12, "对方版本过低");
            }
            if (user.gold < game.getIntValue("coin")) {
                return Backend.Reply.fail(-1, "金币不足");
            }
            JSONObject invite = push(other == anchor ? 40001 : 40002, game);
            invite.put("_request_id", request.user.t_id);
            SocketServer.of(backend).push(other.t_id, invite);
            return Backend.Reply.ok(null);
        });

        // Accepting pays the game's gold from the user to the anchor; the inviter hears 40004.
        backend.signedIn("/api/app/acceptGame.html", request -> {
            JSONObject game = game(state, request.integer("gameId", 0));
            State.User user = state.user(request.integer("userId", 0));
            State.User anchor = state.user(request.integer("anchorId", 0));
            if (game == null || user == null || anchor == null) {
                return Backend.Reply.fail(0, "游戏不存在");
            }
            int coin = game.getIntValue("coin");
            synchronized (state) {
                if (!state.changeGold(user, -coin, 1, "互动游戏")) {
                    return Backend.Reply.fail(-1, "金币不足");
                }
                state.changeGold(anchor, coin, 2, "互动游戏");
            }
            State.User inviter = request.user.t_id == anchor.t_id ? user : anchor;
            SocketServer.of(backend).push(inviter.t_id, push(40004, game));
            return Backend.Reply.ok(null);
        });
    }

    private static JSONObject game(State state, int id) {
        for (JSONObject game : state.games) {
            if (game.getIntValue("id") == id) {
                return game;
            }
        }
        return null;
    }

    private static JSONObject push(int mid, JSONObject game) {
        return SocketServer.message(mid, "id", game.getIntValue("id"), "content", game.getString("content"),
                "rule", game.getString("rule"), "coin", game.getIntValue("coin"),
                "game_type", game.getIntValue("game_type"));
    }
}
