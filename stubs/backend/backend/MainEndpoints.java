// Stand-in for the app's server: the main screen's lists (home anchors, banners, search, nearby).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class MainEndpoints {

    /** Rows per page when the request names no size. */
    static final int PAGE_SIZE = 20;

    private MainEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // Anchors (t_role 1), page by page. queryType 2 lists the newest first.
        backend.on("/api/app/getHomePageList.html", request -> {
            state.seedAnchorsIfNone();
            List<State.User> anchors = new ArrayList<>();
            for (State.User user : state.users.values()) {
                if (user.t_role == 1) {
                    anchors.add(user);
                }
            }
            if ("2".equals(request.string("queryType"))) {
                Collections.reverse(anchors);
            }
            List<JSONObject> rows = new ArrayList<>();
            for (State.User anchor : page(anchors, request)) {
                JSONObject row = new JSONObject(true);
                row.put("t_id", anchor.t_id);
                row.put("t_nickName", anchor.nickName);
                row.put("t_handImg", anchor.headUrl);
                row.put("t_cover_img", anchor.headUrl);
                row.put("t_age", anchor.age);
                row.put("t_state", anchor.onlineState);
                row.put("t_video_gold", anchor.videoGold);
                row.put("t_autograph", anchor.autograph);
                row.put("t_vocation", anchor.vocation);
                JSONObject video = state.profile(anchor.t_id).publicVideo();
                // 1 (the row opens the video page) for an anchor with a video in its album that is not private.
                row.put("t_is_public", video != null ? 1 : 0);
                // Pick-to-chat (queryType 4) plays that video.
                if ("4".equals(request.string("queryType")) && video != null) {
                    row.put("t_addres_url", video.getString("t_addres_url"));
                }
                rows.add(row);
            }
            return Backend.Reply.ok(Backend.pageBean(rows));
        });

        backend.on("/api/app/getBannerList.html", request -> Backend.Reply.ok(new ArrayList<>(state.banners)));

        // Users whose nickname holds the condition, or whose id is it.
        backend.on("/api/app/getSearchList.html", request -> {
            state.seedAnchorsIfNone();
            String condition = request.string("condition");
            List<State.User> found = new ArrayList<>();
            if (condition != null && !condition.trim().isEmpty()) {
                condition = condition.trim();
                for (State.User user : state.users.values()) {
                    if (user.nickName.contains(condition) || String.valueOf(user.t_id).equals(condition)) {
                        found.add(user);
                    }
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (State.User user : page(found, request)) {
                JSONObject row = new JSONObject(true);
                row.put("t_id", user.t_id);
                row.put("t_role", user.t_role);
                row.put("t_handImg", user.headUrl);
                row.put("t_nickName", user.nickName);
                row.put("t_online", user.onlineState);
                row.put("t_vocation", user.vocation);
                rows.add(row);
            }
            return Backend.Reply.ok(Backend.pageBean(rows));
        });

        // Users with a known place, nearest to the request's lat/lng first; the caller is left out.
        // A request without both coordinates is taken to be at a fixed place (39.90, 116.40).
        backend.on("/api/app/getNearbyList.html", request -> {
            state.seedAnchorsIfNone();
            double askedLat = number(request.string("lat"), Double.NaN);
            double askedLng = number(request.string("lng"), Double.NaN);
            boolean placed = !Double.isNaN(askedLat) && !Double.isNaN(askedLng);
            final double lat = placed ? askedLat : 39.90;
            final double lng = placed ? askedLng : 116.40;
            String self = request.string("userId");
            List<State.User> near = new ArrayList<>();
            for (State.User user : state.users.values()) {
                if (!Double.isNaN(user.lat) && !Double.isNaN(user.lng) && !String.valueOf(user.t_id).equals(self)) {
                    near.add(user);
                }
            }
            near.sort(Comparator.comparingDouble(user -> km(lat, lng, user.lat, user.lng)));
            List<JSONObject> rows = new ArrayList<>();
            for (State.User user : page(near, request)) {
                JSONObject row = new JSONObject(true);
                row.put("t_id", user.t_id);
                row.put("t_role", user.t_role);
                row.put("t_nickName", user.nickName);
                row.put("t_handImg", user.headUrl);
                row.put("distance", String.format(java.util.Locale.US, "%.1f", km(lat, lng, user.lat, user.lng)));
                row.put("t_onLine", user.onlineState);
                row.put("t_sex", user.t_sex);
                row.put("t_age", user.age);
                row.put("t_autograph", user.autograph);
                rows.add(row);
            }
            return Backend.Reply.ok(Backend.pageBean(rows));
        });
    }

    /** The rows of the asked page (page from 1, size "size" or PAGE_SIZE). */
    private static <T> List<T> page(List<T> all, Backend.Request request) {
        return Backend.page(all, request.integer("page", 1), pageSize(request));
    }

    private static int pageSize(Backend.Request request) {
        int size = request.integer("size", PAGE_SIZE);
        return size > 0 ? size : PAGE_SIZE;
    }

    private static double number(String text, double fallback) {
        try {
            return text == null || text.isEmpty() ? fallback : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
