// Server stand-in: the server's data, held in memory, seeded from stubs/server/seed.json.
package com.cy.lorry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    /** An SMS code stays good this long. */
    public static final long CODE_LIFE = 5 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The seed's lists and values, changed by the handlers. */
    public JsonObject data;
    /** Uploaded files by the name the app stores. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private long shift;

    private static final class Session {
        String userId, device;
        boolean pending;
    }

    private static final class Code {
        String code, type;
        long sentAt;
    }

    Store() {
        reset();
    }

    /** Back to the seed: no sessions, codes or files. */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/seed.json", e);
        }
        files.clear();
        sessions.clear();
        codes.clear();
        shift = 0;
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of a list whose field equals value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** All objects of a list whose field (as str reads it) equals value, in list order. */
    public List<JsonObject> findAll(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The first object of a list whose field equals value, if its owner field equals userId; else null. */
    public JsonObject findOwn(String list, String field, String value, String owner, String userId) {
        JsonObject o = find(list, field, value);
        return o != null && userId.equals(str(o, owner)) ? o : null;
    }

    public JsonObject user(String phone) {
        return find("users", "mobilephone", phone);
    }

    public JsonObject userById(String userId) {
        return find("users", "userId", userId);
    }

    /** The head picture of the owner named by userId: an owner's headImg, or the photo of a driver who turned a waybill on. */
    public String head(String userId) {
        JsonObject owner = find("owners", "userId", userId);
        return owner != null ? str(owner, "headImg") : str(userById(userId), "photosAddress");
    }

    public static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    public long now() {
        return System.currentTimeMillis() + shift;
    }

    /** The store's clock now in a SimpleDateFormat pattern. */
    public String time(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(now()));
    }

    /** The store's clock now as yyyy-MM-dd HH:mm:ss, the server's usual time stamp. */
    public String stamp() {
        return time("yyyy-MM-dd HH:mm:ss");
    }

    /** Lets time pass for the store's clocks (SMS code life). */
    public synchronized void passTime(long millis) {
        shift += millis;
    }

    /** Makes a new SMS code for a phone and a purpose (the app's verificationType), and "sends" it. */
    public synchronized String sendCode(String phone, String type) {
        Code c = new Code();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.type = type;
        c.sentAt = now();
        codes.put(phone, c);
        System.out.println("[server stand-in] SMS to " + phone + ": your code is " + c.code);
        return c.code;
    }

    /** The last code sent to a phone, as the person holding it would read it; null when none. */
    public synchronized String smsCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    /** True when code is the live one sent to phone for this purpose; a used code is dropped. */
    public synchronized boolean checkCode(String phone, String type, String code, boolean use) {
        Code c = codes.get(phone);
        boolean good = c != null && c.type.equals(type) && c.code.equals(code) && now() - c.sentAt <= CODE_LIFE;
        if (good && use) {
            codes.remove(phone);
        }
        return good;
    }

    /** Opens a session; a pending one waits for the SMS step (verify) before it counts. */
    public synchronized String login(String userId, String device, boolean pending) {
        Session s = new Session();
        s.userId = userId;
        s.device = device;
        s.pending = pending;
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s);
        return token;
    }

    /** The user of a live session whose token and userId match, else null. */
    public synchronized String sessionUser(String token, String userId) {
        Session s = token == null ? null : sessions.get(token);
        return s != null && !s.pending && s.userId.equals(userId) ? s.userId : null;
    }

    /** Completes a pending session after its SMS step; returns the device it logged in from, or null. */
    public synchronized String verify(String token, String userId) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || !s.userId.equals(userId)) {
            return null;
        }
        s.pending = false;
        return s.device;
    }

    public synchronized void logout(String userId) {
        sessions.values().removeIf(s -> s.userId.equals(userId));
    }
}
