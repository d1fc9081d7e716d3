// Stand-in for the app's server: its in-memory data (app config, users).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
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
}
