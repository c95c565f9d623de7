/*
 * Turns JSON text into an object of the given class through one shared Gson instance, matching
 * JSON keys to field names.
 */
package com.peltelix.drugmanager.util;

import com.google.gson.Gson;

/**
 * ---* @Description:JSON 解析，字段名即 JSON 的键
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class JsonParser {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> tClass) {
        return gson.fromJson(json, tClass);
    }
}
