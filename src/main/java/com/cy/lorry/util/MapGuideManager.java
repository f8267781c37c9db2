/*
 * Hands an address to whichever installed app handles geo links, with a toast when none exists.
 */
package com.cy.lorry.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 用手机上的地图应用查看地址
 */
public class MapGuideManager {

    public static void presentMapActivity(Context context, ViewGroup parent, String address) {
        // A geo URI with 0,0 coordinates and an encoded query asks the map app to search the
        // address text; the parent view is not used.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        if (!(context instanceof Activity)) {
            // Outside an activity the intent needs a new-task flag to start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
