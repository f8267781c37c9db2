// Server stand-in: accounts (log in by password or SMS code, the SMS login step, SMS codes, register, forgot password).
package com.cy.lorry.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class AccountHandlers {
    /** The app's verificationType per purpose. */
    static final String REGISTER = "0", FORGET = "1", LOGIN_STEP = "4", CODE_LOGIN = "20";

    static void register(LorryServer s) {
        s.open("getVerificationCode", AccountHandlers::sendCode);
        s.open("loginDriverUserInfo", AccountHandlers::login);
        // Also asked by the phone change, step one (verificationCodeType 3, logged in).
        s.open("verificationForLogin", r -> r.form.containsKey("verificationCodeType") ? ProfileHandlers.oldPhoneCode(r) : loginStep(r));
        s.open("quickRegistration", AccountHandlers::register);
        s.open("nextForgetPassword", AccountHandlers::forget);
        s.open("resetPassword", AccountHandlers::reset);
    }

    private static Reply badPhone() {
        return Reply.fail("RULE_20001", "请输入正确的手机号码！");
    }

    private static Reply badCode() {
        return Reply.fail("RULE_20010", "短信验证码错误或已过期！");
    }

    private static Reply unknownPhone() {
        return Reply.fail("RULE_30001", "该手机号尚未注册，是否立即注册？");
    }

    static Reply sendCode(Req r) {
        String phone = r.get("mobilephone"), type = r.get("verificationType");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return badPhone();
        }
        boolean known = r.store.user(phone) != null;
        if (REGISTER.equals(type) && known) {
            return Reply.fail("RULE_20009", "该手机号已注册，请直接登录");
        }
        if ((FORGET.equals(type) || LOGIN_STEP.equals(type) || CODE_LOGIN.equals(type)) && !known) {
            return unknownPhone();
        }
        r.store.sendCode(phone, type);
        return Reply.ok(map());
    }

    /** By password, or by an SMS code (verificationCode); a password login from a new device asks for the SMS step. */
    static Reply login(Req r) {
        JsonObject user = r.store.user(r.get("mobilephone"));
        if (user == null) {
            return unknownPhone();
        }
        if ("1".equals(str(user, "frozen"))) {
            return Reply.fail("RULE_30004", "该账户已注销冻结");
        }
        boolean byCode = r.form.containsKey("verificationCode");
        if (byCode && !r.store.checkCode(r.get("mobilephone"), CODE_LOGIN, r.get("verificationCode"), true)) {
            return badCode();
        }
        if (!byCode && !str(user, "password").equalsIgnoreCase(r.get("password"))) {
            return Reply.fail("RULE_30002", "密码错误，忘记密码可找回");
        }
        String device = r.get("mobileBrand") + "/" + r.get("mobilePhoneModel");
        boolean newDevice = !byCode && !str(user, "device").isEmpty() && !str(user, "device").equals(device);
        if (!newDevice) {
            user.addProperty("device", device);
        }
        String token = r.store.login(str(user, "userId"), device, newDevice);
        return Reply.ok(map("token", token, "userId", str(user, "userId"), "loginFlag", newDevice ? "1" : "0"));
    }

    /** The SMS step of a login from a new device: completes the session the token names. */
    static Reply loginStep(Req r) {
        String userId = r.headers.get("userId");
        JsonObject user = r.store.userById(userId == null ? "" : userId);
        if (user == null || !str(user, "mobilephone").equals(r.get("mobilephone"))) {
            return Reply.fail("SER_20050", "登录已失效，请重新登录");
        }
        if (!r.store.checkCode(r.get("mobilephone"), LOGIN_STEP, r.get("verificationCode"), true)) {
            return badCode();
        }
        String device = r.store.verify(r.headers.get("h13"), userId);
        if (device == null) {
            return Reply.fail("SER_20050", "登录已失效，请重新登录");
        }
        user.addProperty("device", device);
        return Reply.ok(map());
    }

    static Reply register(Req r) {
        String phone = r.get("mobilephone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return badPhone();
        }
        if (r.store.user(phone) != null) {
            return Reply.fail("RULE_20009", "该手机号已注册，请直接登录");
        }
        if (!r.store.checkCode(phone, REGISTER, r.get("verificationCode"), true)) {
            return badCode();
        }
        int id = 1000;
        for (JsonElement e : r.store.list("users")) {
            id = Math.max(id, Integer.parseInt(str(e.getAsJsonObject(), "userId")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(id + 1));
        user.addProperty("mobilephone", phone);
        user.addProperty("password", r.get("password"));
        user.addProperty("device", "");
        user.addProperty("userName", "");
        user.addProperty("authStatus", "0");
        user.addProperty("carCard", "");
        user.addProperty("integral", "0");
        user.addProperty("regFromName", r.get("regFromName"));
        user.addProperty("registerTime", r.store.stamp());
        r.store.list("users").add(user);
        return Reply.ok(map("userId", str(user, "userId")));
    }

    /** Forgot password, step one: the code is checked but kept for resetPassword. */
    static Reply forget(Req r) {
        if (r.store.user(r.get("mobilephone")) == null) {
            return unknownPhone();
        }
        return r.store.checkCode(r.get("mobilephone"), FORGET, r.get("verificationCode"), false) ? Reply.ok(map()) : badCode();
    }

    static Reply reset(Req r) {
        JsonObject user = r.store.user(r.get("mobilephone"));
        if (user == null) {
            return unknownPhone();
        }
        if (!r.store.checkCode(r.get("mobilephone"), FORGET, r.get("verificationCode"), true)) {
            return badCode();
        }
        user.addProperty("password", r.get("passwordNew"));
        r.store.logout(str(user, "userId"));
        return Reply.ok(map());
    }
}
