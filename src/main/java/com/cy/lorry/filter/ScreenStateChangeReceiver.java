package com.cy.lorry.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen on/off: when the screen comes on and location is allowed, asks again for the background
 * location service, which turns its upload loop back on if it was stopped while the screen was off.
 */
public class ScreenStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other action is ignored. SCREEN_ON is only delivered to receivers registered at
        // runtime.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            AlarmReceiver.startLocationService(context);
        }
    }
}
