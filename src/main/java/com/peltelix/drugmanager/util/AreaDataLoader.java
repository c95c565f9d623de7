/*
 * Parses the bundled assets/area.json into a list of Area objects with Gson, reading the file
 * again on every call. A missing or unreadable asset becomes an IllegalStateException.
 */
package com.peltelix.drugmanager.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltelix.drugmanager.entity.Area;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * ---* @Description:省市数据，读取 assets/area.json
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class AreaDataLoader {

    private static final String FILE = "area.json";

    public static List<Area> load(Context context) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(FILE), "UTF-8");
            // The anonymous TypeToken subclass keeps the generic List<Area> type that Gson needs
            // to build Area elements.
            return new Gson().fromJson(reader, new TypeToken<List<Area>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("missing " + FILE, e);
        } finally {
            // Closing in finally releases the asset stream whether parsing succeeds or throws.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
