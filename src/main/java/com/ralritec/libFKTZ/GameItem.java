package com.ralritec.libFKTZ;

/**
 * One puzzle: a lines x lines grid ("answer" row by row, "0" where there is no cell), the keys
 * ("letter", split by "|") and the clues. A new item is locked, not opened and not solved.
 */
public class GameItem {
    private final int id;
    private int lines;
    private String answer = "";
    private String letter = "";
    private String promptX = "";
    private String promptY = "";
    private int statusLock = 1;
    private int statusOpen = 0;
    private int statusPlay = 0;

    public GameItem(int id) {
        this.id = id;
    }

    /** The first level (ids 1 to 20) is always unlocked. */
    public void checkItem() {
        if (id >= 1 && id <= DatabaseHandler.LEVEL_SIZE) {
            statusLock = 0;
        }
    }

    public int getId() {
        return id;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getPromptX() {
        return promptX;
    }

    public void setPromptX(String promptX) {
        this.promptX = promptX;
    }

    public String getPromptY() {
        return promptY;
    }

    public void setPromptY(String promptY) {
        this.promptY = promptY;
    }

    public int getStatusLock() {
        return statusLock;
    }

    public void setStatusLock(int statusLock) {
        this.statusLock = statusLock;
    }

    public int getStatusOpen() {
        return statusOpen;
    }

    public void setStatusOpen(int statusOpen) {
        this.statusOpen = statusOpen;
    }

    public int getStatusPlay() {
        return statusPlay;
    }

    public void setStatusPlay(int statusPlay) {
        this.statusPlay = statusPlay;
    }
}
