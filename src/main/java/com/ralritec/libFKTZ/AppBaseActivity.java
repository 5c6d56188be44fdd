/*
 * Base activity for the framework screens: onCreate measures the screen, loads the base layout,
 * creates the sound player and reads coin and VIP state from FrameConfig, and onResume re-reads
 * sound and coin settings. Coin methods write to FrameConfig and then mirror the stored value in
 * appUserCoin. Helpers change view visibility by id, show a timed error alert and decide whether
 * ads or sharing should show.
 */
package com.ralritec.libFKTZ;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libActivity.ActivityBase;
import com.ralritec.libFunction.SystemPackage;
import com.ralritec.libFunction.SystemPublic;
import com.ralritec.libFunction.SystemSound;
import com.umeng.analytics.MobclickAgent;

/**
 * FKTZ框架基类
 */
public abstract class AppBaseActivity extends ActivityBase {

    public static final int uiIDStart = 1000;
    public static final int uiIDStart2 = 2000;
    public static final int uiIDStart3 = 3000;
    public float uiDeviceDensity;
    public int uiDeviceWidth;
    public int uiDeviceHeight;
    public String uiDeviceManufacturer;
    public String uiDeviceType;
    public RelativeLayout uiFrame;
    public boolean uiDeviceSmall;
    public boolean uiDevicePad;

    /**
     * Only ever set true in this class, once GAME_COIN_AD reaches the default_coin_vipupgrade
     * resource.
     */
    public boolean appIsVip = false;//会员状态
    public int appUserCoin = 0;//金币
    public String appUserID = "";//用户ID
    public boolean appIsSoundOpen;

    /////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //////////////////////////////////////////////////////////////////////////////////////
        // 厂商、手机型号
        uiDeviceWidth = getResources().getDisplayMetrics().widthPixels;
        uiDeviceHeight = getResources().getDisplayMetrics().heightPixels;
        uiDeviceDensity = getResources().getDisplayMetrics().density;
        uiDeviceManufacturer = Build.MANUFACTURER;
        uiDeviceType = Build.MODEL;
        // 以竖屏方向记录宽高
        if (uiDeviceWidth > uiDeviceHeight) {
            int n = uiDeviceHeight;
            uiDeviceHeight = uiDeviceWidth;
            uiDeviceWidth = n;
        }
        // E.g. 640 by 960 gives ratio 1.5, counted small; 480 by 800 gives about 1.67, not small.
        uiDeviceSmall = 1.0 * uiDeviceHeight / uiDeviceWidth <= 1.5;
        // Short side in dp: 1600 px at density 2 is 800 dp, above 400, so it counts as a pad.
        uiDevicePad = uiDeviceWidth / uiDeviceDensity > 400;
        setContentView(R.layout.libfktz_base);
        uiFrame = findViewById(R.id.uiFrame);

        //////////////////////////////////////////////////////////////////////////////////////
        appSound = new SystemSound(this);
        appIsSoundOpen = FrameConfig.getConfigBoolean(this, "CONFIG_SOUND");

