/*
 * Keeps the puzzles in one SQLite table keyed by puzzle id. Every read maps rows to GameItem in id
 * order, and every write maps a GameItem back through toValues, so both must list the same
 * columns. Levels are not stored: a puzzle's level comes from its id in blocks of LEVEL_SIZE, and
 * locking is per row, so unlocking a level means updating each id in its block. Callers open a
 * handler, make their calls and close it; each call gets the database from the helper itself.
 */
package com.ralritec.libFKTZ;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The puzzles and their statuses, one row per GameItem.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "GameData";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_GAME = "game_item";
    /**
     * Puzzles per level; package-private, and used by GameItem and by the level screen through a
     * static import.
     */
    static final int LEVEL_SIZE = 20;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The status columns hold 0 or 1; id is the primary key, so inserting an id already
        // present is refused.
        db.execSQL("CREATE TABLE " + TABLE_GAME + " (id INTEGER PRIMARY KEY, lines INTEGER,"
                + " answer TEXT, letter TEXT, prompt_x TEXT, prompt_y TEXT,"
                + " status_lock INTEGER, status_open INTEGER, status_play INTEGER)");
    }

    /**
     * Does nothing, so raising DATABASE_VERSION keeps the old table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int getGameItemCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_GAME);
    }

    public boolean isGameExist(int id) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_GAME, "id = ?",
                new String[]{String.valueOf(id)}) > 0;
    }

    public void addGameItem(GameItem item) {
        ContentValues values = toValues(item);
        // toValues leaves id out because updates match on it; an insert has to add it here.
        values.put("id", item.getId());
        getWritableDatabase().insert(TABLE_GAME, null, values);
    }

    /** Writes the puzzle's data and statuses. */
    public void updateGameItem(GameItem item) {
        // Overwrites every column but id, statuses included, so the item should come from
        // getGameItem first to keep the values it does not change.
        getWritableDatabase().update(TABLE_GAME, toValues(item), "id = ?",
                new String[]{String.valueOf(item.getId())});
    }

    public void unlockGameItembyID(int id) {
        ContentValues values = new ContentValues();
        values.put("status_lock", 0);
        getWritableDatabase().update(TABLE_GAME, values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Unlocks the next level of 20 once every puzzle of the level before it is solved.
     */
    public void checkNextGameLevel() {
        SQLiteDatabase db = getWritableDatabase();
        // IFNULL turns the case of no locked row into 0, which the check below tests for.
        long firstLocked = DatabaseUtils.longForQuery(db,
                "SELECT IFNULL(MIN(id), 0) FROM " + TABLE_GAME + " WHERE status_lock = 1", null);
        // Rounds down to the first id of the level: a first locked id of 41 gives (41 - 1) / 20 *
        // 20 + 1 = 41, and 45 gives 41 as well.
        long levelStart = (firstLocked - 1) / LEVEL_SIZE * LEVEL_SIZE + 1;
        // Nothing is locked, or level 1 holds the first locked row, so there is no level before it
        // to check.
        if (firstLocked == 0 || levelStart == 1) {
            return;
        }
        // Counts the unsolved puzzles of the level before, ids levelStart - 20 to levelStart - 1,
        // which is 21 to 40 when levelStart is 41.
        long unsolved = DatabaseUtils.queryNumEntries(db, TABLE_GAME,
                "id >= ? AND id < ? AND status_play = 0",
                new String[]{String.valueOf(levelStart - LEVEL_SIZE), String.valueOf(levelStart)});
        if (unsolved == 0) {
            ContentValues values = new ContentValues();
            values.put("status_lock", 0);
            // Unlocks ids levelStart to levelStart + 19; each call looks only at the earliest
            // level that has a locked row.
            db.update(TABLE_GAME, values, "id >= ? AND id < ?",
                    new String[]{String.valueOf(levelStart), String.valueOf(levelStart + LEVEL_SIZE)});
        }
    }

    public GameItem getGameItem(int id) {
        List<GameItem> items = queryGameItems("id = ?", new String[]{String.valueOf(id)});
        // Returns null when no row has the id, such as the id after the last puzzle.
        return items.isEmpty() ? null : items.get(0);
    }

    public List<GameItem> getAllGameItems() {
        return queryGameItems(null, null);
    }

    private List<GameItem> queryGameItems(String selection, String[] args) {
        List<GameItem> items = new ArrayList<GameItem>();
        // Ordered by id, which the grouping by level in appShowLevels depends on.
        Cursor cursor = getReadableDatabase().query(TABLE_GAME, null, selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws if a column is renamed in onCreate but not here.
            GameItem item = new GameItem(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            item.setLines(cursor.getInt(cursor.getColumnIndexOrThrow("lines")));
            item.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
            item.setLetter(cursor.getString(cursor.getColumnIndexOrThrow("letter")));
            item.setPromptX(cursor.getString(cursor.getColumnIndexOrThrow("prompt_x")));
            item.setPromptY(cursor.getString(cursor.getColumnIndexOrThrow("prompt_y")));
            item.setStatusLock(cursor.getInt(cursor.getColumnIndexOrThrow("status_lock")));
            item.setStatusOpen(cursor.getInt(cursor.getColumnIndexOrThrow("status_open")));
            item.setStatusPlay(cursor.getInt(cursor.getColumnIndexOrThrow("status_play")));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    private ContentValues toValues(GameItem item) {
        ContentValues values = new ContentValues();
        values.put("lines", item.getLines());
        values.put("answer", item.getAnswer());
        values.put("letter", item.getLetter());
        values.put("prompt_x", item.getPromptX());
        values.put("prompt_y", item.getPromptY());
        values.put("status_lock", item.getStatusLock());
        values.put("status_open", item.getStatusOpen());
        values.put("status_play", item.getStatusPlay());
        return values;
    }
}
