/*
 * Checks phone numbers and ID card numbers against fixed patterns, and null always gives false.
 * matches() requires the whole string to fit, so a leading or trailing space makes the check fail.
 */
package com.peltelix.drugmanager.util;

import java.util.regex.Pattern;

/**
 * ---* @Description:格式校验：手机号码、身份证号码
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class FormatValidator {

    //大陆手机号码：1 开头，第二位 3-9，共 11 位
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    //18 位身份证：6 位地区码、8 位出生日期、3 位顺序码、1 位校验码(数字或 X)
    private static final Pattern ID_CARD_18 = Pattern.compile(
            "[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]");
    //15 位(旧)身份证：6 位地区码、6 位出生日期、3 位顺序码
    private static final Pattern ID_CARD_15 = Pattern.compile(
            "[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}");

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isIdCardNumber(String idCard) {
        // Only the 18-character form is accepted here: month must be 01 to 12, day 01 to 31, and
        // the final X may be upper or lower case.
        return idCard != null && ID_CARD_18.matcher(idCard).matches();
    }

    /**
     * Only the 15-digit form is accepted here: eight digits (area code and two-digit year), then
     * month, day and three more digits.
     */
    public static boolean isIdCardFormat(String idCard) {
        return idCard != null && ID_CARD_15.matcher(idCard).matches();
    }
}
