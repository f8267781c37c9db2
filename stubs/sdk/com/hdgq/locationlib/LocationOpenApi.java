// Stand-in for the freight-location reporting SDK (a service): set-up, starting and stopping a waybill's reporting succeed at once.
package com.hdgq.locationlib;

import android.content.Context;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

public class LocationOpenApi {

    public static void init(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        listener.onSuccess();
    }

    public static void start(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        listener.onSuccess();
    }

    public static void stop(Context context, ShippingNoteInfo[] notes, OnResultListener listener) {
        listener.onSuccess();
    }
}
