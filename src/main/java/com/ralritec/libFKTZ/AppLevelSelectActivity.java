package com.ralritec.libFKTZ;

/**
 * The puzzles by level of 20.
 */
public abstract class AppLevelSelectActivity extends AppBaseHomeActivity {

    @Override
    public void onResume() {
        super.onResume();
    }

    protected abstract void goSelect(int intGameID);
}
