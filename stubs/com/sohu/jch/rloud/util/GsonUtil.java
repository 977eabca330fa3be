// Stand-in for the Sohu room SDK's JSON helper (com.sohu.jch.rloud.util.GsonUtil).
package com.sohu.jch.rloud.util;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** The parsed object, or null when the text is not JSON of that shape. */
    public static <T> T getObj(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
