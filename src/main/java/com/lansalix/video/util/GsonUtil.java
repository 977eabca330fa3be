/*
 * Wraps one shared Gson, which can be reused across threads, for parsing and writing JSON.
 */
package com.lansalix.video.util;

import com.google.gson.Gson;

/**
 * JSON through one shared Gson. fromJson returns null for text that is empty, null or not of
 * the asked shape, so callers test the result instead of catching.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(Class<T> type, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
