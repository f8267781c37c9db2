/*
 * Process-wide static holders for device identifiers, a nearby-goods flag and weakly cached
 * province codes.
 */
package com.cy.lorry;

import com.cy.lorry.obj.CityCodeObj;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppSession {
    public static String IMEI = "";

    public static String IMSI = "";

    public static boolean goodsNear = false;

    public static WeakReference<List<CityCodeObj>> provinceInfo;
}
