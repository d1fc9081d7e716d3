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
            personal(anchor.t_id).fluentPut("t_constellation", STARS[i]).fluentPut("t_height", 160 + i).put("t_weight", 45 + i);
        }
    }

    private static final String[] STARS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座"};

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

        /** The first album video that is not private, or null: the one anyone may play. */
        public JSONObject publicVideo() {
            return videos.stream().filter(video -> video.getIntValue("t_is_private") == 0).findFirst().orElse(null);
        }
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
    /**
     * Every gold charge: userId, coverUserId, kind (text, gift, red, weixin, qq), gold, time (ms)
     * and, for gifts, giftId and giftNum.
     */
    public final List<JSONObject> charges = new ArrayList<>();
    /** The gifts the gift panel offers (SZGiftBean fields). */
    public final List<JSONObject> gifts = new ArrayList<>();
    /** The message tab's quick entries (QuickAccessBean fields: pictures, title, remark, linkType). */
    public final List<JSONObject> quickAccess = new ArrayList<>();
    /** System notices: userId, t_message_content, t_create_time, t_handImg, callUserId, read. */
    public final List<JSONObject> systemMessages = new ArrayList<>();
    /** Comments on users' posts: userId (the post's owner) and the SZCommentMessageBean fields. */
    public final List<JSONObject> commentMessages = new ArrayList<>();

    /** What the balance detail calls each kind of charge. */
    private static final Map<String, String> CHARGE_NAMES = Map.of("text", "文字聊天", "gift", "赠送礼物",
            "red", "发红包", "weixin", "查看微信", "qq", "查看QQ", "dynamic", "查看动态", "video", "查看视频");

    /** Takes gold from the user and records the charge; false (nothing taken) when it is short. */
    public boolean charge(User user, int coverUserId, String kind, int gold) {
        // The charge goes into the gold ledger too, with the partner's head.
        if (!changeGold(user, -gold, 1, CHARGE_NAMES.getOrDefault(kind, kind))) {
            return false;
        }
        User cover = user(coverUserId);
        goldRecords.get(goldRecords.size() - 1).handImg = cover == null ? "" : cover.headUrl;
        JSONObject charge = new JSONObject(true);
        charge.put("userId", user.t_id);
        charge.put("coverUserId", coverUserId);
        charge.put("kind", kind);
        charge.put("gold", gold);
        charge.put("time", System.currentTimeMillis());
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

    // ---- Gold top-up, orders and each user's gold ledger (PayEndpoints) ----

    /**
     * The pay channels getAppPayConfigList.html lists (fields of the app's SZPayOptionBean).
     * payType: -1/-4/-8 Alipay pay form, -2/-3 WeChat H5, -6 mini program, -7 QR code, -9 an H5
     * page of its own (h5Url), -10 customer service. isWeb 1 opens the pay page in the browser.
     */
    public final List<JSONObject> payChannels = new ArrayList<>();
    /** The gold tiers getRechargeDiscount.html lists (SZChargeListBean), the same for every channel. */
    public final List<JSONObject> goldTiers = new ArrayList<>();
    /** The first-recharge tiers (FirstBean: t_id, t_money, title, t_is_def, giveList). */
    public final List<JSONObject> firstTiers = new ArrayList<>();
    /** Every order created, oldest first. An order stays unpaid: billing is not here. */
    public final List<Order> orders = new ArrayList<>();
    /** Every change of a user's gold, oldest first. */
    public final List<GoldRecord> goldRecords = new ArrayList<>();
    private int nextOrder = 1;

    {
        addPayChannel(1, -2, "微信支付", 1);
        addPayChannel(2, -1, "支付宝", 0);
        addPayChannel(3, -10, "客服充值", 0);
        int[][] tiers = {{1, 100, 10, 0}, {2, 600, 60, 1}, {3, 1280, 128, 0}};
        for (int[] t : tiers) {
            JSONObject tier = new JSONObject(true);
            tier.put("t_id", t[0]);
            tier.put("t_gold", t[1]);
            tier.put("t_money", t[2]);
            tier.put("t_describe", t[3] == 1 ? "热门" : "");
            tier.put("t_is_def", t[3]);
            goldTiers.add(tier);
        }
        int[][] first = {{11, 6, 60, 1}, {12, 30, 300, 0}};
        for (int[] t : first) {
            JSONObject tier = new JSONObject(true);
            tier.put("t_id", t[0]);
            tier.put("t_money", t[1]);
            tier.put("title", t[2] + "金币");
            tier.put("t_is_def", t[3]);
            tier.put("t_gold", t[2]);
            List<JSONObject> gifts = new ArrayList<>();
            JSONObject gift = new JSONObject(true);
            gift.put("giveImage", "https://img.example/gift/rose.png");
            gift.put("giveTitle", "玫瑰");
            gift.put("giveRemarks", "x" + t[1]);
            gifts.add(gift);
            tier.put("giveList", gifts);
            firstTiers.add(tier);
        }
    }

    /** The VIP levels (VipTitleBean: t_id 1, 2, 3 in order, t_vip_name). */
    public final List<JSONObject> vipLevels = new ArrayList<>();
    /** The VIP meals (SZVipBean), each of one level (t_level_id). */
    public final List<JSONObject> vipMeals = new ArrayList<>();
    /** Each level's privileges (PopDesBean: logo, des = the picture shown on a tap), level 1 first. */
    public final List<List<JSONObject>> vipPrivileges = new ArrayList<>();
    /** The VIP level a paid VIP order gave each user. */
    public final Map<Integer, Integer> vipLevelOf = new LinkedHashMap<>();

    {
        String[] names = {"普通VIP", "钻石VIP", "至尊VIP"};
        int[][] prices = {{30, 25}, {98, 88}, {298, 268}};
        for (int level = 1; level <= 3; level++) {
            JSONObject type = new JSONObject(true);
            type.put("t_id", level);
            type.put("t_vip_name", names[level - 1]);
            vipLevels.add(type);
            JSONObject meal = new JSONObject(true);
            meal.put("t_id", 100 + level);
            meal.put("t_level_id", level);
            meal.put("t_duration", 30);
            meal.put("t_setmeal_name", names[level - 1] + "月卡");
            meal.put("t_money", String.valueOf(prices[level - 1][0]));
            meal.put("t_cost_price", String.valueOf(prices[level - 1][0]));
            meal.put("discountMoney", String.valueOf(prices[level - 1][1]));
            vipMeals.add(meal);
            List<JSONObject> privileges = new ArrayList<>();
            for (int i = 1; i <= 2 * level; i++) {
                JSONObject privilege = new JSONObject(true);
                privilege.put("logo", "https://img.example/vip/logo" + i + ".png");
                privilege.put("des", "https://img.example/vip/privilege" + i + ".png");
                privileges.add(privilege);
            }
            vipPrivileges.add(privileges);
        }
    }

    /** Adds a pay channel; isdefault 1 makes it the one selected first. */
    public JSONObject addPayChannel(int id, int payType, String name, int isdefault) {
        JSONObject channel = new JSONObject(true);
        channel.put("t_id", id);
        channel.put("payType", payType);
        channel.put("payName", name);
        channel.put("payIcon", "https://img.example/pay/" + id + ".png");
        channel.put("isWeb", 0);
        channel.put("isdefault", isdefault);
        channel.put("h5Url", "");
        payChannels.add(channel);
        return channel;
    }

    /** An order: what it buys (gold, or a VIP meal) and whether it was paid. */
    public static class Order {
        public String orderNo;
        public int userId;
        public int setMealId;
        public int payType;
        public int payDeployId;
        public int money;
        /** Gold the order gives once paid; 0 for a VIP order. */
        public int gold;
        /** The VIP meal bought, or 0. */
        public int vipMealId;
        public boolean paid;
    }

    /** One change of gold. category 0 is a top-up (system account), 8 a VIP bought with money. */
    public static class GoldRecord {
        public int userId;
        public long time;
        public int value;
        public boolean income;
        public int category;
        public String detail;
        public String handImg = "";
    }

    /** A new unpaid order. */
    public Order createOrder(User user, int setMealId, int payType, int payDeployId) {
        Order order = new Order();
        order.orderNo = String.format("P%08d", nextOrder++);
        order.userId = user.t_id;
        order.setMealId = setMealId;
        order.payType = payType;
        order.payDeployId = payDeployId;
        orders.add(order);
        return order;
    }

    public Order order(String orderNo) {
        for (Order order : orders) {
            if (order.orderNo.equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    /** Whether the user has paid any order. */
    public boolean hasPaid(int userId) {
        for (Order order : orders) {
            if (order.userId == userId && order.paid) {
                return true;
            }
        }
        return false;
    }

    /**
     * What the pay side would do on payment: the gold comes in (with a ledger record), or the user
     * becomes VIP (t_is_vip 0) of the meal's level, recorded as category 8. Nothing in
     * the stand-in calls it; only test code marks an order paid.
     */
    public void markPaid(String orderNo) {
        Order order = order(orderNo);
        if (order == null || order.paid) {
            return;
        }
        order.paid = true;
        if (order.gold > 0) {
            changeGold(user(order.userId), order.gold, 0, "充值金币");
        }
        if (order.vipMealId > 0) {
            JSONObject meal = null;
            for (JSONObject m : vipMeals) {
                if (m.getIntValue("t_id") == order.vipMealId) {
                    meal = m;
                }
            }
            User user = user(order.userId);
            user.t_is_vip = 0;
            vipLevelOf.put(user.t_id, meal.getIntValue("t_level_id"));
            GoldRecord record = new GoldRecord();
            record.userId = user.t_id;
            record.time = System.currentTimeMillis();
            record.value = order.money;
            record.category = 8;
            record.detail = "开通" + meal.getString("t_setmeal_name");
            goldRecords.add(record);
        }
    }

    /**
     * Adds (value > 0) or takes (value < 0) gold with a ledger record; false, and no change,
     * when the user has too little. The call, gift and unlock endpoints spend gold through it.
     */
    public boolean changeGold(User user, int value, int category, String detail) {
        if (user.gold + value < 0) {
            return false;
        }
        user.gold += value;
        GoldRecord record = new GoldRecord();
        record.userId = user.t_id;
        record.time = System.currentTimeMillis();
        record.value = Math.abs(value);
        record.income = value > 0;
        record.category = category;
        record.detail = detail;
        goldRecords.add(record);
        return true;
    }

    // Lists (rankings, gift packs, follows, visitors): who opened whose page.

    /** The visitors of each user's page, newest first, each once. */
    public final Map<Integer, List<Integer>> visits = new LinkedHashMap<>();

    /** Records that visitorId opened userId's page. */
    public void visit(int visitorId, int userId) {
        if (visitorId == userId) {
            return;
        }
        List<Integer> visitors = visits.computeIfAbsent(userId, id -> new ArrayList<>());
        visitors.remove(Integer.valueOf(visitorId));
        visitors.add(0, visitorId);
    }

    // Socket: the calls placed to users, and the anchor the last recommendation showed.

    /** A call from callerId to calleeId; answering starts billing, a hang-up ends it. */
    public static class Room {
        public int roomId;
        public int callerId;
        public int calleeId;
        /** 1 video, 2 voice: the kind the call was rung as. */
        public int chatType = 1;
        public boolean started;
        public boolean ended;
    }

    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public int nextRoomId = 70001;
    /** The anchor getRecommentUserData.html gave last (0: none yet); the next ask gives another. */
    public int lastRecommended;

    // Settings (settings20): the latest app version, the help centre and WeChat bindings.

    /** The version getNewVersion.html offers, with its notes and download link. */
    public String latestVersion = "2.4.5";
    public String latestVersionNotes = "";
    public String latestVersionUrl = "";
    /** Help centre entries: t_title (the question) and t_content (its answer). */
    public final List<JSONObject> helpItems = new ArrayList<>();
    /** The WeChat nickname bound to each user. */
    public final Map<Integer, String> wechatNames = new LinkedHashMap<>();

    {
        String[][] help = {
            {"如何充值金币？", "在我的页面点击充值，选择金额后完成支付即可。"},
            {"视频通话如何收费？", "按主播设置的价格每分钟扣除金币，通话前会提示价格。"},
            {"如何成为主播？", "在我的页面申请主播认证，审核通过后即可接听。"},
        };
        for (String[] h : help) {
            JSONObject item = new JSONObject(true);
            item.put("t_title", h[0]);
            item.put("t_content", h[1]);
            helpItems.add(item);
        }
    }

    // Invite and earnings (invite21): who invited whom, earnings from calls, withdrawal accounts
    // and requests, CPS applications and guild anchors.

    /** The inviter of each user registered with a code: invitee id to inviter id. */
    public final Map<Integer, Integer> inviterOf = new LinkedHashMap<>();
    /** Reward gold each invitee brought its inviter. */
    public final Map<Integer, Integer> shareGold = new LinkedHashMap<>();
    /** Earnings from call minutes, one a billed minute: userId (the anchor), payerId, gold, t_change_time. */
    public final List<JSONObject> earnings = new ArrayList<>();
    /** Bound withdrawal accounts: alipayAccount, alipayRealName, alipayCode (payment-code picture URL), weixinNickName, weixinRealName. */
    public final Map<Integer, JSONObject> withdrawAccounts = new LinkedHashMap<>();
    /** Withdrawal requests: userId, t_gold, t_money, t_type (0 Alipay, 1 WeChat), t_order_state, tTime. */
    public final List<JSONObject> withdrawals = new ArrayList<>();
    /** CPS applications by user; t_status 0 in review, 1 approved. */
    public final Map<Integer, JSONObject> cpsApplications = new LinkedHashMap<>();
    /** The anchors of each guild, by the guild owner's id. */
    public final Map<Integer, List<Integer>> guildAnchors = new LinkedHashMap<>();

    // Profile editing and the anchor application.

    /**
     * Each user's profile fields kept neither on User nor on Profile: t_constellation, t_height,
     * t_weight and t_label (comma-separated).
     */
    public final Map<Integer, JSONObject> personalData = new LinkedHashMap<>();
    /** The anchor application each user sent (submitAnchorData.html's fields, plus t_reject). */
    public final Map<Integer, JSONObject> anchorApplications = new LinkedHashMap<>();

    /** The guild application each user sent (applyGuild.html's fields). */
    public final Map<Integer, JSONObject> guildApplications = new LinkedHashMap<>();

    public JSONObject personal(int userId) {
        return personalData.computeIfAbsent(userId, id -> new JSONObject(true));
    }

    // Video calls: what a user with no VIP may place, the length of a billed minute.

    /** Calls a user with neither VIP nor an anchor's role may place. */
    public int freeCalls = 3;
    /** The calls each user placed. */
    public final Map<Integer, Integer> callsPlaced = new LinkedHashMap<>();
    /** How long a billed minute of a call lasts here (tests shorten it). */
    public long billingMinuteMs = 60000;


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

    // Live rooms (live): one room per anchor, keyed by the anchor's id; who watches each.
    public static class LiveRoom {
        public int anchorId;
        public int roomId;
        public int chatRoomId;
        public boolean live;
        public final Set<Integer> viewers = new LinkedHashSet<>();
    }

    public final Map<Integer, LiveRoom> liveRooms = new LinkedHashMap<>();
    /** The speed-dating room of each anchor who asked for one, by the anchor's id. */
    public final Map<Integer, Integer> speedRooms = new LinkedHashMap<>();

    // Games during a call (incall): the games and truth words offered, and the users whose app
    // is too old to play them.

    /** The games (GameBean fields: id, game_type "0" game or "1" truth words, content, rule, coin). */
    public final List<JSONObject> games = new ArrayList<>();
    /** Users whose app cannot receive a game invite. */
    public final java.util.Set<Integer> noGameUsers = new java.util.HashSet<>();
}
