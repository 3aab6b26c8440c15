/*
 * Converts between objects and JSON through one shared Gson instance.
 */
package com.lanremex.ofitpro.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for null or malformed JSON.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            // Malformed text gives null, the same as a null input, so callers check one case.
            return null;
        }
    }
}
