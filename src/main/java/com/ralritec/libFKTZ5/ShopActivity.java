package com.ralritec.libFKTZ5;

import com.ralritec.libFKTZ.AppBaseHomeActivity;

/**
 * The shop page.
 */
public class ShopActivity extends AppBaseHomeActivity {
}
