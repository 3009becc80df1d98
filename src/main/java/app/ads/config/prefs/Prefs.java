/*
 * Static helpers over one SharedPreferences file named by a fixed string. Each call opens that
 * file again in MODE_MULTI_PROCESS mode. Reads return false or 0 for missing keys. Writes use
 * commit(), which saves synchronously and returns a success flag that these helpers ignore.
 */
package app.ads.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    /**
     * Tells a missing key apart from a stored false or 0, which the getters alone cannot do.
     */
    public static boolean hasPref(Context context, String key) {

        SharedPreferences prefs = context.getSharedPreferences(
                "draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS);

        return prefs.contains(key);
    }

    public static boolean getBooleanPref(Context context, String key) {

        SharedPreferences prefs = context.getSharedPreferences(
                "draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS);

        // A key stored under a different type makes SharedPreferences throw ClassCastException
        // instead of returning the default.
        return prefs.getBoolean(key, false);
    }

    public static int getIntPref(Context context, String key) {

        SharedPreferences prefs = context.getSharedPreferences(
                "draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS);

        return prefs.getInt(key, 0);
    }

    public static void putIntPref(Context context, String key, int value) {

        SharedPreferences prefs = context.getSharedPreferences(
                "draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS);

        // commit() blocks the calling thread until the write reaches disk, so calling it from the
        // main thread can stall the UI.
        prefs.edit().putInt(key, value).commit();
    }

    public static void putStringPref(Context context, String key, String value) {

        SharedPreferences prefs = context.getSharedPreferences(
                "draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS);

        prefs.edit().putString(key, value).commit();
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "draw_tattoos_shared_prefs", Context.MODE_MULTI_PROCESS);

        prefs.edit().putBoolean(key, value).commit();
    }
}
