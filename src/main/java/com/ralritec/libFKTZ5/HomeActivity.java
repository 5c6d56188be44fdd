/*
 * Adds nothing to AppHomeActivity; it is abstract, so the app must supply a concrete subclass.
 */
package com.ralritec.libFKTZ5;

import com.ralritec.libFKTZ.AppHomeActivity;

public abstract class HomeActivity extends AppHomeActivity {
}
