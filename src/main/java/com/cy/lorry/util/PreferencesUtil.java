/*
 * Wraps one named preferences file behind static getters and setters, including Java-serialized
 * objects stored as Base64 strings. init must run first to store the application context; every
 * access after that goes through preferences(), which reopens the file and refreshes the cached
 * handle. Writes use commit, so each setter blocks until the value is stored. Object values pass
 * through ObjectOutputStream and Base64 on write and the reverse on read, which gives null on any
 * failure.
 */
package com.cy.lorry.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 存取：字符串、布尔、整数，以及序列化后保存的对象（LocationObj、列表、Map 等）。
 * 每次存取都重新打开（MODE_MULTI_PROCESS），定位服务在别的进程写入的值这里也能读到。
 */
public class PreferencesUtil {

    private static final String NAME = "lorry_preferences";

    private static Context mContext;
    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        // The application context avoids holding on to an activity; when none is available the
        // given context is kept instead.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        preferences();
    }

    public static boolean hasInit() {
        // True once init or any access has run; destroy sets it back to false.
        return mPreferences != null;
    }

    /**
     * 释放句柄；之后的存取会用 init 时的 Context 重新打开
     */
    public static void destroy() {
        // Only the cached handle is cleared; mContext stays, so the next access reopens the file
        // without another init.
        mPreferences = null;
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences preferences() {
        // Fetching the file on every call is what lets writes from another process show up, since
        // MODE_MULTI_PROCESS rechecks the file when it is fetched again.
        mPreferences = mContext.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
        return mPreferences;
    }

    public static void setPreferences(String key, String value) {
        // commit writes synchronously; its boolean result is ignored here.
        preferences().edit().putString(key, value).commit();
    }

    public static void setPreferences(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    public static void setPreferences(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }

    /**
     * value 须可序列化；null 删除该项
     */
    public static void setPreferences(String key, Object value) {
        if (value == null) {
            // A null object removes the key, so a later getPreferences returns null.
            preferences().edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(value);
            out.close();
            // The same NO_WRAP flag is used when decoding in getPreferences.
            preferences().edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            // A non-serializable value throws during writeObject and is only printed, leaving any
            // earlier stored value in place.
            e.printStackTrace();
        }
    }

    public static String getStringPreferences(String key) {
        // A missing key reads as an empty string, not null.
        return preferences().getString(key, "");
    }

    public static boolean getBooleanPreferences(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static int getIntPreferences(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    /**
     * 读回 setPreferences(String, Object) 存的对象，没有时为 null
     */
    public static Object getPreferences(String key) {
        String value = preferences().getString(key, null);
        if (value == null) {
            return null;
        }
        // Bad Base64, a missing class or a class that no longer matches the stored form all return
        // null instead of throwing.
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
