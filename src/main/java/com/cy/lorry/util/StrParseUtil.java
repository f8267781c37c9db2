/*
 * Formats a bank card number as its last four digits for display.
 */
package com.cy.lorry.util;

import android.text.TextUtils;

/**
 * 银行卡号显示为 "(尾号xxxx)"
 */
public class StrParseUtil {

    public static String dealStr(String cardNum) {
        if (TextUtils.isEmpty(cardNum)) {
            return "";
        }
        String num = cardNum.replace(" ", "");
        // Spaces are removed first; numbers with fewer than four digits are shown whole, e.g.
        // "123" gives "(尾号123)".
        return "(尾号" + num.substring(Math.max(0, num.length() - 4)) + ")";
    }
}
