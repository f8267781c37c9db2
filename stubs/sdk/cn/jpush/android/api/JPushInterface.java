// Stand-in for the JPush SDK (a service): pushes arrive only through deliver(); the registration id is made once per install, aliases are accepted, notification state and settings are Android's own.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /**
     * What the push service does when a push reaches the phone: a custom message (ACTION_MESSAGE_RECEIVED)
     * or a notification the user opened (ACTION_NOTIFICATION_OPENED) goes to the app's receiver of that
     * action, with the push's title, text and extras (JSON).
     */
    public static void deliver(Context context, String action, String title, String text, String extras) {
        boolean message = ACTION_MESSAGE_RECEIVED.equals(action);
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra(message ? EXTRA_TITLE : EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(message ? EXTRA_MESSAGE : EXTRA_ALERT, text)
                .putExtra(EXTRA_EXTRA, extras));
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        // Reports success (code 0) at once on the calling thread; the JPush SDK sets the alias on
        // its server and answers later.
        callback.gotResult(0, alias, null);
    }
}
