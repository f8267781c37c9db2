package com.cy.lorry.filter;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The application's alarm ("com.cy.lorry.alarm", every 5 minutes): when location is allowed, asks
 * again for the background location service, so uploads go on after it was stopped or killed.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startLocationService(context);
    }

    /** Starts the background location service by its action, when location is allowed. */
    static void startLocationService(Context context) {
        // Only coarse location is checked; without it nothing starts.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Intent service = new Intent("com.cy.lorry.startlocationservice");
        // From Android 5, startService needs an explicit package for an implicit action, and it
        // keeps the intent inside the app.
        service.setPackage(context.getPackageName());
        try {
            // Starts can throw, for example when the app is in the background on Android 8+, or on
            // a SecurityException. They are logged so the receiver does not crash.
            context.startService(service);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
