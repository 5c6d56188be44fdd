/*
 * Shows a progress dialog with an indeterminate spinner that the user can cancel, and returns it
 * so the caller can dismiss it.
 */
package com.ralritec.libActivity;

import android.app.Activity;
import android.app.ProgressDialog;

public class Util {
    public static ProgressDialog showProgressDialog(Activity activity, String title, String message) {
        return ProgressDialog.show(activity, title, message, true, true);
    }
}
