/*
 * Robolectric tests of puzzle play against the table the splash writes. Play takes the puzzle id
 * from the intent's id extra and draws a grid of cells from the 16-character answer, where '0'
 * marks a position with no cell. Tapping a key fills the first empty cell. A full grid is checked
 * against the answer: a correct grid records the puzzle as solved, plays the finish clip and shows
 * a success alert that offers the next puzzle or the way back. A wrong grid plays the error clip.
 * The tests also cover progress saved between visits, unlocking the next level and delivery of a
 * new intent.
 */
package com.ralritec.appchinesewordcross5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libFKTZ.AppBaseActivity;
import com.ralritec.libFKTZ.DatabaseHandler;
import com.ralritec.libFKTZ.GameItem;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Opened after the splash in each test and used to read and change puzzle rows.
     */
    private DatabaseHandler db;

    @Before
    public void setUp() {
        StartApp.waitForNext(Robolectric.buildActivity(Loading.class).setup().get());
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    private static ActivityController<Play> open(int id) {
        return Robolectric.buildActivity(Play.class, new Intent().putExtra("id", id)).setup();
    }

    /** Taps the key of each character of text, skipping '0' (no cell). */
    private static void type(Activity play, String text) {
        // Characters are typed in answer order with the '0' positions dropped, so each key fills
        // the next empty cell.
        for (char c : text.replace("0", "").toCharArray()) {
            // Scans key ids upward from uiIDStart3 until a key shows the character; every
            // character typed must be on some key.
            for (int id = AppBaseActivity.uiIDStart3; ; id++) {
                TextView key = (TextView) play.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(c))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    private static String cell(Activity play, int index) {
        // Cell i has id uiIDStart + i, counted row by row over the answer, '0' positions included.
        return ((TextView) play.findViewById(AppBaseActivity.uiIDStart + index)).getText().toString();
    }

    @Test
    public void puzzleOneFromLevelSelectIsSolvedByTapsAndOffersNext() {
        LevelSelectActivity select = Robolectric.buildActivity(LevelSelectActivity.class).setup().get();
        select.findViewById(AppBaseActivity.uiIDStart2 + 1).performClick();
        Play play = Robolectric.buildActivity(Play.class, shadowOf(select).getNextStartedActivity()).setup().get();
        String prompt = ((TextView) play.findViewById(R.id.GamePlayPromptText)).getText().toString();
        // For puzzle 1 the answer 一心一意帆00气风00风顺00发 is a 4 by 4 grid: row 1 is 一心一意, column 1 takes
        // positions 0, 4, 8 and 12 (一帆风顺) and column 4 takes 3, 7, 11 and 15 (意气风发).
        assertTrue(prompt.contains("横向提示\n第1行：心思专一没有别的念头"));
        assertTrue(prompt.contains("纵向提示\n第1列：比喻非常顺利毫无阻碍\n第4列：精神振奋气概豪迈"));
        assertNull(play.findViewById(AppBaseActivity.uiIDStart + 5)); // a '0': no cell

        // The 12 characters fill the 12 cells, the last of them at position 15.
        type(play, "一心一意帆00气风00风顺00发");
        assertEquals("发", cell(play, 15));
        assertEquals(1, db.getGameItem(1).getStatusPlay());
        assertTrue(HomeTest.soundPlayed(play, R.raw.pop2));
        assertTrue(HomeTest.soundPlayed(play, R.raw.finish));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlertType());
        // The cancel button shows, and confirming starts Play for puzzle 2 and finishes this one.
        assertTrue(dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).isShown());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(Play.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));
        assertTrue(play.isFinishing());
    }

    @Test
    public void wrongFullGridIsNotSolvedUntilCorrected() {
        Play play = open(1).get();
        type(play, "好心一意帆00气风00风顺00发");
        // A full but wrong grid stays unsolved, plays the error clip and shows no alert.
        assertEquals(0, db.getGameItem(1).getStatusPlay());
        assertTrue(HomeTest.soundPlayed(play, R.raw.gerror));
        assertNull(ShadowDialog.getLatestDialog());

        // Tapping the filled cell empties and selects it; the right key then solves the grid.
        play.findViewById(AppBaseActivity.uiIDStart).performClick();
        assertEquals("", cell(play, 0));
        assertEquals(R.drawable.bg_answer_focus,
                shadowOf(play.findViewById(AppBaseActivity.uiIDStart).getBackground()).getCreatedFromResId());
        type(play, "一");
        assertEquals(1, db.getGameItem(1).getStatusPlay());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void answerTypedSoFarComesBackOnContinue() {
        // Types the first three characters of puzzle 2 and leaves; that progress is kept.
        type(open(2).get(), "心想事");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // This Home button opens Play for the last puzzle played, here 2.
        home.findViewById(AppBaseActivity.uiIDStart + 1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("id", 0));

        Play play = Robolectric.buildActivity(Play.class, intent).setup().get();
        // The saved characters return to cells 0 to 2, and cell 3 is still empty.
        assertEquals("心想事", cell(play, 0) + cell(play, 1) + cell(play, 2));
        assertEquals("", cell(play, 3));
        // The next key goes to the first empty cell.
        type(play, "成");
        assertEquals("成", cell(play, 3));
    }

    @Test
    public void solvingLastOpenPuzzleOfLevelUnlocksNextLevelAndOffersIt() {
        // Puzzle 20 solved alone: 21 stays locked, so only the way back is offered.
        type(open(20).get(), "东张西望山00子再00成起00龙");
        // With 1 to 19 unsolved, solving 20 does not unlock level 2.
        assertEquals(1, db.getGameItem(21).getStatusLock());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).isShown());
        // The alert offers only the way back, with the info_play_finish_back text on its confirm
        // button.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.info_play_finish_back),
                ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button)).getText().toString());

        for (int id = 1; id < 20; id++) {
            GameItem item = db.getGameItem(id);
            item.setStatusPlay(1);
            db.updateGameItem(item);
        }
        Play play = open(20).get();
        // Puzzle 20 reopens already filled in, so its first cell is cleared and typed again to
        // make the grid complete once more.
        play.findViewById(AppBaseActivity.uiIDStart).performClick();
        type(play, "东");
        assertEquals(0, db.getGameItem(21).getStatusLock());
        // Now that every puzzle of level 1 is solved, all of level 2, from 21 to 24, unlocks.
        assertEquals(0, db.getGameItem(24).getStatusLock());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming starts the first puzzle of the new level.
        assertEquals(21, shadowOf(play).getNextStartedActivity().getIntExtra("id", 0));
    }

    @Test
    public void newIntentReachesPlayOnResp() {
        // A new intent carrying WXAPIFactory.EXTRA_ERR_CODE of 0 makes Play show an alert titled
        // OK.
        open(1).newIntent(new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
        assertEquals("OK", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }
}
