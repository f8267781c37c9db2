/*
 * Static checks: whether external storage is mounted, whether an eight-digit string is a real
 * calendar date, and whether a string fits the mobile or landline number patterns, with the mobile
 * check handed to VerifyUtil.
 */
package com.cy.lorry.util;

import android.os.Environment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 校验：存储卡、日期、手机与座机号码
 */
public class ValidateUtil {

    public static boolean checkSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @param date yyyyMMdd
     */
    public static boolean isValidDate(String date) {
        // parse only reads a leading date and ignores trailing text, so the regex first demands
        // exactly eight digits and nothing else.
        if (date == null || !date.matches("\\d{8}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects out-of-range fields: a string naming 30 February throws
        // ParseException instead of rolling into March.
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public static boolean isValidMobileNo(String mobile) {
        return VerifyUtil.isMobileNO(mobile);
    }

    /**
     * 座机：区号可带 "-"，可带分机号
     */
    public static boolean isValidTelephoeNo(String telephone) {
        // Optional area code of 0 plus two or three digits and an optional dash, then 7 or 8
        // digits, then an optional dash with 1 to 6 extension digits.
        return telephone != null && telephone.matches("(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?");
    }
}
