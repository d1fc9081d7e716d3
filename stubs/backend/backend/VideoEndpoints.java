// Stand-in for the app's server: the video list the video pager pages through, and paying to
// watch a private video (from gold, or free for a VIP).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class VideoEndpoints {

    private VideoEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        // Every actor's album videos, ten a page; a private one shows is_see 1 once paid for.
        backend.signedIn("/api/app/getVideoList.html", request -> {
            seedVideosIfNone(state);
            List<JSONObject> all = new ArrayList<>();
            for (Integer userId : state.profiles.keySet()) {
                State.User owner = state.user(userId);
                for (JSONObject album : state.profile(userId).videos) {
                    JSONObject video = new JSONObject(true);
                    video.putAll(album);
                    video.put("t_user_id", userId);
                    video.put("t_handImg", owner == null ? "" : owner.headUrl);
                    State.PaidFile paid = state.paidFiles.get(album.getIntValue("t_id"));
                    video.put("is_see", paid != null && paid.buyers.contains(request.user.t_id) ? 1 : 0);
                    video.put("laudtotal", state.laudsOf(userId).size());
                    all.add(video);
                }
            }
            int page = Math.max(1, request.integer("page", 1));
            int from = Math.min(all.size(), (page - 1) * 10);
            JSONObject result = new JSONObject(true);
            result.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10))));
            result.put("pageCount", (all.size() + 9) / 10);
            return Backend.Reply.ok(result);
        });

        // 1 paid now or earlier, 2 free for a VIP, -1 not enough gold.
        backend.signedIn("/api/app/seeVideoConsume.html", request -> {
            State.PaidFile paid = state.paidFiles.get(request.integer("videoId", 0));
            if (paid == null) {
                return Backend.Reply.fail(0, "视频不存在");
            }
            if (paid.buyers.contains(request.user.t_id)) {
                return Backend.Reply.ok(null);
            }
            if (request.user.t_is_vip == 0) {
                paid.buyers.add(request.user.t_id);
                return Backend.Reply.fail(2, "");
            }
            if (!state.charge(request.user, paid.ownerId, "video", paid.gold)) {
                return Backend.Reply.fail(-1, "金币不足");
            }
            paid.buyers.add(request.user.t_id);
            return Backend.Reply.ok(null, "支付成功");
        });

        // Only a VIP watches through this one, for free.
        backend.signedIn("/api/app/vipSeeData.html", request -> {
            State.PaidFile paid = state.paidFiles.get(request.integer("sourceId", 0));
            if (paid == null) {
                return Backend.Reply.fail(0, "视频不存在");
            }
            if (request.user.t_is_vip != 0) {
                return Backend.Reply.fail(0, "开通VIP后免费观看");
            }
            paid.buyers.add(request.user.t_id);
            return Backend.Reply.ok(null);
        });
    }

    /** One video for each seeded actor when no actor has any; every second one is private. */
    private static void seedVideosIfNone(State state) {
        for (State.Profile profile : state.profiles.values()) {
            if (!profile.videos.isEmpty()) {
                return;
            }
        }
        state.seedAnchorsIfNone();
        int i = 0;
        for (State.User user : new ArrayList<>(state.users.values())) {
            if (user.t_role != 1) {
                continue;
            }
            JSONObject video = new JSONObject(true);
            video.put("t_id", 30001 + i);
            video.put("t_title", user.nickName + "的视频");
            video.put("t_video_img", "https://img.example/video/" + (30001 + i) + ".png");
            video.put("t_addres_url", "https://img.example/video/" + (30001 + i) + ".mp4");
            video.put("t_is_private", i % 2);
            video.put("t_money", i % 2 == 0 ? 0 : 10);
            if (i % 2 == 1) {
                State.PaidFile paid = new State.PaidFile();
                paid.ownerId = user.t_id;
                paid.gold = 10;
                state.paidFiles.put(30001 + i, paid);
            }
            state.profile(user.t_id).videos.add(video);
            i++;
        }
    }
}
