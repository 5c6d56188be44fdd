/*
 * Help screen from the library; on creation, when isWXNeedShow holds, the launch intent is handed
 * to wx_api with a new WXEntryActivity as handler.
 */
package com.ralritec.appchinesewordcross5;

import android.os.Bundle;

import com.ralritec.appchinesewordcross5.wxapi.WXEntryActivity;
import com.ralritec.libFKTZ5.HelpActivity;

public class  Help extends HelpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isWXNeedShow()) {
            wx_api.handleIntent(getIntent(), new WXEntryActivity());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
