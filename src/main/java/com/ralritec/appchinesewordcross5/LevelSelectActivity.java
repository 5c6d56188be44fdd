/*
 * Level selection screen from the library that refreshes its navigation bar on every resume and
 * opens Play with the chosen game id.
 */
package com.ralritec.appchinesewordcross5;

import android.content.Intent;
import android.os.Bundle;

import com.ralritec.libFKTZ.AppLevelSelectActivity;

public class LevelSelectActivity extends AppLevelSelectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        appUpdateNavBar();
    }

    @Override
    protected void goSelect(int intGameID) {
        //音效
        appPlaySound(7);
        // The id extra carries intGameID, the same key Home's goContinue uses for the last game.
        Intent intent = new Intent(this, Play.class);
        intent.putExtra("id", intGameID);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
