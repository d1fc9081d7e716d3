// Stand-in for the app's server: settings (version check, help centre) and account security
// (account centre, phone, password and WeChat binding).
package backend;

import com.alibaba.fastjson.JSONObject;

final class SettingsEndpoints {

    private SettingsEndpoints() {
    }

    static void install(final Backend backend) {
        final State state = backend.state;

        backend.on("/api/app/getNewVersion.html", request -> {
            JSONObject version = new JSONObject(true);
            version.put("t_version", state.latestVersion);
            version.put("t_version_depict", state.latestVersionNotes);
            version.put("t_download_url", state.latestVersionUrl);
            return Backend.Reply.ok(version);
        });
        backend.on("/api/app/getHelpCenterList.html", request -> Backend.Reply.ok(state.helpItems));

        // What is bound to the account: 1 bound, 0 not; unbound ones read "未绑定".
        backend.signedIn("/api/app/getAccountCenter.html", request -> {
            State.User user = request.user;
            String wechat = state.wechatNames.get(user.t_id);
            boolean hasPhone = user.phone != null && !user.phone.isEmpty();
            JSONObject center = new JSONObject(true);
            center.put("bindPhone", hasPhone ? 1 : 0);
            center.put("bindWechat", wechat != null ? 1 : 0);
            center.put("bindPassword", user.password != null ? 1 : 0);
            center.put("phone", hasPhone ? user.phone : "未绑定");
            center.put("wechatNickName", wechat != null ? wechat : "未绑定");
            return Backend.Reply.ok(center);
        });
        // Binding a phone takes an SMS code sent to it; a phone can belong to one account only.
        backend.signedIn("/api/app/updatePhone.html", request -> {
            String phone = request.string("phone");
            String code = state.smsCodes.get(phone);
            if (code == null || !code.equals(request.string("smsCode"))) {
                return Backend.Reply.fail(0, "验证码错误");
            }
            State.User owner = state.userByPhone(phone);
            if (owner != null && owner != request.user) {
                return Backend.Reply.fail(0, "该手机号已绑定其他账号");
            }
            state.smsCodes.remove(phone);
            request.user.phone = phone;
            return Backend.Reply.ok(null, "绑定成功");
        });
        backend.signedIn("/api/app/bindPassword.html", request -> {
            String password = request.string("password");
            if (password == null || password.isEmpty()) {
                return Backend.Reply.fail(0, "密码不能为空");
            }
            request.user.password = password;
            return Backend.Reply.ok(true, "设置成功");
        });
        backend.signedIn("/api/app/bindWechat.html", request -> {
            state.wechatNames.put(request.user.t_id, request.string("nickName"));
            return Backend.Reply.ok(null, "绑定成功");
        });
    }
}
