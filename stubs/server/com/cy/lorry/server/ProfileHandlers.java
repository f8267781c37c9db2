// Server stand-in: the me tab, profile, settings and account, messages (D1-D3, D8).
package com.cy.lorry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;

import static com.cy.lorry.server.Reply.map;
import static com.cy.lorry.server.Store.str;

final class ProfileHandlers {
    /** The app's verificationType per purpose. */
    static final String OLD_PHONE = "3", NEW_PHONE = "5", CLOSE_ACCOUNT = "10";
    static final int PAGE_SIZE = 10;

    static void register(LorryServer s) {
        s.on("queryMyUserAccountInfo", ProfileHandlers::property);
        s.on("getOilEntrance", ProfileHandlers::oilEntrance);
        s.on("updatePersonnelPhotos", ProfileHandlers::photo);
        s.on("updateUserName", ProfileHandlers::userName);
        s.on("updateLoginName", ProfileHandlers::loginName);
        s.on("signOut", r -> {
            r.store.logout(r.userId);
            return Reply.ok(map());
        });
        s.on("updateDriverPassWd", ProfileHandlers::password);
        s.on("saveDriverFeedback", ProfileHandlers::feedback);
        s.on("closeAccount", ProfileHandlers::closeAccount);
        s.on("messageCenterList", ProfileHandlers::messages);
        s.on("markClicked", ProfileHandlers::markClicked);
        s.on("deletesMsg", ProfileHandlers::deleteMessages);
    }

    private static Reply badCode() {
        return Reply.fail("RULE_20010", "短信验证码错误或已过期！");
    }

    /** Balances: "accounts" maps a userId to {utmsPayState ("1" opened), utmsPayAmount, kdwPayAmount}; amountPay is their sum. */
    static Reply property(Req r) {
        JsonObject account = r.store.data.getAsJsonObject("accounts").getAsJsonObject(r.userId);
        BigDecimal utms = amount(str(account, "utmsPayAmount")), kdw = amount(str(account, "kdwPayAmount"));
        return Reply.ok(map("amountPay", utms.add(kdw).setScale(2).toPlainString(), "utmsPayAmount", utms.toPlainString(),
                "kdwPayAmount", kdw.toPlainString(), "utmsPayState", "1".equals(str(account, "utmsPayState")) ? "1" : "0"));
    }

    private static BigDecimal amount(String s) {
        return s.isEmpty() ? new BigDecimal("0.00") : new BigDecimal(s).setScale(2);
    }

