/*
 * Drives the app through Robolectric from its launcher intent. open builds and prints each
 * activity, waitForNext polls the queue of started intents, idle advances real time and the main
 * looper together, and print walks an activity's views and dialogs through collectTexts. start
 * chains these steps: the loading screen hands its intent to Home, Home is clicked through to the
 * level list, and the level list's database rows pick which puzzle opens.
 */
package com.ralritec.appchinesewordcross5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralritec.libFKTZ.AppBaseActivity;
import com.ralritec.libFKTZ.DatabaseHandler;
import com.ralritec.libFKTZ.GameItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a user would: the launcher activity of the manifest, then each screen its
 * intents lead to, printing every screen's name and texts. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity loading = open(intent);
        // Home is built from the intent the loading screen queued rather than through open, so the
        // test holds it typed as Home and can read appCheckGameUpdating.
        Home home = Robolectric.buildActivity(Home.class, waitForNext(loading)).setup().get();
        // Lets the puzzle update from the game server end, then plays as a user would: Play,
        // then the last open puzzle.
        for (int i = 0; i < 100 && home.appCheckGameUpdating; i++) {
            idle(100);
        }
        print(home);
        // The click only queues the next intent, because Robolectric records started activities
        // instead of launching them. open then builds that activity by hand.
        home.findViewById(1000).performClick();
        Activity levels = open(shadowOf(home).getNextStartedActivity());
        // Starting at 1 means the first puzzle is still chosen when no row has status 0.
        int last = 1;
        List<Integer> locked = new ArrayList<Integer>();
        for (GameItem item : new DatabaseHandler(levels).getAllGameItems()) {
            // Keeps the id of the last row with status 0 in list order. For example, rows (1,0),
            // (2,0), (3,1) give last = 2 and locked = [3]. A status other than 0 or 1 counts for
            // neither.
            last = item.getStatusLock() == 0 ? item.getId() : last;
            if (item.getStatusLock() == 1) {
                locked.add(item.getId());
            }
        }
        System.out.println("   locked: " + locked);
        // The button for puzzle id N is found as uiIDStart2 + N, so last = 2 clicks uiIDStart2 +
        // 2.
        levels.findViewById(AppBaseActivity.uiIDStart2 + last).performClick();
        open(shadowOf(levels).getNextStartedActivity());
    }

    /** Starts the activity that the intent names and prints its screen. */
    static Activity open(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            // ClassNotFoundException is wrapped so that callers need no throws clause.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Lets work posted during setup run before the screen is read.
            idle(300);
            print(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the app's threads and timers run until the activity starts another, or 10 s pass. */
    static Intent waitForNext(Activity activity) {
        // Checks the queue before each wait, so an activity that has already been started returns
        // at once. 100 rounds of 100 ms make the 10 s limit, and the method returns null after
        // that.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(100);
        }
        return null;
    }

    /**
     * Sleeps half the span in real time so that background threads can progress, then moves the
     * main looper's clock by the full span and runs whatever falls due. idle(100) sleeps 50 ms and
     * advances 100 ms. An interrupt is re-flagged rather than thrown.
     */
    static void idle(long millis) {
        try {
            Thread.sleep(millis / 2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // Newlines inside texts become " / " so each screen prints on one line.
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts.toString().replace("\n", " / "));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing whose wrapped base context is this activity are printed,
            // so dialogs of earlier screens are left out.
            if (dialog.isShowing() && ((ContextWrapper) dialog.getContext()).getBaseContext() == activity) {
                List<String> dialogTexts = new ArrayList<String>();
                collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
                System.out.println("   dialog: " + dialogTexts);
            }
        }
    }

    /**
     * Pre-order walk. A view that is not VISIBLE is skipped together with all its children. A
     * Button is a TextView, so one with text adds its text. Only an empty Button falls to the else
     * branch and adds a label such as "[Button 1000]".
     */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.widget.Button) {
            texts.add("[" + view.getClass().getSimpleName() + " " + view.getId() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
