// Stand-in for the freight-location reporting SDK (a service): the app's work kept alive.
package com.hdgq.locationlib.keeplive.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}
