package com.peltelix.drugmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * ---* @Description:用户信息存储，一个 SharedPreferences 文件，一套键
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class UserPrefs {

    private static final String FILE = "drugmanager";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PHONE_CODE = "phoneCode";
    private static final String KEY_COMPANY_NAME = "companyName";
    private static final String KEY_COMPANY_ID = "companyId";
    private static final String KEY_STAFF_ID = "staffId";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getToken(Context context) {
        return get(context, KEY_TOKEN);
    }

    /** Each answer carries a new token; an empty one keeps the stored token. */
    public static void saveToken(Context context, String token) {
        if (!CommonUtil.isEmpty(token)) {
            put(context, KEY_TOKEN, token);
        }
    }

    public static String getPhone(Context context) {
        return get(context, KEY_PHONE);
    }

    public static void savePhone(Context context, String phone) {
        put(context, KEY_PHONE, phone);
    }

    public static String getPhoneCode(Context context) {
        return get(context, KEY_PHONE_CODE);
    }

    public static void savePhoneCode(Context context, String phoneCode) {
        put(context, KEY_PHONE_CODE, phoneCode);
    }

    public static String getCompanyName(Context context) {
        return get(context, KEY_COMPANY_NAME);
    }

    public static String getCompanyId(Context context) {
        return get(context, KEY_COMPANY_ID);
    }

    public static String getStaffId(Context context) {
        return get(context, KEY_STAFF_ID);
    }
}
