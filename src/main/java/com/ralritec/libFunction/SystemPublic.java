package com.ralritec.libFunction;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SystemPublic {
    private static final String DATE_FORMAT = "yyyy-M-d";
    private static final String TIME_FORMAT = "yyyy-M-d H:mm:ss";

    /** Parses "2015-3-25"; throws on empty or bad text. */
    public static Date string2Date(String text) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
    }

    /** Parses "2000-1-1 0:00:00"; throws on empty or bad text. */
    public static Date string2Time(String text) throws ParseException {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(text);
    }

    /** The form that string2Time reads back. */
    public static String time2String(Date date) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(date);
    }

    /** Milliseconds from the date to now: negative while the date is still ahead. */
    public static long nowToDate(Date date) {
        return System.currentTimeMillis() - date.getTime();
    }

    /** Seconds from the date to now. */
    public static long timeToNow(Date date) {
        return (System.currentTimeMillis() - date.getTime()) / 1000;
    }

    public static boolean isNetworkWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** A meta-data value of the application, or null. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
