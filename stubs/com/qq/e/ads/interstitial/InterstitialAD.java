// Stand-in for the ad network's interstitial: loading reports an ad received, showing only logs,
// destroying drops the listener.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.util.Log;

public class InterstitialAD {
    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onADReceive();
        }
    }

    public void show() {
        Log.i("ADStub", "interstitial shown: " + posId);
    }

    public void destroy() {
        listener = null;
    }
}
