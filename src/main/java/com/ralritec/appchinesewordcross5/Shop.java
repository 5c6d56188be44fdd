/*
 * Shop screen from the library that refreshes its navigation bar on each resume.
 */
package com.ralritec.appchinesewordcross5;

import com.ralritec.libFKTZ5.ShopActivity;

public class  Shop extends ShopActivity {

    @Override
    protected void onResume() {
        super.onResume();
        appUpdateNavBar();
    }
}
