// Stand-in for the analytics SDK: reports nothing.
package com.upalytics.sdk;

import android.content.Context;

public class Upalytics {
    public static void start(Context context) {
    }
}
