/*
 * Builds a query string beginning with "?" from the userId and userToken values in the local
 * name-value table, each passed through Uri.encode so reserved characters survive.
 */
package com.cy.lorry.util;

import android.content.Context;
import android.net.Uri;

/**
 * 积分等活动页面需要的用户参数，拼在链接后面
 */
public class UrlUtil {

    public static String getJifenParams(Context context) {
        DatabaseManager db = DatabaseManager.getInstance();
        return "?userId=" + Uri.encode(db.queryValueByName("userId"))
                + "&token=" + Uri.encode(db.queryValueByName("userToken"));
    }
}
