package com.ralritec.libFKTZ;

import android.content.Context;
import android.widget.LinearLayout;

import com.ralritec.appchinesewordcross5.AppResource;

/**
 * Resources named by string resources, and the app's sizing.
 */
public class FrameResource {
    public static String getResourceString(Context context, int id) {
        return context.getResources().getString(id);
    }

    /** The drawable whose name the string resource holds. */
    public static int getResourceID(Context context, int id) {
        return context.getResources().getIdentifier(getResourceString(context, id), "drawable",
                context.getPackageName());
    }

    public static LinearLayout.LayoutParams getResourceLayoutParams(Context context, int id) {
        return AppResource.getResourceLayoutParams(context, id);
    }

    /** The bundled puzzles. */
    public static int getDataArrayID(Context context) {
        return com.ralritec.libFKTZ5.R.array.game_data_array_v5;
    }
}
