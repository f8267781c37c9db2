// Stand-in for the freight-location reporting SDK (a service): the keep-alive notification's text, icon and tap.
package com.hdgq.locationlib.keeplive.config;

public class ForegroundNotification {
    private final String title;
    private final String description;
    private final int iconRes;
    private final ForegroundNotificationClickListener listener;

    public ForegroundNotification(String title, String description, int iconRes, ForegroundNotificationClickListener listener) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.listener = listener;
    }
}
