/*
 * Loads one puzzle by the id in the launching intent, restores the player's saved cells, and draws
 * the grid, the clues and the keys. A key tap writes its letter into the selected cell, saves,
 * moves the selection to the next empty cell and redraws; a cell tap empties that cell and selects
 * it. When no empty cell is left the grid is compared with the answer, and a match marks the
 * puzzle solved, may unlock the next level and offers the next puzzle. appUserAnswer and
 * uiFocusIndex are the state the handlers share, and uiUpdateGrid redraws from them.
 */
package com.ralritec.libFKTZ5;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritec.libFKTZ.AppBaseHomeActivity;
import com.ralritec.libFKTZ.DatabaseHandler;
import com.ralritec.libFKTZ.FrameConfig;
import com.ralritec.libFKTZ.GameItem;
import com.ralritec.libFunction.SystemSound;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * The play screen. The player's cells are saved under UserAnswer_<id> in UserInfo as lines * lines
 * characters, '0' where a cell is empty or there is no cell, so a solved grid equals the answer.
 */
public abstract class PlayActivity extends AppBaseHomeActivity implements IWXAPIEventHandler {
    /**
     * Read from the intent in onCreate; 0 when the extra is missing.
     */
    private int appGameID;
    private String appGameAnswer;
    /**
     * As long as appGameAnswer, with the cell at row r, column c at index r * lines + c.
     */
    private char[] appUserAnswer;
    // The selected cell, -1 when none is
    private int uiFocusIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appGameID = getIntent().getIntExtra("id", 0);
        // Home's Continue reopens this puzzle.
        FrameConfig.setConfig(this, "CONFIG_LASTGAMEID", appGameID);
        DatabaseHandler db = new DatabaseHandler(this);
        // The id must name a row in the table, since item is used without a check.
        GameItem item = db.getGameItem(appGameID);
        db.close();
        appGameAnswer = item.getAnswer();
        String strUserAnswer = getSharedPreferences("UserInfo", MODE_PRIVATE)
                .getString("UserAnswer_" + appGameID, "");
        // A saved answer that is missing or of the wrong length starts over as all '0': a
        // 25-character answer gives 25 zeros.
        if (strUserAnswer.length() != appGameAnswer.length()) {
            strUserAnswer = appGameAnswer.replaceAll(".", "0");
        }
        appUserAnswer = strUserAnswer.toCharArray();
        appShowPage(R.layout.libfktz_page_play);

