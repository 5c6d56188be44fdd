/*
 * Keeps the local game table in step with the server through a chain of background threads. A
 * worker fetches the server's last game id and stores it; a main-thread handler then starts a data
 * thread, and each data thread pulls one batch past the local row count, writes it, and starts the
 * next thread. The threads report to handlerUpdate with what 0 (show progress), 1 (finished) or 2
 * (failed). The flags appCheckGameUpdating and appCheckGameAuto are shared across the round and
 * are reset only by messages 1 and 2.
 */
package com.ralritec.libFKTZ;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libFunction.SystemPublic;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen base. It builds four menu buttons with ids uiIDStart to uiIDStart + 3, which call
 * goMenu1 to goMenu4. It also runs a background game-data update and grants the daily coin bonus
 * on each resume.
 */
public abstract class AppHomeActivity extends AppBaseHomeActivity {
    /**
     * Set by appUpdateUserInfo to "VIP" or to nothing, depending on appIsVip.
     */
    public TextView uiHomeUserinfo;
    /**
     * Created on the first what 0 message of a round and set back to null 2000 ms after what 1 or
     * 2, so later batches in the same round reuse the one dialog.
     */
    public SweetAlertDialog LoadingAlertDialog;
    /**
     * True from the start of a round until handlerUpdate receives what 1 or 2.
     */
    public boolean appCheckGameUpdating = false;
    /**
     * Set only in onCreate, so the round it starts reports success quietly through appDebug. A
     * round started from the first menu button runs with it false and shows an alert. Cleared when
     * a round ends.
     */
    public boolean appCheckGameAuto = false;

    /**
     * Runs off the UI thread. A negative result from the server skips both storing the id and
     * starting the data thread, and ends the round at once, so the user is told and a later check
     * can run.
     */
    public class updateGameLastIDThread implements Runnable {
        @Override
        public void run() {
            // The server id is stored before the handler message is sent, so the data thread
            // started from that handler reads the new value.
            int game_lastid_server = FrameLive.updateGameLastID(AppHomeActivity.this);
            if (game_lastid_server >= 0) {
                FrameConfig.setConfig(AppHomeActivity.this, R.string.v_game_lastid_server, game_lastid_server);
                Message message = new Message();
                updateGameLastIDHandler.sendMessage(message);
            } else {
                // what 1 goes through the finished path, which chooses its ok or error alert from
                // the server id stored in config, not from this failed fetch.
                handlerUpdate.sendEmptyMessage(1);
            }
        }
    }

    public void appUpdateUserInfo() {
        if (appIsVip) {
            uiHomeUserinfo.setText("VIP");
        } else {
            uiHomeUserinfo.setText("");
        }
    }

