package com.ralritec.libFKTZ5;

import android.os.Bundle;

import com.ralritec.libFKTZ.AppBaseHomeActivity;

/**
 * The shop page: its title under the nav bar, which shows the coins. Nothing is sold.
 */
public class ShopActivity extends AppBaseHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appShowPage(R.layout.libfktz_page_shop);
    }
}
