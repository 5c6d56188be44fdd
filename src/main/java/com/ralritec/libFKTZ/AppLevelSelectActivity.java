/*
 * Builds the level list from the database on every resume and routes taps on it. Each button's id
 * encodes its puzzle id, and the tap handler reads that puzzle's lock status back from the
 * database. A locked puzzle leads to the unlock offer; an open one is handed to the subclass
 * through goSelect. Unlocking spends coins through appUserCoinUse, rewrites the level's rows, then
 * rebuilds the list and the nav bar so both show the new state. onCreate must show the page before
 * onResume fills uiLevelList.
 */
package com.ralritec.libFKTZ;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import static com.ralritec.libFKTZ.DatabaseHandler.LEVEL_SIZE;

/**
 * The puzzles by level of 20, each a numbered button with ids uiIDStart2 + puzzle id. An open
 * puzzle calls goSelect; a locked one offers to unlock its level for coins.
 */
public abstract class AppLevelSelectActivity extends AppBaseHomeActivity {
    public LinearLayout uiLevelList;

    private View.OnClickListener clickListenerItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reverses the id set in appShowLevels: if uiIDStart2 is S, the button for puzzle 27
            // has id S + 27, and this gives back 27.
            int intGameID = v.getId() - uiIDStart2;
            DatabaseHandler db = new DatabaseHandler(AppLevelSelectActivity.this);
            GameItem item = db.getGameItem(intGameID);
            db.close();
            if (item.getStatusLock() == 1) {
                // Puzzle 27 lies in level (27 - 1) / 20 + 1 = 2; integer division puts ids 21 to
                // 40 in that level.
                appUnlockLevel((intGameID - 1) / LEVEL_SIZE + 1);
            } else {
                goSelect(intGameID);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appShowPage(R.layout.libfktz_page_level);
        // Set after the page is inflated, since appShowLevels in onResume fills this view.
        uiLevelList = findViewById(R.id.ui_page_center);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so puzzles solved in Play show here.
        appShowLevels();
    }

    /** One title per level, then its puzzles in rows of 5, each showing lock, open or solved. */
    public void appShowLevels() {
        // The old buttons are cleared first, else each resume would add another copy of the whole
        // list.
        uiLevelList.removeAllViews();
        DatabaseHandler db = new DatabaseHandler(this);
        List<GameItem> items = db.getAllGameItems();
        db.close();
        // Level 0 matches no real level, so the first item always starts a title; a null row
        // forces a new row.
        LinearLayout row = null;
        int level = 0;
        for (GameItem item : items) {
            // Grouping needs the items in id order, which queryGameItems gives, so each level's
            // puzzles arrive together.
            int itemLevel = (item.getId() - 1) / LEVEL_SIZE + 1;
            if (itemLevel != level) {
                level = itemLevel;
                TextView title = new TextView(this);
                title.setText(String.format(appString(R.string.label_level), level));
                title.setGravity(Gravity.CENTER);
                uiLevelList.addView(title);
                row = null;
            }
            // A new row starts after every 5 buttons and after each title, so a level of 20 fills
            // 4 rows.
            if (row == null || row.getChildCount() == 5) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                uiLevelList.addView(row);
            }
            // The lock is checked before the solved flag, so a locked puzzle shows the lock icon
            // even when status_play is 1.
            int status = R.drawable.ic_itembutton_status_play;
            if (item.getStatusLock() == 1) {
                status = R.drawable.ic_itembutton_status_lock;
            } else if (item.getStatusPlay() == 1) {
                status = R.drawable.ic_itembutton_status_over;
            }
            Button button = new Button(this);
            button.setId(uiIDStart2 + item.getId());
            button.setText(String.valueOf(item.getId()));
            button.setCompoundDrawablesWithIntrinsicBounds(0, status, 0, 0);
            // Width 0 with weight 1 gives the buttons of a row equal shares; a last row with fewer
            // than 5 gets wider buttons.
            button.setLayoutParams(new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            button.setOnClickListener(clickListenerItem);
            row.addView(button);
        }
    }

    /** Asks to unlock the level's 20 puzzles for default_coin_unlocklevel coins. */
    public void appUnlockLevel(final int level) {
        // The price is a string resource parsed as an int; text that is not a number throws
        // NumberFormatException here.
        final int coin = Integer.parseInt(FrameResource.getResourceString(this, R.string.default_coin_unlocklevel));
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(String.format(appString(R.string.info_level_unlockconfirm), coin))
                .setConfirmText(appString(R.string.info_ok))
                .setCancelText(appString(R.string.info_cancel))
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Too few coins leaves both the coins and the level as they were.
                        if (appUserCoinUse(coin)) {
                            DatabaseHandler db = new DatabaseHandler(AppLevelSelectActivity.this);
                            // Level 2 covers ids (2 - 1) * 20 + 1 = 21 to 2 * 20 = 40; an id with
                            // no row updates nothing.
                            for (int id = (level - 1) * LEVEL_SIZE + 1; id <= level * LEVEL_SIZE; id++) {
                                db.unlockGameItembyID(id);
                            }
                            db.close();
                            // Rebuilds the buttons and the coin label so the open level and the
                            // spent coins show at once.
                            appShowLevels();
                            appUpdateNavBar();
                            appAlert(appString(R.string.info_level_unlockok));
                        } else {
                            appAlert(appString(R.string.info_level_unlockfilure));
                        }
                    }
                })
                .show();
    }

    /**
     * Gets the id of an unlocked puzzle the player tapped.
     */
    protected abstract void goSelect(int intGameID);
}
