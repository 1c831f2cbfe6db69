package com.lorvovia.fcmsender.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * A set of methods to handle the storage of short amounts of data in the form of key-value pairs.
 * Each value is kept as JSON; a collection also keeps the class of its elements, so that it comes back
 * with objects of that class.
 */
public class Preferences {

    /** The suffix of the key that keeps the class of a stored collection's elements. */
    private static final String ELEMENT_CLASS_SUFFIX = ".element_class";

    private static SharedPreferences sharedPreferences;
    private static final Gson gson = new Gson();

    protected Preferences() {}

    /**
     * Opens this application's preferences.
     *
     * @param context This application's context.
     */
    public static void initialize(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under the key.
     *
     * @param key The key of the value.
     * @param value The value to be stored.
     */
    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, gson.toJson(value));
        editor.remove(key + ELEMENT_CLASS_SUFFIX);

        if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
            editor.putString(key + ELEMENT_CLASS_SUFFIX, ((Collection<?>) value).iterator().next().getClass().getName());
        }

        editor.apply();
    }

    /**
     * Gets the value stored under the key.
     *
     * @param key The key of the value.
     * @param defaultValue The value returned when nothing is stored; its class is the class of the result.
     *
     * @return The stored value, or the default value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        String json = sharedPreferences.getString(key, null);

        if (json == null) {
            return defaultValue;
        }

        try {
            Type type = defaultValue.getClass();
            String elementClassName = sharedPreferences.getString(key + ELEMENT_CLASS_SUFFIX, null);

            if (elementClassName != null) {
                type = TypeToken.getParameterized(defaultValue.getClass(), Class.forName(elementClassName)).getType();
            }

            return (T) gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultValue;
    }
}