        // 格子
        int lines = item.getLines();
        // Leaves two cells' width of margin: on a 720 px wide screen with 5 lines, each cell is
        // 720 / 7 = 102 px.
        int uiCellSize = uiDeviceWidth / (lines + 2);
        LinearLayout uiBox = findViewById(R.id.GamePlayAreaBox);
        for (int r = 0; r < lines; r++) {
            LinearLayout row = new LinearLayout(this);
            for (int c = 0; c < lines; c++) {
                int i = r * lines + c;
                TextView cell = new TextView(this);
                // A '0' in the answer is no cell: an empty space without an id.
                if (appGameAnswer.charAt(i) != '0') {
                    cell.setId(uiIDStart + i);
                    cell.setGravity(Gravity.CENTER);
                    // The text is half the cell size in pixels, 51 px for a 102 px cell.
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiCellSize / 2);
                    cell.setOnClickListener(clickListenerCell);
                }
                // Spaces without a cell get the same size, so the grid keeps its square shape.
                row.addView(cell, new LinearLayout.LayoutParams(uiCellSize, uiCellSize));
            }
            uiBox.addView(row);
        }

        // 提示
        StringBuilder prompt = new StringBuilder(appString(R.string.label_play_prompt_x));
        // Each clue separated by '|' goes on its own line under its heading.
        for (String s : item.getPromptX().split("\\|")) {
            prompt.append("\n").append(s);
        }
        prompt.append("\n\n").append(appString(R.string.label_play_prompt_y));
        for (String s : item.getPromptY().split("\\|")) {
            prompt.append("\n").append(s);
        }
        ((TextView) findViewById(R.id.GamePlayPromptText)).setText(prompt);

        // 按键, spread evenly over three lines
        String[] letters = item.getLetter().split("\\|");
        int[] uiLetterLines = {R.id.GamePlayLetterLine1, R.id.GamePlayLetterLine2, R.id.GamePlayLetterLine3};
        // Rounds up so that three lines hold every key: 16 keys give (16 + 2) / 3 = 6 per line,
        // filling lines of 6, 6 and 4.
        int keysPerLine = (letters.length + 2) / 3;
        for (int i = 0; i < letters.length; i++) {
            Button key = new Button(this);
            key.setId(uiIDStart3 + i);
            key.setText(letters[i]);
            key.setBackgroundResource(R.drawable.button_key_xml);
            key.setTextColor(Color.WHITE);
            key.setOnClickListener(clickListenerKey);
            ((LinearLayout) findViewById(uiLetterLines[i / keysPerLine])).addView(key,
                    new LinearLayout.LayoutParams(uiDeviceWidth / keysPerLine, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Starting from -1 makes the search begin at cell 0; a saved grid that is already full
        // leaves nothing selected.
        uiFocusIndex = goNextEmptyCell(-1);
        uiUpdateGrid();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // WeChat answers through this screen: Play's onReq/onResp.
        wx_api.handleIntent(intent, this);
    }

    private View.OnClickListener clickListenerCell = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only real cells have ids and this listener, so i always indexes a cell.
            int i = v.getId() - uiIDStart;
            // A filled cell is emptied; either way it becomes the selected cell.
            if (appUserAnswer[i] != '0') {
                appUserAnswer[i] = '0';
                appSaveAnswer();
            }
            uiFocusIndex = i;
            uiUpdateGrid();
        }
    };

    private View.OnClickListener clickListenerKey = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no cell selected, a key does nothing.
            if (uiFocusIndex < 0) {
                return;
            }
            appPlaySound(SystemSound.SOUND_LETTER);
            // Only the first character of the key's label is stored, one character per cell.
            appUserAnswer[uiFocusIndex] = ((Button) v).getText().charAt(0);
            appSaveAnswer();
            uiFocusIndex = goNextEmptyCell(uiFocusIndex);
            uiUpdateGrid();
            // No empty cell left: the grid is full.
            if (uiFocusIndex < 0) {
                goCheckAnswer();
            }
        }
    };

    /** The first empty cell after index from, wrapping round; -1 when the grid is full. */
    private int goNextEmptyCell(int from) {
        int n = appUserAnswer.length;
        for (int k = 1; k <= n; k++) {
            // Wraps round: with 25 cells and from = 23 it tries 24, 0, 1 and so on, with 23 itself
            // last.
            int i = (from + k) % n;
            // Skips spaces without a cell, which are '0' in the answer, and cells that are already
            // filled.
            if (appGameAnswer.charAt(i) != '0' && appUserAnswer[i] == '0') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Redraws every real cell from appUserAnswer, showing '0' as blank, and marks the selected
     * cell.
     */
    private void uiUpdateGrid() {
        for (int i = 0; i < appUserAnswer.length; i++) {
            if (appGameAnswer.charAt(i) != '0') {
                TextView cell = findViewById(uiIDStart + i);
                cell.setText(appUserAnswer[i] == '0' ? "" : String.valueOf(appUserAnswer[i]));
                cell.setBackgroundResource(i == uiFocusIndex ? R.drawable.bg_answer_focus : R.drawable.bg_answer);
            }
        }
    }

    private void appSaveAnswer() {
        // commit writes before returning, so each letter is stored as soon as it is typed.
        getSharedPreferences("UserInfo", MODE_PRIVATE).edit()
                .putString("UserAnswer_" + appGameID, new String(appUserAnswer)).commit();
    }

    private void goCheckAnswer() {
        // Spaces without a cell are '0' in both strings, so only the real cells can differ.
        if (!new String(appUserAnswer).equals(appGameAnswer)) {
            appPlaySound(SystemSound.SOUND_ERROR);
            return;
        }
        DatabaseHandler db = new DatabaseHandler(this);
        // Read again before setting status_play, so updateGameItem writes back the row's other
        // stored values unchanged.
        GameItem item = db.getGameItem(appGameID);
        item.setStatusPlay(1);
        db.updateGameItem(item);
        // Solving the last open puzzle of a level unlocks the next one.
        db.checkNextGameLevel();
        // The next id may have no row after the last puzzle, which gives null.
        GameItem next = db.getGameItem(appGameID + 1);
        boolean isNextOpen = next != null && next.getStatusLock() == 0;
        db.close();
        appPlaySound(SystemSound.SOUND_FINISH);

        SweetAlertDialog.OnSweetClickListener clickListenerBack = new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                appBack();
            }
        };
        SweetAlertDialog finishDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(appString(R.string.play_prompt_clear));
        // The next puzzle is offered when it exists and is unlocked, else only the way back.
        if (isNextOpen) {
            finishDialog.setConfirmText(appString(R.string.info_play_finish_next))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                            goNextGame();
                        }
                    })
                    .setCancelText(appString(R.string.info_play_finish_back))
                    .setCancelClickListener(clickListenerBack);
        } else {
            finishDialog.setConfirmText(appString(R.string.info_play_finish_back))
                    .setConfirmClickListener(clickListenerBack);
        }
        // Not cancelable, so the player has to choose one of the buttons.
        finishDialog.setCancelable(false);
        finishDialog.show();
    }

    private void goNextGame() {
        // getClass is the concrete subclass in use, so the same screen opens with the next id.
        Intent intent = new Intent(this, getClass());
        intent.putExtra("id", appGameID + 1);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishes, so the solved puzzle's screen does not stay on the back stack.
        finish();
    }
}
