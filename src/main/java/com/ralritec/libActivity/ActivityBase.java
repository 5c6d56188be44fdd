/*
 * Gives subclass activities logging under the 70Apps tag, a titled alert dialog and lookup of
 * string resources.
 */
package com.ralritec.libActivity;

import android.app.Activity;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Activity base: logging, alerts and string lookup.
 */
public class ActivityBase extends Activity {
    /**
     * Off by default, so appDebug writes nothing until it is set; static, so it applies to every
     * instance at once.
     */
    public static boolean logEnable = false;

    public void appDebug(String content) {
        if (logEnable) {
            Log.d("70Apps", content);
        }
    }

    public void appError(String content) {
        Log.e("70Apps", content);
    }

    public void appAlert(String content) {
        new SweetAlertDialog(this).setTitleText(content).show();
    }

    public String appString(int id) {
        return getResources().getString(id);
    }
}
