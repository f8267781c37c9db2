/*
 * Pairs an Android Bitmap with a name; no setter exists, so only the two-argument constructor
 * gives them values.
 */
package com.cy.lorry.obj;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageObj implements Serializable {
    private Bitmap bitmap;
    private String name;

    public ImageObj() {
    }

    public ImageObj(Bitmap bitmap, String name) {
        this.bitmap = bitmap;
        this.name = name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getName() {
        return name;
    }
}
