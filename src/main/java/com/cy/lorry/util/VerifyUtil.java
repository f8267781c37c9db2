/*
 * Regex checks for 11-digit mobile numbers whose second digit is 3 to 9 and for plate numbers; ID
 * numbers are left to IDCard.
 */
package com.cy.lorry.util;

import java.util.Locale;

/**
 * 输入校验：手机号、车牌号、身份证号
 */
public class VerifyUtil {

    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 普通车牌 7 位，新能源车牌 8 位
     */
    public static boolean isCarNumber(String carNumber) {
        // Upper-casing first lets lowercase letters pass; the length is 1+1+(4 or 5)+1, so 7 or 8
        // characters.
        return carNumber != null && carNumber.toUpperCase(Locale.ROOT).matches(
                "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]");
    }

    public static boolean IDCardValidate(String idNum) {
        return IDCard.IDCardValidate(idNum);
    }
}
