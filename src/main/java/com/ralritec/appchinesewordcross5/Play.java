/*
 * Game screen from the library; when isWXNeedShow holds it hands the launch intent to wx_api with
 * a WXEntryActivity handler, and it answers any incoming request or response with a plain OK
 * alert.
 */
package com.ralritec.appchinesewordcross5;

import android.os.Bundle;

import com.ralritec.appchinesewordcross5.wxapi.WXEntryActivity;
import com.ralritec.libFKTZ5.PlayActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;

public class Play extends PlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isWXNeedShow()) {
            wx_api.handleIntent(getIntent(), new WXEntryActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReq(BaseReq req) {
        appAlert("OK");
    }

    @Override
    public void onResp(BaseResp resp) {
        appAlert("OK");
    }
}
