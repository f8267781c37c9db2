// Stand-in for the Baidu location SDK (a device): hands its listeners the last fixes of Android's GPS and network providers, at start and then every scan span (1 s or more).
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads Android's last known network fix, and also the GPS one when GPS or high accuracy is asked
 * for, keeping the newer of the two; unlike the Baidu SDK, it never requests a fresh fix. A
 * missing permission or no fix gives listeners nothing. start posts one run at once, and a scan
 * span under 1000 ms means only that run.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private int foregroundId;
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            if (location != null) {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void enableLocInForeground(int id, Notification notification) {
        foregroundId = id;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    public void disableLocInForeground(boolean removeNotification) {
        if (removeNotification && foregroundId != 0) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(foregroundId);
        }
        foregroundId = 0;
    }

    public void start() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stop() {
        handler.removeCallbacks(locate);
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (option.openGps || option.mode == LocationClientOption.LocationMode.Hight_Accuracy) {
                Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gps != null && (fix == null || gps.getTime() >= fix.getTime())) {
                    fix = gps;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (fix == null) {
            return null;
        }
        Address address = null;
        if (option.needAddress) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (Exception e) {
                address = null;
            }
        }
        return new BDLocation(fix, address);
    }
}
