/*
 * Builds LinearLayout parameters for a resource tag, scaling margins by screen width against the
 * 640 px design width; only the page tag gets special sizing.
 */
package com.ralritec.appchinesewordcross5;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

public class AppResource {

    public static LinearLayout.LayoutParams getResourceLayoutParams(Context context, int resourceTagID) {
        int vWidth = 50;
        int vHeight = 25;
        int mLeft = 0;
        int mTop = 0;
        int mRight = 0;
        int mBottom = 0;
        float uiDeviceWidth;
        float uiDeviceHeight;
        float uiDeviceDensity;
        float uiZoom;

        uiDeviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        uiDeviceHeight = context.getResources().getDisplayMetrics().heightPixels;
        uiDeviceDensity = context.getResources().getDisplayMetrics().density;
        // scale relative to a 640px-wide design
        uiZoom = (float) (uiDeviceWidth / 640.0);

        // Page tag: fills the parent with scaled top and bottom margins, e.g. a 1080 px wide
        // screen gives zoom 1.6875, so top 81 px and bottom 168 px after truncation. Any other tag
        // keeps 50 by 25 px with zero margins.
        if (resourceTagID == R.string.id_ui_page) {
            vWidth = LinearLayout.LayoutParams.MATCH_PARENT;
            vHeight = LinearLayout.LayoutParams.MATCH_PARENT;
            mTop = (int) (48.0F * uiZoom);
            mBottom = (int) (100.0F * uiZoom);
        }

        Log.e("70Apps", "[AppResource] " + uiDeviceWidth + "," + uiDeviceHeight + "," + uiDeviceDensity);
        Log.e("70Apps", "[AppResource] " + vWidth + "," + vHeight);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(vWidth, vHeight);
        lp.setMargins(mLeft, mTop, mRight, mBottom);
        return lp;
    }

}
