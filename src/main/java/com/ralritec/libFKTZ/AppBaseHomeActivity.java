package com.ralritec.libFKTZ;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Base of the screens under the nav bar: back button, title and the coin button that opens the
 * app's Shop.
 */
public abstract class AppBaseHomeActivity extends AppBaseActivity {
    public IWXAPI wx_api;
    public Button uiNavButtonUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wx_api = WXAPIFactory.createWXAPI(this, FrameResource.getResourceString(this, R.string.sdk_wx_id), true);
        // The nav bar fills the space above the page area.
        uiFrame.addView(View.inflate(this, R.layout.libfktz_page_nav, null), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                FrameResource.getResourceLayoutParams(this, R.string.id_ui_page).topMargin));
        ((TextView) findViewById(R.id.ui_nav_title)).setText(getTitle());
        findViewById(R.id.ui_nav_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appBack();
            }
        });
        uiNavButtonUser = findViewById(R.id.ui_nav_button_user);
        uiNavButtonUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(AppBaseHomeActivity.this, getPackageName() + ".Shop");
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        appUpdateNavBar();
    }

    /** Shows the coins, with the VIP label for VIP users. */
    public void appUpdateNavBar() {
        uiNavButtonUser.setText(String.format(appString(appIsVip ? R.string.label_user_coin_vip
                : R.string.label_user_coin), appUserCoin));
    }

    /** Puts a page in the area under the nav bar and returns it. */
    public View appShowPage(int layoutID) {
        View uiPage = View.inflate(this, layoutID, null);
        uiFrame.addView(uiPage, FrameResource.getResourceLayoutParams(this, R.string.id_ui_page));
        return uiPage;
    }
}
