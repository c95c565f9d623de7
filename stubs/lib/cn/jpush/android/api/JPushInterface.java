/*
 * Stand-in for the JPush SDK's JPushInterface (the push service itself is not rebuilt here): only
 * getRegistrationID, a stable, non-empty id for this device, made once and kept on the device.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String FILE = "jpush";
    private static final String KEY_ID = "registrationId";

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, "");
        if (id.isEmpty()) {
            // Made at once here; JPush returns empty until its server registers the device.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
