// Stand-in for the app's server: its in-memory data (app config, users).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

    // Profiles: what an actor's page shows beyond User, with follows, blacklists, bought
    // contacts and reviews.

    /** Contacts and their prices, covers, rating and album of one user. */
    public static class Profile {
        public String city = "";
        public String weixin = "";
        public String qq = "";
        public String phone = "";
        public int weixinGold;
        public int qqGold;
        public int phoneGold;
        /** Gold per minute of voice chat. */
        public int voiceGold;
        /** The rating out of 5 the page shows. */
        public int score = 5;
        public final List<String> covers = new ArrayList<>();
        /** Album entries (t_id, t_video_img, t_addres_url, t_money, t_is_private). */
        public final List<JSONObject> videos = new ArrayList<>();
        public final List<JSONObject> photos = new ArrayList<>();
    }

    public final Map<Integer, Profile> profiles = new LinkedHashMap<>();
    /** Whom each user follows, in the order followed. */
    public final Map<Integer, Set<Integer>> follows = new LinkedHashMap<>();
    /** Whom each user has blacklisted, in the order added. */
    public final Map<Integer, Set<Integer>> blacklists = new LinkedHashMap<>();
    /** The contacts each user bought, as "actorId:weixin", "actorId:qq" or "actorId:phone". */
    public final Map<Integer, Set<String>> boughtContacts = new LinkedHashMap<>();
    /** The reviews each actor got (t_user_hand, t_user_nick, t_label_name), newest first. */
    public final Map<Integer, List<JSONObject>> reviews = new LinkedHashMap<>();

    public Profile profile(int userId) {
        return profiles.computeIfAbsent(userId, id -> new Profile());
    }

    public Set<Integer> followsOf(int userId) {
        return follows.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    public Set<Integer> blacklistOf(int userId) {
        return blacklists.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    // Text chat (im): gold charged for messages and gifts, and the system and comment notices
    // the server's own events leave.

    /** Gold one text message costs a sender who is not an anchor. */
    public int textGold = 2;
    /** Every gold charge: userId, coverUserId, kind (text, gift, red, weixin, qq) and gold. */
    public final List<JSONObject> charges = new ArrayList<>();
    /** The gifts the gift panel offers (SZGiftBean fields). */
    public final List<JSONObject> gifts = new ArrayList<>();
    /** System notices: userId, t_message_content, t_create_time, t_handImg, callUserId, read. */
    public final List<JSONObject> systemMessages = new ArrayList<>();
    /** Comments on users' posts: userId (the post's owner) and the SZCommentMessageBean fields. */
    public final List<JSONObject> commentMessages = new ArrayList<>();

    /** Takes gold from the user and records the charge; false (nothing taken) when it is short. */
    public boolean charge(User user, int coverUserId, String kind, int gold) {
        if (user.gold < gold) {
            return false;
        }
        user.gold -= gold;
        JSONObject charge = new JSONObject(true);
        charge.put("userId", user.t_id);
        charge.put("coverUserId", coverUserId);
        charge.put("kind", kind);
        charge.put("gold", gold);
        charges.add(charge);
        return true;
    }

    /** Leaves a system notice for the user. */
    public void notice(int userId, String content, int callUserId) {
        JSONObject message = new JSONObject(true);
        message.put("userId", userId);
        message.put("t_message_content", content);
        message.put("t_create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date()));
        message.put("t_handImg", "");
        message.put("callUserId", callUserId > 0 ? String.valueOf(callUserId) : null);
        message.put("read", false);
        systemMessages.add(message);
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

    // Media (media14): paid post files, likes on actors, reports, and uploaded files by path.

    /** A paid photo or video of a post: its owner, price and who has paid for it. */
    public static class PaidFile {
        public int ownerId;
        public int gold;
        public final Set<Integer> buyers = new LinkedHashSet<>();
    }

    /** Paid files by file id (t_id of SZActiveFileBean). */
    public final Map<Integer, PaidFile> paidFiles = new LinkedHashMap<>();
    /** Who has liked each actor. */
    public final Map<Integer, Set<Integer>> lauds = new LinkedHashMap<>();
    /** Reports received: userId, coverUserId, comment and img (the picture URLs). */
    public final List<JSONObject> complaints = new ArrayList<>();
    /** Files put to the stand-in (the picture store's uploads), by URL path. */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

    public Set<Integer> laudsOf(int actorId) {
        return lauds.computeIfAbsent(actorId, id -> new LinkedHashSet<>());
    }

    // Feed (feed24): posts with their files, likes, popularity gifts and comments.

    /** A post: its author, text and files (t_id, t_file_type, t_file_url, t_cover_img_url, t_video_time, t_gold). */
    public static class Post {
        public int id;
        public int authorId;
        public String content = "";
        public String address = "";
        public long createTime = System.currentTimeMillis();
        public final List<JSONObject> files = new ArrayList<>();
        /** Who liked it, in order. */
        public final List<Integer> likes = new ArrayList<>();
        /** Who sent it a popularity gift, once each, in order. */
        public final List<Integer> gifts = new ArrayList<>();
        /** comId, userId and t_comment of each comment, in order. */
        public final List<JSONObject> comments = new ArrayList<>();
    }

    /** Posts, oldest first. */
    public final List<Post> posts = new ArrayList<>();
    public int nextPostId = 1;
    public int nextPostFileId = 1001;
    public int nextCommentId = 1;

    /** Adds a post; a file with a price is also entered in paidFiles. */
    public Post addPost(int authorId, String content, List<JSONObject> files) {
        Post post = new Post();
        post.id = nextPostId++;
        post.authorId = authorId;
        post.content = content == null ? "" : content;
        for (JSONObject file : files) {
            file.put("t_id", nextPostFileId++);
            post.files.add(file);
            if (file.getIntValue("t_gold") > 0) {
                PaidFile paid = new PaidFile();
                paid.ownerId = authorId;
                paid.gold = file.getIntValue("t_gold");
                paidFiles.put(file.getIntValue("t_id"), paid);
            }
        }
        posts.add(post);
        return post;
    }

    public Post post(int id) {
        for (Post post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }
}
