/*
 * init builds a centred rectangle 4/5 of the screen width wide with an 86:54 width-to-height
 * ratio; get returns the last one built, or null before init. For a 1080×1920 screen: width 864,
 * height 542, left 108, top 689.
 */
package com.cy.lorry.ui.common.ocr;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 证件扫描取景框：屏幕中央、身份证宽高比的区域
 */
public final class CameraManager {

    private static CameraManager cameraManager;
    private Rect framingRect;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels * 4 / 5;
        int height = width * 54 / 86;
        int left = (dm.widthPixels - width) / 2;
        int top = (dm.heightPixels - height) / 2;
        cameraManager = new CameraManager();
        cameraManager.framingRect = new Rect(left, top, left + width, top + height);
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public Rect getFramingRect() {
        return framingRect;
    }
}
