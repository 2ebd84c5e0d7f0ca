package com.ixlatro.hbsc.utils;

import com.google.gson.Gson;

/**
 * JSON text to and from beans, with Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** The bean for json, or null when json is empty or malformed. */
    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getJson(Object object) {
        return GSON.toJson(object);
    }
}
