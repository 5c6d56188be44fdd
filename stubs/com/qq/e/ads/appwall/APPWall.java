// Stand-in for the ad network's app wall: no ad service is reached, showing only logs.
package com.qq.e.ads.appwall;

import android.app.Activity;
import android.util.Log;

public class APPWall {
    private final String posId;

    public APPWall(Activity activity, String appId, String posId) {
        this.posId = posId;
    }

    public void doShowAppWall() {
        Log.i("ADStub", "app wall shown: " + posId);
    }
}
