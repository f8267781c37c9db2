// Stand-in for the Umeng share SDK (a service): an image to share; nothing is sent anywhere.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resourceId) {
    }
}
