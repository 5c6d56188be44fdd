/*
 * Robolectric test of app start. It runs the splash activity and takes the intent it started,
 * which must target Home, and the splash must be finishing. It then builds Home from that same
 * intent and checks that its four menu buttons are visible.
 */
package com.ralritec.appchinesewordcross5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensHomeWithFourMenuButtons() {
        Activity loading = Robolectric.buildActivity(Loading.class).setup().get();
        Intent next = StartApp.waitForNext(loading);
        assertNotNull(next);
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());

        Activity home = Robolectric.buildActivity(Home.class, next).setup().get();
        // The menu buttons are found by the plain view ids 1000 to 1003.
        for (int id = 1000; id < 1004; id++) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }
}
