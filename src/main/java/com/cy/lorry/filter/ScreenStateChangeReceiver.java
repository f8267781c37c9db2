package com.cy.lorry.filter;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Screen on/off: when the screen comes on and location is allowed, asks again for the background
 * location service, which turns its upload loop back on if it was stopped while the screen was off.
 */
public class ScreenStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_SCREEN_ON.equals(intent.getAction())
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Intent service = new Intent("com.cy.lorry.startlocationservice");
        service.setPackage(context.getPackageName());
        try {
            context.startService(service);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