    private View.OnClickListener clickListenerMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These cases must match the ids set in onCreate (uiIDStart + index).
            switch (v.getId()) {
                case uiIDStart: {
                    // A handler is opened and closed just for this count. With no games stored the
                    // first entry does not open; the user is told and a round is started, which
                    // does nothing if one is already running.
                    DatabaseHandler db = new DatabaseHandler(AppHomeActivity.this);
                    int gameCount = db.getGameItemCount();
                    db.close();
                    if (gameCount > 0) {
                        goMenu1();
                    } else {
                        appAlert(getResources().getString(R.string.info_update));
                        appCheckGameUpdate();
                    }
                }
                break;
                case uiIDStart + 1: {
                    goMenu2();
                }
                break;
                case uiIDStart + 2: {
                    goMenu3();
                }
                break;
                case uiIDStart + 3: {
                    goMenu4();
                }
                break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler updateGameLastIDHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs on the main thread that built this handler and only hands the work to a new
            // data thread, so database and network access stay off the UI.
            new Thread(new updateGameDataThread()).start();
            super.handleMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    public class updateGameDataThread implements Runnable {
        @Override
        public void run() {
            DatabaseHandler db = new DatabaseHandler(AppHomeActivity.this);
            // The local row count serves as the last stored id, and the next batch is requested
            // from it. Example: 100 rows stored and a stored server id of 250 fetch from 100, and
            // later threads repeat while the count stays below 250.
            int game_lastid = db.getGameItemCount();
            int game_lastid_server = FrameConfig.getConfigInt(AppHomeActivity.this, R.string.v_game_lastid_server);
            // Logs both values through appError.
            appError("game_lastid:" + game_lastid + "," + game_lastid_server);
            if (game_lastid < game_lastid_server) {
                JSONArray updateData = FrameLive.updateGameFromServer(AppHomeActivity.this, game_lastid);
                boolean updateFailed = false;
                try {
                    Message msg = new Message();
                    // what 0 shows the progress dialog; on later batches the dialog already
                    // exists, so nothing changes.
                    msg.what = 0;
                    handlerUpdate.sendMessage(msg);
                    // An empty batch would leave the count where it is, so it fails like a
                    // missing one.
                    if (updateData.length() == 0) {
                        throw new JSONException("empty batch");
                    }
                    for (int i = 0; i < updateData.length(); i++) {
                        JSONObject dataGame = updateData.getJSONObject(i);
                        // Server ids are shifted up by one: a record with id "100" is stored as
                        // game 101.
                        int id = Integer.parseInt(dataGame.getString("id")) + 1;
                        GameItem item = new GameItem(id);
                        item.setLines(Integer.parseInt(dataGame.getString("lines")));
                        item.setAnswer(dataGame.getString("answer"));
                        // Commas in the letter list become | before the item is stored.
                        item.setLetter(dataGame.getString("letter").replace(",", "|"));
                        item.setPromptX(dataGame.getString("promptX"));
                        item.setPromptY(dataGame.getString("promptY"));
                        // Each item from the server is built with lock, open and play status 0
                        // before it is added or updated.
                        item.setStatusLock(0);
                        item.setStatusOpen(0);
                        item.setStatusPlay(0);
                        item.checkItem();
                        // An id that already exists is updated in place rather than added again,
                        // so a batch that repeats ids does not create a second row.
                        if (db.isGameExist(id)) {
                            appError("update:" + id);
                            db.updateGameItem(item);
                        } else {
                            appError("add:" + id);
                            db.addGameItem(item);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a missing, empty or unparsable batch, abandons the
                    // rest of this batch and ends the round.
                    updateFailed = true;
                    Message msg = new Message();
                    msg.what = 2;
                    handlerUpdate.sendMessage(msg);
                }
                // Each stored batch starts a fresh thread that re-reads the count. The chain ends
                // when the local count reaches the stored server id or a batch fails. Each thread
                // opens and closes its own DatabaseHandler.
                if (!updateFailed) {
                    new Thread(new updateGameDataThread()).start();
                }
            } else {
                // The local count already reaches the stored server id, so what 1 ends the round;
                // with a stored server id of 0 this branch is taken at once.
                Message msg = new Message();
                msg.what = 1;
                handlerUpdate.sendMessage(msg);
            }
            db.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks this first round as automatic before starting it, so its success raises no alert.
        appCheckGameAuto = true;
        appCheckGameUpdate();
        View uiPage = View.inflate(this, R.layout.libfktz_page_home, null);
        // uiFrame comes from the base class; the home layout is added into it.
        uiFrame.addView(uiPage);
        uiHomeUserinfo = findViewById(R.id.ui_home_userinfo);
        //button
        LinearLayout uiHomeMenu = findViewById(R.id.ui_home_menu);
        // Clears the menu layout so only the four rows built below remain.
        uiHomeMenu.removeAllViews();
        for (int i = 0; i < 4; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            row.setGravity(Gravity.CENTER);
            Button button = new Button(this);
            switch (i) {
                case 0:
                    button.setBackgroundResource(FrameResource
                            .getResourceID(this, R.string.r_button_menu_1));
                    // Only the first button takes its size from its own resource entry; the other
                    // three share the id_button_menu size.
                    button.setLayoutParams(FrameResource.getResourceLayoutParams(
                            this, R.string.r_button_menu_1));
                    break;
                case 1:
                    button.setBackgroundResource(FrameResource
                            .getResourceID(this, R.string.r_button_menu_2));
                    button.setLayoutParams(FrameResource.getResourceLayoutParams(
                            this, R.string.id_button_menu));
                    break;
                case 2:
                    button.setBackgroundResource(FrameResource
                            .getResourceID(this, R.string.r_button_menu_3));
                    button.setLayoutParams(FrameResource.getResourceLayoutParams(
                            this, R.string.id_button_menu));
                    break;
                case 3:
                    button.setBackgroundResource(FrameResource
                            .getResourceID(this, R.string.r_button_menu_4));
                    button.setLayoutParams(FrameResource.getResourceLayoutParams(
                            this, R.string.id_button_menu));
                    break;
            }
            button.setId(uiIDStart + i);
            button.setOnClickListener(clickListenerMenu);
            row.addView(button);
            uiHomeMenu.addView(row);
            appUpdateUserInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front; the stored timestamp, not the number of
        // calls, limits how often coins are paid.
        appCheckCoinEveryDay();
        appUpdateNavBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressWarnings("ConstantConditions")
    public void appCheckCoinEveryDay() {
        // Parsed outside the try block, so a non-numeric resource value is not caught here. A
        // value of 0 or less turns the bonus off.
        int default_coin_everyday = Integer.parseInt(FrameResource
                .getResourceString(this, R.string.default_coin_everyday));
        try {
            if (default_coin_everyday > 0) {
                int updatecoin = FrameConfig.getConfigInt(this, "FC_COIN_EVERYDAY_UPDATECOIN");
                String updatetimestring = FrameConfig.getConfigString(this, "FC_COIN_EVERYDAY_UPDATETIME");
                Date updatetime = SystemPublic.string2Time(updatetimestring);
                // The elapsed time since the last grant, from SystemPublic; the two bounds below
                // are 12 and 36 hours when that value is in seconds.
                long updatetime_delt = SystemPublic.timeToNow(updatetime);
                // Below the lower bound nothing is written, so a resume soon after a grant does
                // nothing.
                if (updatetime_delt > 12 * 60 * 60) {
                    // The timestamp is renewed before coins are added, in both branches.
                    FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATETIME",
                            SystemPublic.time2String(new Date(System.currentTimeMillis())));
                    // A gap between the two bounds continues the streak: the stored amount is
                    // paid, and the message shows the day number as updatecoin - default + 1.
                    // Example: a default of 5 and a stored 7 pay 7 coins as day 3, then store 8;
                    // growth stops at 50.
                    if (updatetime_delt < 36 * 60 * 60) {
                        appUserCoinAdd(updatecoin, String.format(getResources().getString(R.string.info_everydaycoinadded),
                                updatecoin - default_coin_everyday + 1, updatecoin));
                        updatecoin += 1;
                        if (updatecoin >= 50) {
                            updatecoin = 50;
                        }
                    } else {
                        // A longer gap breaks the streak: the default is paid and stored as the
                        // next amount. AppLoadingActivity sets the stored time to year 2000 after
                        // a version change, so the first resume afterwards takes this branch.
                        updatecoin = default_coin_everyday;
                        appUserCoinAdd(default_coin_everyday);
                    }
                    FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATECOIN", updatecoin);
                }
            }
        } catch (Exception e) {
            // An unreadable stored time or count restarts the streak at the default with the time
            // set to now, and nothing is paid.
            FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATETIME",
                    SystemPublic.time2String(new Date(System.currentTimeMillis())));
            FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_UPDATECOIN", default_coin_everyday);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void appCheckCoinADEveryDay() {
        int default_coin_everyday_ad = Integer.parseInt(FrameResource
                .getResourceString(this, R.string.default_coin_everyday_ad));
        if (default_coin_everyday_ad > 0) {
            try {
                String updatetimestring = FrameConfig.getConfigString(this, "FC_COIN_EVERYDAY_AD_UPDATETIME");
                Date updatetime = SystemPublic.string2Time(updatetimestring);
                // Pays the ad bonus at most once per gap of more than 12 hours, if the elapsed
                // time is in seconds. There is no streak; the trailing true is passed on to
                // appUserCoinAdd.
                if (SystemPublic.timeToNow(updatetime) > 12 * 60 * 60) {
                    FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_AD_UPDATETIME",
                            SystemPublic.time2String(new Date(System.currentTimeMillis())));
                    appUserCoinAdd(default_coin_everyday_ad, String.format(
                            getResources().getString(R.string.info_everydayadcoinadded),
                            default_coin_everyday_ad), true);
                }
            } catch (Exception e) {
                // On a parse or storage failure the time is reset to now, so the bonus waits a
                // full gap and nothing is paid.
                FrameConfig.setConfig(this, "FC_COIN_EVERYDAY_AD_UPDATETIME",
                        SystemPublic.time2String(new Date(System.currentTimeMillis())));
            }
        }
    }

    public void appADIconSetup() {
    }

    public void appADWallSetup() {
    }

    public void appCheckGameUpdate() {
        // Prevents a second update chain from starting while one runs. The what == 1 or what == 2
        // message that ends the round clears the flag.
        if (!appCheckGameUpdating) {
            appCheckGameUpdating = true;
            new Thread(new updateGameLastIDThread()).start();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handlerUpdate = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Creating the dialog only when it is null keeps one dialog across all the batches
                // of a round.
                if (LoadingAlertDialog == null) {
                    LoadingAlertDialog = new SweetAlertDialog(AppHomeActivity.this,
                            SweetAlertDialog.PROGRESS_TYPE).setTitleText(
                            getResources().getString(R.string.info_update));
                    LoadingAlertDialog.setCancelable(false);
                    LoadingAlertDialog.showCancelButton(false);
                    LoadingAlertDialog.show();
                }
            }
            if (msg.what == 1) {
                if (LoadingAlertDialog != null) {
                    LoadingAlertDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    LoadingAlertDialog.setTitleText(getResources().getString(R.string.info_update_ok));
                    // The success state stays visible for 2000 ms before the dialog closes; the
                    // null check covers a dialog that another message has already cleared.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (LoadingAlertDialog != null) {
                                LoadingAlertDialog.dismissWithAnimation();
                                LoadingAlertDialog = null;
                            }
                        }
                    }, 2000);
                }
                // Success is judged by the stored server id rather than by this round: a value
                // above 0 counts as ok, and 0 or less shows the error alert.
                int game_lastid_server = FrameConfig.getConfigInt(AppHomeActivity.this, R.string.v_game_lastid_server);
                if (game_lastid_server > 0) {
                    if (!appCheckGameAuto) {
                        appAlert(appString(R.string.info_update_ok));
                    } else {
                        appDebug(appString(R.string.info_update_ok));
                    }
                } else {
                    appAlert(appString(R.string.info_update_error));
                }
                // Clearing both flags lets the next call to appCheckGameUpdate start a new round,
                // and any later round counts as manual.
                appCheckGameUpdating = false;
                appCheckGameAuto = false;
            }
            // A failed batch shows the error inside the progress dialog, which closes after 2000
            // ms.
            if (msg.what == 2) {
                if (LoadingAlertDialog != null) {
                    LoadingAlertDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    LoadingAlertDialog.setContentText(getResources()
                            .getString(R.string.info_update_error));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (LoadingAlertDialog != null) {
                                LoadingAlertDialog.dismissWithAnimation();
                                LoadingAlertDialog = null;
                            }
                        }
                    }, 2000);
                }
                appCheckGameUpdating = false;
                appCheckGameAuto = false;
            }
        }
    };

    /**
     * Each of the four menu buttons calls one of these, and subclasses supply the target screens.
     * goMenu1 is reached only when at least one game is stored.
     */
    protected abstract void goMenu1();

    protected abstract void goMenu2();

    protected abstract void goMenu3();

    protected abstract void goMenu4();
}