    /** The oil-card mall's login link for this user, encrypted with the private key (RSA/ECB/PKCS1Padding, 245-byte chunks, Base64). */
    static Reply oilEntrance(Req r) throws Exception {
        JsonObject user = r.store.userById(r.userId);
        String url = str(r.store.data, "oilMallUrl") + "?userId=" + r.userId + "&mobile=" + str(user, "mobilephone");
        byte[] key;
        try (InputStream in = ProfileHandlers.class.getResourceAsStream("/rsa-private-key.txt")) {
            key = Base64.getMimeDecoder().decode(new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim());
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key)));
        byte[] plain = url.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < plain.length; offset += 245) {
            out.write(cipher.doFinal(plain, offset, Math.min(245, plain.length - offset)));
        }
        return Reply.ok(map("loginUrl", Base64.getEncoder().encodeToString(out.toByteArray())));
    }

    static Reply photo(Req r) {
        String name = r.get("personnelPhotosMd5");
        if (!r.store.files.containsKey(name)) {
            return Reply.fail("RULE_10002", "头像图片不存在，请重新上传");
        }
        r.store.userById(r.userId).addProperty("photosAddress", name);
        return Reply.ok(map());
    }

    static Reply userName(Req r) {
        String name = r.get("userNameNew");
        if (name.isEmpty() || name.contains(" ")) {
            return Reply.fail("RULE_10003", name.isEmpty() ? "请输入姓名" : "姓名不能包含空格");
        }
        r.store.userById(r.userId).addProperty("userName", name);
        return HomeHandlers.homeInfo(r);
    }

    /** Phone change, step one: the code sent to the logged-in user's phone is checked and kept for updateLoginName. */
    static Reply oldPhoneCode(Req r) {
        String userId = r.store.sessionUser(r.headers.get("h13"), r.headers.get("userId"));
        if (userId == null) {
            return Reply.fail("SER_20050", "登录已失效，请重新登录");
        }
        String phone = r.get("mobilephone");
        if (!phone.equals(str(r.store.userById(userId), "mobilephone")) || !OLD_PHONE.equals(r.get("verificationCodeType"))) {
            return Reply.fail("RULE_20011", "请验证当前绑定的手机号");
        }
        return r.store.checkCode(phone, OLD_PHONE, r.get("verificationCode"), false) ? Reply.ok(map()) : badCode();
    }

    /** Phone change, step two: both codes are checked, the login name becomes the new phone and every session ends. */
    static Reply loginName(Req r) {
        JsonObject user = r.store.userById(r.userId);
        String oldPhone = r.get("oldMobilePhone"), newPhone = r.get("mobilePhoneNew");
        if (!oldPhone.equals(str(user, "mobilephone"))) {
            return Reply.fail("RULE_20011", "请验证当前绑定的手机号");
        }
        if (!newPhone.matches("1[3-9]\\d{9}")) {
            return Reply.fail("RULE_20001", "请输入正确的手机号码！");
        }
        if (r.store.user(newPhone) != null) {
            return Reply.fail("RULE_20009", "该手机号已注册");
        }
        if (!r.store.checkCode(oldPhone, OLD_PHONE, r.get("oldVerificationCode"), false)
                || !r.store.checkCode(newPhone, NEW_PHONE, r.get("verificationCode"), false)) {
            return badCode();
        }
        r.store.checkCode(oldPhone, OLD_PHONE, r.get("oldVerificationCode"), true);
        r.store.checkCode(newPhone, NEW_PHONE, r.get("verificationCode"), true);
        user.addProperty("mobilephone", newPhone);
        r.store.logout(r.userId);
        return Reply.ok(map());
    }

    /** The old password must match; the other sessions end and the caller gets a new token. */
    static Reply password(Req r) {
        JsonObject user = r.store.userById(r.userId);
        if (!str(user, "password").equalsIgnoreCase(r.get("oldPassword"))) {
            return Reply.fail("RULE_30005", "原密码错误");
        }
        if (r.get("passwordNew").isEmpty()) {
            return Reply.fail("RULE_30006", "请输入新密码");
        }
        user.addProperty("password", r.get("passwordNew"));
        r.store.logout(r.userId);
        return Reply.ok(map("token", r.store.login(r.userId, str(user, "device"), false), "userId", r.userId));
    }

    static Reply feedback(Req r) {
        String kind = r.get("opinionClassification"), desc = r.get("problemDesc"), pictures = r.get("pictureAddress");
        if (!kind.matches("[123]")) {
            return Reply.fail("RULE_10004", "请选择反馈类型");
        }
        if (desc.isEmpty() && pictures.isEmpty()) {
            return Reply.fail("RULE_10005", "请设置图片或内容");
        }
        JsonArray names = new JsonArray();
        for (String name : pictures.isEmpty() ? new String[0] : pictures.split(",")) {
            if (!r.store.files.containsKey(name)) {
                return Reply.fail("RULE_10002", "图片不存在，请重新上传");
            }
            names.add(name);
        }
        JsonObject record = new JsonObject();
        record.addProperty("feedbackId", String.valueOf(r.store.list("feedback").size() + 1));
        record.addProperty("userId", r.userId);
        record.addProperty("opinionClassification", kind);
        record.addProperty("problemDesc", desc);
        record.add("pictureAddress", names);
        record.addProperty("createTime", r.store.stamp());
        r.store.list("feedback").add(record);
        return Reply.ok(map());
    }

    /** The account is frozen (no more logins) once the code sent to its phone is given. */
    static Reply closeAccount(Req r) {
        JsonObject user = r.store.userById(r.userId);
        String phone = r.get("mobilephone");
        if (!phone.equals(str(user, "mobilephone"))) {
            return Reply.fail("RULE_20011", "请验证当前绑定的手机号");
        }
        if (!r.store.checkCode(phone, CLOSE_ACCOUNT, r.get("authCode"), true)) {
            return badCode();
        }
        user.addProperty("frozen", "1");
        r.store.logout(r.userId);
        return Reply.ok(map());
    }

    /** The user's messages of a type ("" all, "1" system, "2" trade), newest first, by pages of PAGE_SIZE. */
    static Reply messages(Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : r.store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (r.userId.equals(str(m, "userId")) && (r.get("type").isEmpty() || r.get("type").equals(str(m, "type")))) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> str(b, "messageTime").compareTo(str(a, "messageTime")));
        int page = Reply.pageNumber(r.get("page"));
        JsonArray boList = new JsonArray();
        for (JsonObject m : mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE), Math.min(mine.size(), page * PAGE_SIZE))) {
            boList.add(m.deepCopy());
        }
        return Reply.ok(map("totalPage", String.valueOf(Reply.pages(mine.size(), PAGE_SIZE)), "boList", boList));
    }

    private static JsonObject message(Req r, String msgId) {
        for (JsonElement e : r.store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (r.userId.equals(str(m, "userId")) && msgId.equals(str(m, "msgId"))) {
                return m;
            }
        }
        return null;
    }

    static Reply markClicked(Req r) {
        JsonObject m = message(r, r.get("messageId"));
        if (m == null) {
            return Reply.fail("RULE_10006", "消息不存在");
        }
        m.addProperty("isClicked", "1");
        return Reply.ok(map());
    }

    static Reply deleteMessages(Req r) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : Arrays.asList(r.get("msgId").split(","))) {
            JsonObject m = message(r, id);
            if (m == null) {
                return Reply.fail("RULE_10006", "消息不存在");
            }
            found.add(m);
        }
        for (JsonObject m : found) {
            r.store.list("messages").remove(m);
        }
        return Reply.ok(map());
    }

}
