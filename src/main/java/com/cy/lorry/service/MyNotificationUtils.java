/*
 * Helper bound to a context that registers the app's notification channel on construction and then
 * builds notifications on it. The channel calls require Android 8.0 or later; LocationService only
 * creates this class behind that version check.
 */
package com.cy.lorry.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;

public class MyNotificationUtils extends ContextWrapper {

    public static final String ANDROID_CHANNEL_ID = "com.cy.lorry";
    public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";

    private NotificationManager mManager;

    public MyNotificationUtils(Context base) {
        super(base);
        createChannels();
    }

    public void createChannels() {
        // If a channel with this id already exists, Android keeps its user-visible settings, so
        // the values below only take effect where the channel does not exist yet.
        NotificationChannel androidChannel = new NotificationChannel(ANDROID_CHANNEL_ID,
                ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        androidChannel.enableLights(true);
        androidChannel.enableVibration(true);
        androidChannel.setLightColor(Color.GREEN);
        // 是否启用锁屏可见 Sets whether notifications posted to this channel appear on the
        // lockscreen or not
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        // Null sound makes the channel silent even though vibration and lights are on.
        androidChannel.setSound(null, null);
        getManager().createNotificationChannel(androidChannel);
    }

    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public android.app.Notification.Builder getAndroidChannelNotification(String title, String body) {
        // Auto-cancel removes the notification when tapped; the small icon is a default that
        // callers may replace, as LocationService does.
        return new android.app.Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setAutoCancel(true);
    }
}
