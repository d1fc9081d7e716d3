// Stand-in for the app's server: its in-memory data (app config, users).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class State {

    /**
     * The app config getAppConfig.html and queryReviewStatus.html hand out (fields of the app's
     * SZReviewStatus). t_showAction false means the app is under store review.
     */
    public final JSONObject config = new JSONObject(true);

    public final Map<Integer, User> users = new LinkedHashMap<>();
    private int nextId = 10001;

    public State() {
        config.put("t_showAction", true);
        config.put("t_wxId", "wx0000000000000000");
        config.put("t_wxKey", "");
        config.put("anchorApply", "1");
        config.put("videoChatType", "1");
        config.put("serviceQQ", "800000001");
        config.put("serviceWechat", "kefu001");
        config.put("t_weixin_pay_type", 0);
        config.put("t_popup_status", 0);
        config.put("is_voice", 1);
        String[][] links = {{"https://img.example/banner/1.png", "https://www.example.com/event"},
                {"https://img.example/banner/2.png", "Rank"}};
        for (String[] link : links) {
            JSONObject banner = new JSONObject(true);
            banner.put("t_img_url", link[0]);
            banner.put("t_link_url", link[1]);
            banners.add(banner);
        }
    }

    /** A user of the server. t_is_vip 0 is VIP; new users have 1 (no VIP) and no gold. */
    public static class User {
        public int t_id;
        public String phone = "";
        public String nickName = "";
        public String headUrl = "";
        public String token;
        public int t_sex = 2;
        public int t_role = 0;
        public int t_is_vip = 1;
        public int gold = 0;
        public String review = "0";
        /** Set by register or reset; null until then, and password login fails. */
        public String password;
        /** A closed account: sign-in answers -1 with this text. */
        public String closedReason;
        public int age = 0;
        /** Online state: 0 free, 1 busy, 2 offline. */
        public int onlineState = 2;
        /** Gold per minute of video chat. */
        public int videoGold = 0;
        public String autograph = "";
        public String vocation = "";
        /** Where the user was last seen; NaN when unknown. */
        public double lat = Double.NaN;
        public double lng = Double.NaN;
    }

    /** The home banners: t_img_url and t_link_url. */
    public final List<JSONObject> banners = new ArrayList<>();

    /**
     * Seeds a few anchors (t_role 1) when there is none, with ids apart from the users sign-up
     * makes. The home lists call it, so a server that has not served them has no users.
     */
    public void seedAnchorsIfNone() {
        for (User user : users.values()) {
            if (user.t_role == 1) {
                return;
            }
        }
        String[] names = {"小雨", "晴天", "安安", "糖糖", "可可", "七七"};
        for (int i = 0; i < names.length; i++) {
            User anchor = new User();
            anchor.t_id = 20001 + i;
            anchor.nickName = names[i];
            anchor.headUrl = "https://img.example/anchor/" + anchor.t_id + ".png";
            anchor.t_sex = 0;
            anchor.t_role = 1;
            anchor.age = 20 + i;
            anchor.onlineState = i % 3;
            anchor.videoGold = 20 + 10 * i;
            anchor.autograph = "你好，我是" + names[i];
            anchor.vocation = "模特";
            anchor.lat = 39.90 + 0.01 * i;
            anchor.lng = 116.40 + 0.01 * i;
            users.put(anchor.t_id, anchor);
        }
    }

    /** The last SMS code sent to each phone, until a sign-in uses it. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** The image code shown to each phone. */
    public final Map<String, String> imageCodes = new LinkedHashMap<>();

    /** The user with this phone, or null. */
    public User userByPhone(String phone) {
        for (User user : users.values()) {
            if (!user.phone.isEmpty() && user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** Creates a user with a fresh id and token. */
    public User createUser(String phone) {
        User user = new User();
        user.t_id = nextId++;
        user.phone = phone == null ? "" : phone;
        user.nickName = "用户" + user.t_id;
        user.token = UUID.randomUUID().toString().replace("-", "");
        users.put(user.t_id, user);
        return user;
    }

    public User user(int id) {
        return users.get(id);
    }

    // The mine page: red packets, daily tasks, cards, level experience, chat switches, anchor
    // applications.

    /** Red packets waiting for each user: the gold each holds. */
    public final Map<Integer, List<Integer>> redPackets = new LinkedHashMap<>();
    /** Daily tasks, the same for everyone: taskId, name, type, condition, rewardType, rewardValue. */
    public final List<JSONObject> dailyTasks = new ArrayList<>();
    /** Per user, how far each task has come (taskId to finish count). */
    public final Map<Integer, Map<Integer, Integer>> taskProgress = new LinkedHashMap<>();
    /** Per user, the tasks whose reward was claimed. */
    public final Map<Integer, java.util.Set<Integer>> claimedTasks = new LinkedHashMap<>();
    /** Per user, the cards: title, validity, remark, useType, status (0 usable, 1 used, 2 expired). */
    public final Map<Integer, List<JSONObject>> cards = new LinkedHashMap<>();
    /** Per user, the level experience (gold spent). */
    public final Map<Integer, Integer> levelValue = new LinkedHashMap<>();
    /** Per user, chat switches by chatType (0 video, 1 voice, 2 text): 1 on, 0 off. */
    public final Map<Integer, Map<Integer, Integer>> chatSwitches = new LinkedHashMap<>();
    /** Per user, the anchor application's review state (0 in review, 1 passed, 2 refused). */
    public final Map<Integer, Integer> anchorReview = new LinkedHashMap<>();

    {
        Object[][] tasks = {{1, "每日充值", 5, 1, 1, 20}, {2, "视频聊天一次", 1, 1, 1, 10}, {3, "每日签到", 3, 1, 1, 5}};
        for (Object[] t : tasks) {
            JSONObject task = new JSONObject(true);
            task.put("taskId", t[0]);
            task.put("name", t[1]);
            task.put("type", t[2]);
            task.put("condition", t[3]);
            task.put("rewardType", t[4]);
            task.put("rewardValue", t[5]);
            dailyTasks.add(task);
        }
    }
}
