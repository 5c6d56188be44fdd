// Stand-in for the push service's settings: stores nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void setInstallChannel(Context context, String channel) {
    }
}
