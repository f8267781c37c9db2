// Stand-in for the freight-location reporting SDK (a service): keeping the app alive needs nothing here, so the work starts at once.
package com.hdgq.locationlib.keeplive;

import android.app.Application;

import com.hdgq.locationlib.keeplive.config.ForegroundNotification;
import com.hdgq.locationlib.keeplive.config.KeepLiveService;

public class KeepLive {

    public static void startWork(Application application, RunMode mode, ForegroundNotification notification,
                                 KeepLiveService service) {
        service.onWorking();
    }

    public enum RunMode {
        ENERGY
    }
}
