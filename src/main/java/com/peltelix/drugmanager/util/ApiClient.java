/*
 * Sends form-encoded POST requests on a shared thread pool and reports the results on the main
 * thread. request builds the body from the params plus the stored token, records a Call and runs
 * the HTTP exchange on the executor. deliver then posts to the main looper, drops the Call and,
 * unless it was cancelled, invokes the callback. parseResponse and handleError give callbacks a
 * common way to read the server's status envelope and show error toasts. encrypt and encode
 * produce MD5 hex digests.
 */
package com.peltelix.drugmanager.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltelix.drugmanager.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ---* @Description:网络请求。POST 表单(UTF-8)，在工作线程执行，回调在主线程：
 * onSuccess 或 onError 二者之一，然后 onFinish；按 tag 取消后不再回调。
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public final class ApiClient {

    public interface ResponseCallback {
        void onSuccess(String response);

        void onError(Exception e, int errorCode);

        void onFinish();
    }

    /** errorCode when no HTTP answer came back (connection refused, time-out...). */
    public static final int ERROR_NETWORK = -1;
    /** errorCode when onSuccess threw, for example on a body that does not parse. */
    public static final int ERROR_PARSE = -2;

    private static final String TAG = "ApiClient";
    /**
     * A cached pool starts a new thread whenever all existing ones are busy and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Touched from caller threads and the main thread, and always locked on the list itself.
     */
    private static final List<Call> calls = new ArrayList<>();

    private static final class Call {
        final Object tag;
        /**
         * Volatile because cancelRequests may set it on one thread while deliver reads it on the
         * main thread.
         */
        volatile boolean cancelled;

        Call(Object tag) {
            this.tag = tag;
        }
    }

    private ApiClient() {
    }

    public static void request(Context context, int apiId, String url, Map<String, String> params,
                               Object tag, ResponseCallback callback) {
        // apiId is only logged.
        Log.d(TAG, "api " + apiId);
        request(context, url, params, tag, callback);
    }

    public static void request(Context context, String url, Map<String, String> params, ResponseCallback callback) {
        request(context, url, params, null, callback);
    }

    public static void request(Context context, String url, Map<String, String> params, Object tag,
                               final ResponseCallback callback) {
        // The token is read when the request is made, so a token saved later does not reach this
        // request.
        final String body = buildForm(params, UserPrefs.getToken(context.getApplicationContext()));
        final Call call = new Call(tag);
        synchronized (calls) {
            calls.add(call);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String response = null;
                Exception error = null;
                // It stays ERROR_NETWORK if the failure comes before a status line. Afterwards it
                // holds the HTTP status, so a 500 reaches onError with an IOException and code
                // 500.
                int code = ERROR_NETWORK;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // Any 2xx passes; 204 / 100 is 2, while 301 / 100 is 3 and fails.
                    if (code / 100 != 2) {
                        throw new java.io.IOException("HTTP " + code);
                    }
                    response = read(conn.getInputStream());
                    conn.disconnect();
                } catch (Exception e) {
                    error = e;
                }
                deliver(call, callback, response, error, code);
            }
        });
    }

    private static void deliver(final Call call, final ResponseCallback callback, final String response,
                                final Exception error, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    calls.remove(call);
                }
                // The check runs on the main thread just before the callbacks, so cancelling on
                // the main thread suppresses a response that has already arrived. The HTTP
                // exchange itself still runs to the end.
                if (call.cancelled) {
                    return;
                }
                if (error != null) {
                    callback.onError(error, code);
                } else {
                    try {
                        // A RuntimeException thrown by onSuccess is turned into onError with
                        // ERROR_PARSE, so both can run for one response; onFinish still follows.
                        callback.onSuccess(response);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "onSuccess failed", e);
                        callback.onError(e, ERROR_PARSE);
                    }
                }
                callback.onFinish();
            }
        });
    }

    public static void cancelRequests(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (calls) {
            for (Call call : calls) {
                // Tags are compared by identity, not equals, and every pending call with that tag
                // is marked.
                if (call.tag == tag) {
                    call.cancelled = true;
                }
            }
        }
    }

    /**
     * The body of a response whose status is 1, as tClass; else the server's message (or a data
     * error) is shown and null is returned.
     */
    public static <T> T parseResponse(Context context, String response, Class<T> tClass) {
        try {
            // A null, malformed or non-object response throws a RuntimeException here and is
            // handled by the catch below.
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            if (json.has("status") && json.get("status").getAsInt() == 1) {
                // The project's own JsonParser turns the full response into tClass; Gson's
                // JsonParser is only used above to read the status.
                return com.peltelix.drugmanager.util.JsonParser.fromJson(response, tClass);
            }
            // A missing or JSON-null message becomes empty, which falls back to the generic
            // data-error text.
            String message = json.has("message") && !json.get("message").isJsonNull()
                    ? json.get("message").getAsString() : "";
            ToastUtil.show(TextUtils.isEmpty(message) ? context.getString(R.string.data_error) : message);
        } catch (RuntimeException e) {
            Log.e(TAG, "parse failed", e);
            ToastUtil.show(context.getString(R.string.data_error));
        }
        return null;
    }

    public static void handleError(Context context, int errorCode, Exception e) {
        Log.e(TAG, "request failed " + errorCode, e);
        if (errorCode == ERROR_PARSE) {
            ToastUtil.show(context.getString(R.string.data_error));
        } else {
            // Every other code, including ERROR_NETWORK and HTTP status codes, shows the
            // server-error text.
            ToastUtil.show(context.getString(R.string.net_error_server));
        }
    }

    /** The password digest the server stores and compares: upper-case hex MD5 of the UTF-8 text. */
    public static String encrypt(String password) {
        return md5(password);
    }

    /** An opaque, form-safe device code made from raw device data. */
    public static String encode(String raw) {
        return md5(raw).toLowerCase();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0–255, and each byte becomes two upper-case hex digits, so the
                // 16-byte digest is 32 characters; a byte of -1 gives "FF".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every Java platform must provide MD5 and UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    private static String buildForm(Map<String, String> params, String token) {
        StringBuilder sb = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    append(sb, entry.getKey(), entry.getValue());
                }
            }
            // The token is appended last under the key "Token" and is left out when empty or null.
            // A params entry with the same key is sent as well, not replaced.
            if (!TextUtils.isEmpty(token)) {
                append(sb, "Token", token);
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) throws java.io.UnsupportedEncodingException {
        if (sb.length() > 0) {
            sb.append('&');
        }
        // Keys and values are percent-encoded as UTF-8 form data, with spaces as '+', so a key "a
        // b" with value "x&y" becomes "a+b=x%26y". A null value is sent as an empty value.
        sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The body is always decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
