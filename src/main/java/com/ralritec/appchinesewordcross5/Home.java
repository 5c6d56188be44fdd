/*
 * Main menu that sends four buttons to level select, the last game, help, and either an update
 * check or an ad wall, while managing banner and interstitial ads. onCreate shows the ad bar, sets
 * isMarketAudit from a date comparison, then starts the interstitial before placing the banner.
 * onResume counts resumes to pace the interstitial, the ad wall resets that count, and onDestroy
 * releases both ad objects.
 */
package com.ralritec.appchinesewordcross5;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralritec.libActivity.Util;
import com.ralritec.libFKTZ.AppBaseActivity;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ5.HomeActivity;
import com.ralritec.libFunction.SystemPublic;
import com.qq.e.ads.appwall.APPWall;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

public class Home extends HomeActivity {
    //////////////////////////////////////////////////////////////////////////////////
    // 广点通广告平台
    private final String GDT_APPID = "YOUR_GDT_APP_ID";
    /**
     * Identifiers passed with GDT_APPID to the banner, wall and interstitial constructors.
     */
    private final String GDT_BANNERID = "YOUR_GDT_BANNER_ID";
    private final String GDT_WALLID = "YOUR_GDT_WALL_ID";
    private final String GDT_WINID = "YOUR_GDT_WIN_ID";
    private BannerView bv;//GDT
    ///////////////////////////////////////////////////////////////////////////////////
    private boolean isMarketAudit = true;
    /**
     * Created in goADWinInit; isADWinLoad turns true once its listener reports an ad, and
     * goADWinShow needs both.
     */
    private InterstitialAD mADWin;
    private boolean isADWinLoad = false;
    /**
     * Resumes since creation or since the last ad wall; the interstitial is tried when this is a
     * multiple of intResumeIndex.
     */
    private int intResumeCount = 0;
    private static final int intResumeIndex = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appShow(R.id.ui_home_ad_bar);
        //////////////////////////////////////////////////////////////////////////////////////
        // 上架审批
        long t = 0;
        try {
            t = SystemPublic.nowToDate(SystemPublic.string2Date("2015-3-25"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A negative result marks the review period; if parsing throws, t stays 0 and
        // isMarketAudit is false.
        isMarketAudit = t < 0;
        if (isMarketAudit) {
            // During review the fourth menu button gets the download background, matching goMenu4
            // running an update check instead of the ad wall.
            findViewById(AppBaseActivity.uiIDStart + 3).setBackgroundResource(R.drawable.button_menu_download_xml);
        }

        //////////////////////////////////////////////////////////////////////////////////////
        // BannerAD通广
        goADWinInit();
        goADBarShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ///////////////////////////////////////////////////////////////////////////////////
        // 广点通
        intResumeCount++;
        // onResume also runs right after onCreate, so with intResumeIndex 3 the interstitial is
        // tried on resumes 3, 6, 9 and so on.
        if (intResumeCount % intResumeIndex == 0) {
            goADWinShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner refreshes itself, so both ads are released with the screen.
        if (bv != null) {
            bv.destroy();
        }
        mADWin.destroy();
    }

    @Override
    protected void goMenu1() {
        appPlaySound(4);
        goPlay();
    }

    @Override
    protected void goMenu2() {
        appPlaySound(4);
        goContinue();
    }

    @Override
    protected void goMenu3() {
        appPlaySound(4);
        goHelp();
    }

    @Override
    protected void goMenu4() {
        appPlaySound(4);
        // isMarketAudit, fixed in onCreate, picks between an update check behind a progress dialog
        // and the ad wall.
        if (isMarketAudit) {
            Util.showProgressDialog(this, getResources().getString(R.string.info_update), getResources().getString(R.string.info_waiting));
            appCheckGameUpdate();
        } else {
            goADWallShow();
        }
    }

    /**
     * Opens level selection with no id extra; goPlay1 and goPlay2 pass id 0 or 1.
     */
    private void goPlay() {
        Intent intent = new Intent(this, LevelSelectActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void goPlay1() {
        Intent intent = new Intent(this, LevelSelectActivity.class);
        intent.putExtra("id", 0);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void goPlay2() {
        Intent intent = new Intent(this, LevelSelectActivity.class);
        intent.putExtra("id", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void goContinue() {
        // A stored id of 0 or below means there is no game to continue, so only a sound plays.
        if (FrameConfig.getConfigInt(this, "CONFIG_LASTGAMEID") > 0) {
            Intent intent = new Intent(this, Play.class);
            intent.putExtra("id", FrameConfig.getConfigInt(this, "CONFIG_LASTGAMEID"));
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            // 提示音
            appPlaySound(3);
        }
    }

    private void goHelp() {
        Intent intent = new Intent(this, Help.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    ///////////////////////////////////////////////////
    // 金币
    private void goCoin() {
        onResume();
    }

    private void goShop() {
        onResume();
    }

    ///////////////////////////////////////////////////
    // 广点通
    private void goADWallShow() {
        appCheckCoinADEveryDay();
        APPWall wall = new APPWall(this, GDT_APPID, GDT_WALLID);
        wall.doShowAppWall();
        intResumeCount = 0;//重新计数插屏广告
    }

    private void goADWinInit() {
        mADWin = new InterstitialAD(this, GDT_APPID, GDT_WINID);
        mADWin.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(int errorCode) {
                appError("LoadInterstitialAd Fail:" + errorCode);
            }

            @Override
            public void onADReceive() {
                appError("onADReceive");
                isADWinLoad = true;
            }

        });
        mADWin.loadAD();
    }

    private void goADWinShow() {
        // Skipped when ads are limited to Wi-Fi and the device is off it, or while no interstitial
        // has been received.
        if (isADNeedShow() && isADWinLoad) {
            mADWin.show();
        }
    }

    private void goADBarShow() {
        if (isADNeedShow()) {
            RelativeLayout ui_home_ad_bar = findViewById(R.id.ui_home_ad_bar);
            // Clearing first keeps a repeated call from stacking a second banner in the bar.
            ui_home_ad_bar.removeAllViews();
            bv = new BannerView(this, ADSize.BANNER, GDT_APPID, GDT_BANNERID);
            bv.setRefresh(30);
            bv.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(int errorCode) {
                    appError("BannerNoAD，eCode=" + errorCode);
                }

                @Override
                public void onADReceiv() {
                    appError("ONBannerReceive");
                }
            });
            // The banner is attached before loadAD; bv stays null when isADNeedShow was false,
            // which onDestroy checks.
            ui_home_ad_bar.addView(bv);
            bv.loadAD();
        }
    }

}