        appUserCoin = FrameConfig.getConfigInt(this, "GAME_COIN");
        // Integer.parseInt throws NumberFormatException if the resource text is not a plain
        // integer.
        int default_coin_vipupgrade = Integer.parseInt(FrameResource.getResourceString(this, R.string.default_coin_vipupgrade));
        if (FrameConfig.getConfigInt(this, "GAME_COIN_AD") >= default_coin_vipupgrade) {
            appIsVip = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Re-read so sound and coin changes saved while another activity was in front show up
        // here.
        appIsSoundOpen = FrameConfig.getConfigBoolean(this, "CONFIG_SOUND");
        appUserCoin = FrameConfig.getConfigInt(this, "GAME_COIN");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        //音效
        appPlaySound(14);
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void appBack() {
        //音效
        appPlaySound(14);

        // Calls the superclass directly, skipping this class's onBackPressed so sound 14 plays
        // only once.
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /////////////////////////////////////////////////////////////////////////////////
    // 金币
    public void appUserCoinAdd(int coinCount) {
        appUserCoinAdd(coinCount, String.format(getResources().getString(R.string.info_coinadded), coinCount));
    }

    public void appUserCoinAdd(int coinCount, String alertContent) {
        // Starts from the stored balance rather than appUserCoin, then writes it back before
        // updating the field.
        int lastCoin = FrameConfig.getConfigInt(this, "GAME_COIN");
        lastCoin += coinCount;
        FrameConfig.setConfig(this, "GAME_COIN", lastCoin);
        appPlaySound(8);
        // An empty or null alertContent adds the coins with only the sound.
        if (!TextUtils.isEmpty(alertContent)) {
            appAlert(alertContent);
        }
        appUserCoin = lastCoin;
    }

    public void appUserCoinAdd(int coinCount, String alertContent, boolean isFromAD) {
        if (isFromAD) {
            // GAME_COIN_AD is a running total of ad coins kept apart from the spendable balance;
            // e.g. threshold 100, total 90 plus 20 gives 110 and turns on VIP.
            int lastCoin = FrameConfig.getConfigInt(this, "GAME_COIN_AD");
            lastCoin += coinCount;
            int default_coin_vipupgrade = Integer.parseInt(FrameResource.getResourceString(this, R.string.default_coin_vipupgrade));
            if (lastCoin >= default_coin_vipupgrade) {
                appIsVip = true;
            }
            FrameConfig.setConfig(this, "GAME_COIN_AD", lastCoin);
        }
        appUserCoinAdd(coinCount, alertContent);
    }

    public boolean appUserCoinUse(int coinCount) {
        int lastCoin = FrameConfig.getConfigInt(this, "GAME_COIN");
        boolean r = false;
        // An exact balance is allowed: 5 coins with a cost of 5 leaves 0 and returns true; with
        // too few coins nothing is written and false is returned.
        if (lastCoin >= coinCount) {
            lastCoin -= coinCount;
            FrameConfig.setConfig(this, "GAME_COIN", lastCoin);
            appUserCoin = lastCoin;
            r = true;
        }
        return r;
    }

    /////////////////////////////////////////////////////////////////////////////////
    // AppSound
    private SystemSound appSound;

    /**
     * 播放音效
     */
    public void appPlaySound(int idSound) {
        // appSound is created in onCreate, so this must not be called before it.
        appSound.play(appIsSoundOpen, idSound, 0);
    }

    /////////////////////////////////////////////////////////////////////////////////
    // 其它
    public void appHide(int id) {
        // Does nothing when no view has this id.
        if (findViewById(id) != null) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    public void appShow(int id) {
        if (findViewById(id) != null) {
            findViewById(id).setVisibility(View.VISIBLE);
        }
    }

    public void appAlertError(String title) {
        final SweetAlertDialog errorAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(title);
        errorAlertDialog.setCancelable(false);
        errorAlertDialog.showCancelButton(false);
        errorAlertDialog.show();
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                errorAlertDialog.dismissWithAnimation();
            }
        }, 2000);
    }
    public void appToggle(int id) {
        if (findViewById(id) != null) {
            if (findViewById(id).getVisibility() == View.VISIBLE) {
                findViewById(id).setVisibility(View.GONE);
            } else {
                findViewById(id).setVisibility(View.VISIBLE);
            }

        }
    }

    public boolean isADNeedShow() {
        // True when the Wi-Fi-only setting is off, or when it is on and the device is on Wi-Fi.
        return !FrameConfig.getConfigBoolean(this, "CONFIG_ADWIFI") || SystemPublic.isNetworkWifi(this);
    }

    public boolean isWXNeedShow() {
        // Needs a non-empty app_wx_enable string and SystemPackage reporting the app installed.
        return !TextUtils.isEmpty(FrameResource.getResourceString(this, R.string.app_wx_enable)) && SystemPackage.isWeixinInstalled(this);
    }
}
