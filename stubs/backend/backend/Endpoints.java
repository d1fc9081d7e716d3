// Stand-in for the app's server: the endpoints, one handler per path.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;

final class Endpoints {

    private Endpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        Backend.Endpoint config = request -> Backend.Reply.ok(state.config.clone());
        backend.on("/api/app/getAppConfig.html", config);
        backend.on("/api/app/queryReviewStatus.html", config);

        // Register and reset use the phone's SMS code and set the password userLogin.html checks.
        backend.on("/api/app/register.html", request -> {
            String phone = request.string("phone");
            Backend.Reply refused = refusePasswordChange(state, phone, request);
            if (refused != null) {
                return refused;
            }
            if (state.userByPhone(phone) != null) {
                return Backend.Reply.fail(0, "该手机号已注册");
            }
            state.createUser(phone).password = request.string("password");
            state.smsCodes.remove(phone);
            return Backend.Reply.ok(null, "注册成功");
        });
        backend.on("/api/app/updatePassword.html", request -> {
            String phone = request.string("phone");
            Backend.Reply refused = refusePasswordChange(state, phone, request);
            if (refused != null) {
                return refused;
            }
            State.User user = state.userByPhone(phone);
            if (user == null) {
                return Backend.Reply.fail(0, "该手机号未注册");
            }
            user.password = request.string("password");
            state.smsCodes.remove(phone);
            return Backend.Reply.ok(null, "修改成功");
        });
        // The gender chosen on first login: 0 girl, 1 boy.
        backend.signedIn("/api/app/updateSex.html", request -> {
            int sex = request.integer("sex", -1);
            if (sex != 0 && sex != 1) {
                return Backend.Reply.fail(0, "请选择性别");
            }
            request.user.t_sex = sex;
            return Backend.Reply.ok(null);
        });

        // Sign-in: an SMS code is kept per phone until a login uses it.
        backend.on("/api/app/sendPhoneVerificationCode.html", request -> {
            String phone = request.string("phone");
            if (phone == null || !phone.matches("1[3-9][0-9]{9}")) {
                return Backend.Reply.fail(0, "手机号格式不正确");
            }
            state.smsCodes.put(phone, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
            return Backend.Reply.ok(null, "发送成功");
        });
        // The IP lookup the login screens make first, answered as a script like the public one.
        backend.on("/cityjson", request -> Backend.Reply.raw("text/javascript;charset=UTF-8",
                ("var returnCitySN = {\"cip\": \"" + request.address + "\", \"cid\": \"00\", \"cname\": \"未知\"};")
                        .getBytes(StandardCharsets.UTF_8)));
        // SMS login creates the user on first use.
        backend.on("/api/app/login.html", request -> {
            String phone = request.string("phone");
            String code = state.smsCodes.get(phone);
            if (code == null || !code.equals(request.string("smsCode"))) {
                return Backend.Reply.fail(0, "验证码错误");
            }
            State.User user = state.userByPhone(phone);
            if (user == null) {
                user = state.createUser(phone);
                InviteEndpoints.invited(state, user, request.string("shareUserId"));
            }
            if (user.closedReason != null) {
                return Backend.Reply.fail(-1, user.closedReason);
            }
            state.smsCodes.remove(phone);
            return Backend.Reply.ok(loginInfo(user));
        });
        backend.on("/api/app/userLogin.html", request -> {
            State.User user = state.userByPhone(request.string("phone"));
            if (user == null || user.password == null || !user.password.equals(request.string("password"))) {
                return Backend.Reply.fail(0, "手机号或密码错误");
            }
            if (user.closedReason != null) {
                return Backend.Reply.fail(-1, user.closedReason);
            }
            return Backend.Reply.ok(loginInfo(user));
        });
        // A tourist is a new user without a phone.
        backend.on("/api/app/getTourist.html", request -> {
            State.User user = state.createUser(null);
            user.nickName = "游客" + user.t_id;
            return Backend.Reply.ok(loginInfo(user));
        });
        // The image code the pause-mode login shows before it asks for an SMS code.
        backend.on("/api/app/getVerify.html", request -> {
            String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
            state.imageCodes.put(request.query.get("phone"), code);
            BufferedImage image = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 120, 48);
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 32));
            g.drawString(code, 20, 36);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Backend.Reply.raw("image/png", png.toByteArray());
        });
        backend.on("/api/app/getVerifyCodeIsCorrect.html", request -> {
            String code = state.imageCodes.get(request.string("phone"));
            if (code == null || !code.equals(request.string("verifyCode"))) {
                return Backend.Reply.fail(0, "图形验证码错误");
            }
            return Backend.Reply.ok(null);
        });
    }

    /** A wrong SMS code or a password outside 6 to 16 characters refuses register and reset. */
    private static Backend.Reply refusePasswordChange(State state, String phone, Backend.Request request) {
        String code = state.smsCodes.get(phone);
        if (code == null || !code.equals(request.string("smsCode"))) {
            return Backend.Reply.fail(0, "验证码错误");
        }
        String password = request.string("password");
        if (password == null || password.length() < 6 || password.length() > 16) {
            return Backend.Reply.fail(0, "密码长度为6到16位");
        }
        return null;
    }

    /** The signed-in user as the login screens read it (LanveRenUserInfo). */
    private static JSONObject loginInfo(State.User user) {
        JSONObject info = new JSONObject(true);
        info.put("t_id", user.t_id);
        info.put("phone", user.phone);
        info.put("nickName", user.nickName);
        info.put("headUrl", user.headUrl);
        info.put("t_token", user.token);
        info.put("t_sex", user.t_sex);
        info.put("t_role", user.t_role);
        info.put("t_is_vip", user.t_is_vip);
        info.put("review", user.review);
        return info;
    }
}
