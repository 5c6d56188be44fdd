/*
 * Once loading is done, opens Home with a fade and finishes, so Back from Home does not come back
 * here.
 */
package com.ralritec.appchinesewordcross5;

import android.content.Intent;

import com.ralritec.libFKTZ.AppLoadingActivity;

public class Loading extends AppLoadingActivity {

    @Override
    protected void goNext() {
        startActivity(new Intent(this, Home.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
