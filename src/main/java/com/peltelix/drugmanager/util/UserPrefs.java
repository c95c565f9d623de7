/*
 * Stores the signed-in user's data and the SMS verification codes in one private SharedPreferences
 * file, reached through the application context. Plain values go through get and put. Codes are
 * stored as Gson JSON of MessageCodeLocal, with one key per purpose. A login passes its CurInfo to
 * saveCurInfo, setLoggedIn sets a flag, and clearAccount removes the account keys again.
 */
package com.peltelix.drugmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.peltelix.drugmanager.entity.CurInfo;
import com.peltelix.drugmanager.entity.MessageCodeLocal;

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
        // Because it goes through the application context, every helper opens the same file
        // whatever Context the caller passes.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // A missing key reads as an empty string, never null, so callers check for empty. A test
        // expects an empty token after a password reset.
        return prefs(context).getString(key, "");
    }

    private static void put(Context context, String key, String value) {
        // apply() writes to disk in the background and returns nothing, but the in-memory copy
        // changes at once, so a read right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getToken(Context context) {
        return get(context, KEY_TOKEN);
    }

    /** Each answer carries a new token; an empty one keeps the stored token. */
    public static void saveToken(Context context, String token) {
        // An empty token never overwrites a stored one, so the token is only removed through
        // clearAccount.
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

    /**
     * Company name, company id and staff id have no separate savers; only saveCurInfo writes them,
     * together.
     */
    public static String getCompanyName(Context context) {
        return get(context, KEY_COMPANY_NAME);
    }

    public static String getCompanyId(Context context) {
        return get(context, KEY_COMPANY_ID);
    }

    public static String getStaffId(Context context) {
        return get(context, KEY_STAFF_ID);
    }

    //短信验证码：每种用途一个位置，一种用途取得的验证码不能用于另一种
    private static final String KEY_CODE_REGISTER = "codeRegister";
    private static final String KEY_CODE_FORGET_PWD = "codeForgetPwd";
    private static final String KEY_CODE_CHANGE_PHONE = "codeChangePhone";
    private static final String KEY_CODE_LOGIN = "codeLogin";

    private static void saveCode(Context context, String key, MessageCodeLocal code) {
        // The JSON is read back by JsonParser using field names as keys, so renaming a
        // MessageCodeLocal field loses the codes already stored.
        put(context, key, new Gson().toJson(code));
    }

    /** The code kept for one use, or null when there is none. */
    private static MessageCodeLocal getCode(Context context, String key) {
        // Passing null as the default is what makes an absent code come back as null, because Gson
        // returns null for null input.
        return JsonParser.fromJson(prefs(context).getString(key, null), MessageCodeLocal.class);
    }

    public static void saveMessageCode(Context context, MessageCodeLocal code) {
        saveCode(context, KEY_CODE_REGISTER, code);
    }

    public static MessageCodeLocal getMessageCode(Context context) {
        return getCode(context, KEY_CODE_REGISTER);
    }

    /**
     * Only the register code is removed; the forget-password, change-phone and login codes stay
     * stored.
     */
    public static void clearMessageCode(Context context) {
        prefs(context).edit().remove(KEY_CODE_REGISTER).apply();
    }

    public static void saveForgetPwdCode(Context context, MessageCodeLocal code) {
        saveCode(context, KEY_CODE_FORGET_PWD, code);
    }

    public static MessageCodeLocal getForgetPwdCode(Context context) {
        return getCode(context, KEY_CODE_FORGET_PWD);
    }

    public static void saveChangePhoneCode(Context context, MessageCodeLocal code) {
        saveCode(context, KEY_CODE_CHANGE_PHONE, code);
    }

    public static MessageCodeLocal getChangePhoneCode(Context context) {
        return getCode(context, KEY_CODE_CHANGE_PHONE);
    }

    public static void saveMessageCodeLocal(Context context, MessageCodeLocal code) {
        // This pair uses the login slot, which is separate from the register slot that
        // saveMessageCode writes.
        saveCode(context, KEY_CODE_LOGIN, code);
    }

    public static MessageCodeLocal getMessageCodeLocal(Context context) {
        return getCode(context, KEY_CODE_LOGIN);
    }

    /** Forgets the signed-in account (token, phone, company and staff); the device code stays. */
    public static void clearAccount(Context context) {
        // All removals go through one editor so they apply together. The stored verification codes
        // are not removed here.
        prefs(context).edit().remove(KEY_TOKEN).remove(KEY_PHONE).remove(KEY_COMPANY_NAME)
                .remove(KEY_COMPANY_ID).remove(KEY_STAFF_ID).remove(KEY_LOGGED_IN).apply();
    }

    private static final String KEY_LOGGED_IN = "loggedIn";

    /** Keeps what a login hands on: device code, phone, token, and the company and staff when given. */
    public static void saveCurInfo(Context context, CurInfo info) {
        // Device code and phone are written every time. The token goes through saveToken, so an
        // empty token in the login answer keeps the previous one.
        savePhoneCode(context, info.getPhoneCode());
        savePhone(context, info.getPhone());
        saveToken(context, info.getToken());
        if (info.getCompany() != null) {
            // The three company fields are written in one editor so they change together. Without
            // a company, the earlier company and staff values stay as they were.
            prefs(context).edit().putString(KEY_COMPANY_NAME, info.getCompany().getCompanyName())
                    .putString(KEY_COMPANY_ID, info.getCompany().getCompanyId())
                    .putString(KEY_STAFF_ID, info.getCompany().getStaffId()).apply();
        }
    }

    public static void setLoggedIn(Context context) {
        // This only ever sets the flag to true; clearAccount is what removes it.
        prefs(context).edit().putBoolean(KEY_LOGGED_IN, true).apply();
    }
}
