/*
 * Keeps every value in one private preference file. put stores a String as plain text and
 * serializes any other value to Base64 text, and getObject reverses that. So getString on a key
 * written with an object returns the Base64 text, and getObject on a plain string usually returns
 * null. Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.valvirex.customer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One preference file for the whole app. A String is stored as it is; any other value is
 * Java-serialized (Base64 text), so getObject gives it back.
 */
public class PreferenceUtils {
    public static final String KEY_LOCATION_HISTORY = "location_history";
    private static final String FILE_NAME = "customer_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, Object value) {
        // A null value goes through putString; for SharedPreferences, putting null is the same as
        // removing the key.
        if (value == null || value instanceof String) {
            putString(context, key, (String) value);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the text on one line; getObject decodes with the same flag.
            putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            // A value that is not Serializable makes writeObject throw, which surfaces here as
            // IllegalArgumentException with the key in its message.
            throw new IllegalArgumentException(key + " can't be stored", e);
        }
    }

    /**
     * Null when nothing is stored or the stored text is no serialized object.
     */
    public static Object getObject(Context context, String key) {
        String text = getString(context, key);
        if (text == null) {
            return null;
        }
        try {
            // Plain text that is not valid Base64 makes decode throw IllegalArgumentException;
            // valid Base64 that is not a serialization stream throws IOException. Both give null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
