/*
 * Robolectric tests of what the splash writes to config and to the puzzle table. A first run
 * stores default settings and the 24 bundled puzzles with level 1 open. The bonus clocks are reset
 * only when the stored version changes. A table with fewer rows is refreshed from the bundled
 * array and extended. Level 2 opens once all of level 1 is solved, or when an answer for one of
 * its puzzles was saved.
 */
package com.ralritec.appchinesewordcross5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralritec.libFKTZ.DatabaseHandler;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.GameItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the real splash until it starts its next activity; HomeTest uses it too.
     */
    static void runSplash() {
        StartApp.waitForNext(Robolectric.buildActivity(Loading.class).setup().get());
    }

    @Test
    public void firstRunWritesDefaultsAndBundledPuzzlesWithLevelOneOpen() {
        runSplash();
        assertTrue(FrameConfig.getConfigBoolean(context, "CONFIG_SOUND"));
        assertFalse(FrameConfig.getConfigBoolean(context, "CONFIG_ADWIFI"));
        // The splash stores its version, and a later run compares it to decide whether to reset.
        assertEquals("5.0", FrameConfig.getConfigString(context, "CONFIG_VERSION"));
        DatabaseHandler db = new DatabaseHandler(context);
        assertEquals(24, db.getGameItemCount());
        assertEquals(0, db.getGameItem(20).getStatusLock());
        assertEquals(1, db.getGameItem(21).getStatusLock());
        // Each answer holds 16 characters, one for each position of a 4 by 4 grid.
        assertEquals(16, db.getGameItem(1).getAnswer().length());
        db.close();
    }

    @Test
    public void onlyAVersionChangeResetsTheBonusClocks() {
        runSplash();
        FrameConfig.setConfig(context, "FC_COIN_EVERYDAY_UPDATETIME", "2026-1-1 8:00:00");
        FrameConfig.setConfig(context, "FC_COIN_EVERYDAY_UPDATECOIN", 9);
        // A second run with the same version leaves the bonus time as it was.
        runSplash();
        assertEquals("2026-1-1 8:00:00", FrameConfig.getConfigString(context, "FC_COIN_EVERYDAY_UPDATETIME"));

        FrameConfig.setConfig(context, "CONFIG_VERSION", "4.0");
        // After the version is changed to 4.0, the run resets both bonus times and sets the next
        // amount to 0.
        runSplash();
        assertEquals("2000-1-1 0:00:00", FrameConfig.getConfigString(context, "FC_COIN_EVERYDAY_UPDATETIME"));
        assertEquals("2000-1-1 0:00:00", FrameConfig.getConfigString(context, "FC_COIN_EVERYDAY_AD_UPDATETIME"));
        assertEquals(0, FrameConfig.getConfigInt(context, "FC_COIN_EVERYDAY_UPDATECOIN"));
    }

    @Test
    public void shortTableIsRefreshedAndExtended() throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        GameItem stale = new GameItem(2);
        stale.setAnswer("stale");
        // The table gets two rows, puzzle 2 with a wrong answer and then puzzle 1.
        db.addGameItem(stale);
        db.addGameItem(new GameItem(1));
        runSplash();
        assertEquals(24, db.getGameItemCount());
        // Index 1 of the bundled array is puzzle 2, whose answer must replace the wrong one.
        String bundled = context.getResources().getStringArray(R.array.game_data_array_v5)[1];
        assertEquals(new JSONObject(bundled).getString("answer"), db.getGameItem(2).getAnswer());
        db.close();
    }

    @Test
    public void fullTableOpensTheNextLevelOnceLevelOneIsSolved() {
        runSplash();
        DatabaseHandler db = new DatabaseHandler(context);
        // Solving 1 to 19 is not enough: level 2 stays locked.
        for (int id = 1; id < 20; id++) {
            solve(db, id);
        }
        runSplash();
        assertEquals(1, db.getGameItem(21).getStatusLock());

        solve(db, 20);
        // Once 20 is solved as well, the next splash run unlocks 21.
        runSplash();
        assertEquals(0, db.getGameItem(21).getStatusLock());
        db.close();
    }

    @Test
    public void aSavedAnswerInALockedLevelUnlocksThatLevel() {
        runSplash();
        // A saved answer under UserAnswer_22 in the UserInfo preferences makes the next run unlock
        // puzzle 22's whole level, up to 24.
        context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
                .putString("UserAnswer_22", "x").commit();
        runSplash();
        DatabaseHandler db = new DatabaseHandler(context);
        assertEquals(0, db.getGameItem(24).getStatusLock());
        db.close();
    }

    private static void solve(DatabaseHandler db, int id) {
        // Marks a puzzle solved by writing statusPlay 1 back to its row.
        GameItem item = db.getGameItem(id);
        item.setStatusPlay(1);
        db.updateGameItem(item);
    }
}
