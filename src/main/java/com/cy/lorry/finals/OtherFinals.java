/*
 * Image and cache directory paths under the external storage root, built once at class load, each
 * ending in a separator so file names append directly.
 */
package com.cy.lorry.finals;

import android.os.Environment;

import java.io.File;

public class OtherFinals {
    public static final String DIR_IMG = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "lorry_cy" + File.separator + "image" + File.separator;
    public static final String DIR_CACHE = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "lorry_cy" + File.separator + "cache" + File.separator;
}
