/*
 * Robolectric tests of the level-select screen over the puzzle table that the real splash writes.
 * Each test sets the coin balance and then builds the activity, because the nav label reads the
 * balance at creation. Puzzle buttons are found by id, and their top drawable shows play, lock or
 * solved. Tapping an open puzzle starts Play with its id. Tapping a locked one asks whether to pay
 * 30 coins and, on confirmation, either unlocks its whole level or refuses and changes nothing.
 */
package com.ralritec.appchinesewordcross5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.ralritec.libFKTZ.DatabaseHandler;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.GameItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<LevelSelectActivity> controller;
    private LevelSelectActivity activity;

    @Before
    public void setUp() {
        // The real splash fills the table: 24 puzzles, 1-20 open, 21-24 locked.
        StartApp.waitForNext(Robolectric.buildActivity(Loading.class).setup().get());
    }

    private void open(int coins) {
        // Set before the build so the nav label shows this balance.
        FrameConfig.setConfig(RuntimeEnvironment.getApplication(), "GAME_COIN", coins);
        controller = Robolectric.buildActivity(LevelSelectActivity.class).setup();
        activity = controller.get();
    }

    private Button item(int id) {
        // Each puzzle button has id uiIDStart2 plus the puzzle id; for an id past the last puzzle
        // this returns null.
        return (Button) activity.findViewById(LevelSelectActivity.uiIDStart2 + id);
    }

    private int status(int id) {
        // The resource id that the top compound drawable was made from, which tells play, lock and
        // solved apart.
        return shadowOf(item(id).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private GameItem game(int id) {
        // A new handler for each read sees the latest rows; it is closed right after.
        DatabaseHandler db = new DatabaseHandler(activity);
        GameItem item = db.getGameItem(id);
        db.close();
        return item;
    }

    /** Taps a locked puzzle and confirms the unlock; returns the alert that follows. */
    private Dialog unlock(int id) {
        item(id).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("花费 30 金币解锁本关？", title(ask));
        // Confirms the cost question; the 500 ms idle gives the unlock time to finish and show its
        // result alert.
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        StartApp.idle(500);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a SweetAlert dialog's title view; HomeTest uses it too.
     */
    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    @Test
    public void showsLevelsAndOpensPlayWithTappedId() {
        open(0);
        List<String> texts = new ArrayList<String>();
        StartApp.collectTexts(activity.getWindow().getDecorView(), texts);
        // Puzzles 1 to 20 form level 1 and 21 to 24 level 2, so exactly two headings show.
        assertTrue(texts.contains("第 1 关") && texts.contains("第 2 关") && !texts.contains("第 3 关"));
        // The button text is the puzzle number.
        assertEquals("24", item(24).getText().toString());
        assertNull(item(25));
        assertEquals(R.drawable.ic_itembutton_status_play, status(20));
        assertEquals(R.drawable.ic_itembutton_status_lock, status(21));

        item(7).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Play.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("id", 0));

        // Coming back from Play shows a puzzle solved there.
        GameItem solved = game(7);
        solved.setStatusPlay(1);
        DatabaseHandler db = new DatabaseHandler(activity);
        db.updateGameItem(solved);
        db.close();
        // Marking puzzle 7 solved in the table and then resuming redraws its status as solved.
        controller.pause().resume();
        assertEquals(R.drawable.ic_itembutton_status_over, status(7));
    }

    @Test
    public void unlockingWithEnoughCoinsOpensTheLevel() {
        open(35);
        assertEquals("金币 35", activity.uiNavButtonUser.getText().toString());
        assertEquals("解锁成功", title(unlock(23)));
        // 35 coins less the cost of 30 leaves 5, and the nav label shows the new balance at once.
        assertEquals(5, FrameConfig.getConfigInt(activity, "GAME_COIN"));
        assertEquals("金币 5", activity.uiNavButtonUser.getText().toString());
        // Unlocking 23 opens every puzzle of its level, 21 to 24.
        for (int id = 21; id <= 24; id++) {
            assertEquals(0, game(id).getStatusLock());
        }
        assertEquals(R.drawable.ic_itembutton_status_play, status(21));

        item(22).performClick();
        assertEquals(22, shadowOf(activity).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void tooFewCoinsChangesNothingAndLockedNeverOpensPlay() {
        open(29);
        // 29 is one below the cost, so the refusal alert shows.
        assertEquals("金币不足，无法解锁", title(unlock(21)));
        assertEquals(29, FrameConfig.getConfigInt(activity, "GAME_COIN"));
        assertEquals(1, game(21).getStatusLock());
        assertEquals(R.drawable.ic_itembutton_status_lock, status(21));
        // The tap on a locked puzzle never starts Play.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
