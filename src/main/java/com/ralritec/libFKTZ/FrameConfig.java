/*
 * Reads and writes single values in one private preferences file named FrameConfig. When a key is
 * absent, each getter returns 0, false or an empty string. Each setter commits synchronously, so
 * the value is stored by the time the call returns.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings in SharedPreferences. The forms taking a resource id use the string resource's text as
 * the key.
 */
public class FrameConfig {
    private static SharedPreferences getConfig(Context context) {
        return context.getSharedPreferences("FrameConfig", Context.MODE_PRIVATE);
    }

    public static int getConfigInt(Context context, String key) {
        return getConfig(context).getInt(key, 0);
    }

    public static int getConfigInt(Context context, int keyID) {
        // The key is the resource's text, so a resource translated into another text in another
        // locale gives a different key.
        return getConfigInt(context, context.getString(keyID));
    }

    public static boolean getConfigBoolean(Context context, String key) {
        return getConfig(context).getBoolean(key, false);
    }

    public static String getConfigString(Context context, String key) {
        return getConfig(context).getString(key, "");
    }

    public static void setConfig(Context context, String key, int value) {
        // commit blocks the calling thread until the write is done, unlike apply.
        getConfig(context).edit().putInt(key, value).commit();
    }

    public static void setConfig(Context context, int keyID, int value) {
        setConfig(context, context.getString(keyID), value);
    }

    public static void setConfig(Context context, String key, boolean value) {
        getConfig(context).edit().putBoolean(key, value).commit();
    }

    public static void setConfig(Context context, String key, String value) {
        getConfig(context).edit().putString(key, value).commit();
    }
}
