/*
 * Validates mainland resident ID numbers by format, birth date and, for 18 digits, the weighted
 * check character.
 */
package com.cy.lorry.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验：18 位（出生日期 + 校验位，x 大小写均可）或 15 位（出生日期）
 */
public class IDCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean IDCardValidate(String idNum) {
        if (idNum == null) {
            return false;
        }
        // Trimming and upper-casing let a lower-case x check digit and surrounding spaces pass.
        String id = idNum.trim().toUpperCase(Locale.ROOT);
        if (id.matches("\\d{15}")) {
            // The 15-digit form holds a six-digit birth date without century, so "19" is prefixed
            // before the date check; there is no check digit to verify.
            return isBirthday("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]") || !isBirthday(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by its weight; the sum modulo 11 indexes
            // CHECK_CODES, so a remainder of 2 requires a final X.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects dates such as month 13 or February 30 instead of rolling
        // them over, and dates later than now are rejected too.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
