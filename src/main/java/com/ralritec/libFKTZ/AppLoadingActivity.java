/*
 * Splash screen that shows the app version and logo while a worker thread prepares stored settings
 * and game data, then hands over to the subclass through goNext. onCreate starts MyThread, which
 * waits 100 ms, runs goInit and then messages MyHandler on the main thread; the handler waits
 * another 500 ms before calling goNext. goInit runs in a fixed order: first-run defaults, then the
 * bundled game table, then resets after a version change, then the remote setting fetch.
 * Messaging, push and analytics libraries are registered in onCreate alongside the worker.
 */
package com.ralritec.libFKTZ;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritec.libFunction.SystemPublic;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.upalytics.sdk.Upalytics;

import java.util.Date;

import org.json.JSONObject;

public abstract class AppLoadingActivity extends AppBaseActivity {
    public LinearLayout uiPageCenter;
    public TextView uiAppVersion;
    /**
     * Built in onCreate on the main thread, so its messages are handled there; MyThread sends to
     * it once goInit returns.
     */
    MyHandler myHandler;
    private String strAppVersion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Enable system log
        logEnable = true;
        //Get the version of app
        strAppVersion = "1.0.0";
        // Reads versionName for the label and for the stored-version check in goAppInitUpdate; if
        // the package lookup fails, the version stays "1.0.0".
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            strAppVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //Page definition
        View uiPage = View.inflate(this, R.layout.libfktz_page_loading, null);
        uiFrame.addView(uiPage);
        //Loading
        uiAppVersion = findViewById(R.id.ui_app_version);
        uiAppVersion.setText(
                String.format(getResources().getString(R.string.label_version), strAppVersion));
        uiPageCenter = findViewById(R.id.ui_page_center);
        // Hidden here and shown 200 ms after each resume with the logo_in animation.
        uiPageCenter.setVisibility(View.GONE);
        uiPageCenter.removeAllViews();
        ImageView uiLoadingLogo = new ImageView(this);
        uiLoadingLogo.setImageResource(FrameResource.getResourceID(
                this, R.string.r_ic_loading_logo));
        uiLoadingLogo.setLayoutParams(FrameResource.getResourceLayoutParams(
                this, R.string.r_ic_loading_logo));
        uiPageCenter.addView(uiLoadingLogo);
        ImageView uiLoadingPrompt = new ImageView(this);
        uiLoadingPrompt.setImageResource(FrameResource.getResourceID(
                this, R.string.r_ic_loading_prompt));
        uiLoadingPrompt.setLayoutParams(FrameResource.getResourceLayoutParams(
                this, R.string.r_ic_loading_prompt));
        uiPageCenter.addView(uiLoadingPrompt);
        //Call thread
        myHandler = new MyHandler();
        // The worker starts before the registration calls below, so goInit can run while they do.
        new Thread(new MyThread()).start();
        //Initialize some components
        //WeChat register
        goWXRegister();
        //XG Push Register
        goXGRegister();
        //Upalytics initialization
        Upalytics.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Delayed loading animation
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on every resume, so returning to this screen replays the animation.
                uiPageCenter.setVisibility(View.VISIBLE);
                uiPageCenter.setAnimation(AnimationUtils.loadAnimation(
                        AppLoadingActivity.this, R.anim.logo_in));
            }
        }, 200);
    }

    //Data initialization function
    public void goInit() {
        // The order matters: on a first run goAppInitConfig sets the daily-coin times to now, and
        // goAppInitUpdate, which finds no matching stored version then, overwrites them with the
        // year-2000 value. As a result, the home screen's first resume starts the coin streak at
        // its default.
        goAppInitConfig();
        goAppInitData();
        goAppInitUpdate();
        goAppCheckUpdate();
    }

    //Config initialization
    private void goAppInitConfig() {
        appDebug("init config ,CONFIG_TIME_INSTALL:" +
                FrameConfig.getConfigString(this, "CONFIG_TIME_INSTALL"));
        // An empty install time marks the first run; once it is set, the defaults below are not
        // written again.
        if (FrameConfig.getConfigString(this, "CONFIG_TIME_INSTALL")
                .equalsIgnoreCase("")) {
            FrameConfig.setConfig(this, "CONFIG_TIME_INSTALL",
                    SystemPublic.time2String(new Date(System.currentTimeMillis())));
            FrameConfig.setConfig(this, "CONFIG_LASTGAMEUNLOCK", 20);
            FrameConfig.setConfig(this, "CONFIG_SOUND", true);
            FrameConfig.setConfig(this, "CONFIG_ANSWER", true);
            FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_AD_UPDATETIME",
                    SystemPublic.time2String(new Date(System.currentTimeMillis())));
            FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATETIME",
                    SystemPublic.time2String(new Date(System.currentTimeMillis())));
            FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATECOIN", 0);
            FrameConfig.setConfig(this, "CONFIG_MUSIC", true);
            FrameConfig.setConfig(this, "CONFIG_ADWIFI", false);
        }
    }

    //Update Config
    private void goAppInitUpdate() {
        String game_version_last = FrameConfig.getConfigString(this, "CONFIG_VERSION");
        appDebug("init update ,current version:" + strAppVersion + "/version_last:" + game_version_last);
        // Any change of versionName, including the first run, writes the update time and the
        // version. It also resets both daily-coin times to year 2000 and the streak amount to 0,
        // so the next home resume takes the streak-reset branch and pays the default.
        if (!strAppVersion.equalsIgnoreCase(game_version_last)) {
            FrameConfig.setConfig(this, "CONFIG_TIME_UPDATE",
                    SystemPublic.time2String(new Date(System.currentTimeMillis())));
            FrameConfig.setConfig(this, "CONFIG_VERSION", strAppVersion);
            FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_AD_UPDATETIME", "2000-1-1 0:00:00");
            FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATETIME", "2000-1-1 0:00:00");
            FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATECOIN", 0);
            FrameConfig.setConfig(this, "CONFIG_MUSIC", true);
            FrameConfig.setConfig(this, "CONFIG_ADWIFI", false);
        }
    }

    //Data initialization
    private void goAppInitData() {
        //Initialize the data
        DatabaseHandler db = new DatabaseHandler(this);
        // Compares the stored row count with the number of bundled JSON game strings.
        int game_sum = db.getGameItemCount();
        String[] dataGameArray =
                getResources().getStringArray(FrameResource.getDataArrayID(this));
        String dataGameString;
        JSONObject dataGame;
        int game_data_sum = dataGameArray.length;
        appDebug("Check local game data,exist_sum:" + game_sum + "/data_sum:" + game_data_sum);
        // With fewer stored rows, rows 1 to game_sum are rewritten from the bundle and the rest
        // are added, each as game i + 1. Example: 30 stored and 50 bundled rewrite 1 to 30 and add
        // 31 to 50.
        if (game_sum < game_data_sum) {
            // CONFIG_GAME_SUM is written only here, when the bundle holds more games than the
            // store.
            FrameConfig.setConfig(this, "CONFIG_GAME_SUM", game_data_sum);
            //If the number of stored less than the amount of initialization, update the game
            for (int i = 0; i < game_sum; i++) {   //update the game
                if (i < game_data_sum) {
                    dataGameString = dataGameArray[i];
                    // A game whose JSON or number fields fail to parse is skipped without notice
                    // and its stored row stays as it was.
                    try {
                        dataGame = new JSONObject(dataGameString);
                        GameItem item = new GameItem(i + 1);
                        item.setLines(Integer.parseInt(dataGame.getString("lines")));
                        item.setAnswer(dataGame.getString("answer"));
                        // Unlike rows from the server, letters are stored as given and no status
                        // fields are set.
                        item.setLetter(dataGame.getString("letter"));
                        item.setPromptX(dataGame.getString("promptX"));
                        item.setPromptY(dataGame.getString("promptY"));
                        item.checkItem();
                        db.updateGameItem(item);
                        appDebug("update" + (i + 1));
                    } catch (Exception ignored) {
                    }
                }
            }
            for (int i = game_sum; i < game_data_sum; i++) {  //add the game
                dataGameString = dataGameArray[i];
                // A bundled game that fails to parse is skipped, so that id is not added.
                try {
                    dataGame = new JSONObject(dataGameString);
                    GameItem item = new GameItem(i + 1);
                    item.setLines(Integer.parseInt(dataGame.getString("lines")));
                    item.setAnswer(dataGame.getString("answer"));
                    item.setLetter(dataGame.getString("letter"));
                    item.setPromptX(dataGame.getString("promptX"));
                    item.setPromptY(dataGame.getString("promptY"));
                    item.checkItem();
                    appDebug("add" + (i + 1));
                    db.addGameItem(item);
                } catch (Exception ignored) {
                }
            }
        } else {
            // When the store already holds at least the bundled count, no rows are touched and
            // checkNextGameLevel runs instead.
            db.checkNextGameLevel();
        }
        //Look for the last played question
        int lastPlayGameID = 0;
        // Scans ids from the bundled count downward for the first non-empty UserAnswer_ entry in
        // the UserInfo preferences; 0 means no answer was found.
        for (int i = game_data_sum; i > 0; i--) {
            SharedPreferences info = getSharedPreferences("UserInfo", MODE_PRIVATE);
            String temp_info = info.getString("UserAnswer_" + i, "");
            if (temp_info.compareTo("") != 0) {
                lastPlayGameID = i;
                break;
            }
        }
        // Rounds the id up to a level number. If LEVEL_SIZE were 10, id 23 would give level 3 and
        // id 20 would give level 2.
        if (lastPlayGameID % DatabaseHandler.LEVEL_SIZE == 0) {
            lastPlayGameID = lastPlayGameID / DatabaseHandler.LEVEL_SIZE;
        } else {
            lastPlayGameID = lastPlayGameID / DatabaseHandler.LEVEL_SIZE + 1;
        }
        appDebug("lastPlayGameID: " + lastPlayGameID);
        //Unlock the specified question
        for (int i = 0; i <= lastPlayGameID * DatabaseHandler.LEVEL_SIZE; i++) {
            // Unlocks every id from 0 through the end of that level, so id 23 with a level size of
            // 10 unlocks ids 0 to 30; with no answer found, only id 0 is passed.
            db.unlockGameItembyID(i);
        }
        db.close();
    }

    //Check Update
    private void goAppCheckUpdate() {
        //Update the Online config
        MobclickAgent.updateOnlineConfig(this);
        //Call UMeng to check
        String value = MobclickAgent.getConfigParams(this, "ad_homeicon");
        // The remote value is read straight after the refresh request and stored as
        // CONFIG_HOMEICON.
        FrameConfig.setConfig(this, "CONFIG_HOMEICON", value);
    }

    //WeChat register
    private void goWXRegister() {
        // Registration needs isWXNeedShow to return true as well as the installed-and-supported
        // check below.
        if (isWXNeedShow()) {
            String WX_ID = FrameResource.getResourceString(this, R.string.sdk_wx_id);
            appError("WX_ID:" + WX_ID);
            IWXAPI api = WXAPIFactory.createWXAPI(this, WX_ID, true);
            //Determine if WeChat is installed and support API in WEIXIN
            if (api.isWXAppInstalled() && api.isWXAppSupportAPI()) {
                api.registerApp(WX_ID);
            }
        }
    }

    //XG Push registration
    private void goXGRegister() {
        Context context = getApplicationContext();
        // Registers with the application context; the install channel comes from the UMENG_CHANNEL
        // manifest meta value.
        XGPushManager.registerPush(context);
        XGPushConfig.setInstallChannel(context,
                SystemPublic.getMetaValue(this, "UMENG_CHANNEL"));
    }

    //Multi-threaded processing functions
    class MyThread implements Runnable {
        public void run() {
            try {
                // The 100 ms pause comes before goInit, which then runs entirely on this worker
                // thread, keeping database and resource work off the UI.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            goInit();
            //Send a message to the main thread
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putInt("status", 1);
            msg.setData(b);
            myHandler.sendMessage(msg);
        }
    }

    //Processing functions of main thread
    class MyHandler extends Handler {
        /**
         * The no-argument form binds to the looper of the creating thread, which is the main
         * thread when onCreate builds it.
         */
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            // The message contents are not read; once any message arrives, a further 500 ms pass
            // before goNext runs.
            super.handleMessage(msg);
            //Delayed function
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goNext();
                }
            }, 500);
        }
    }

    //Implement the following functions
    //Here is the target page
    protected abstract void goNext();
}
