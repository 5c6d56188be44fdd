/*
 * Robolectric tests of the Home screen. They cover the four numbered menu buttons and where they
 * lead, the update alert when the puzzle table is empty, and the once-a-day ad-wall coins. They
 * also cover the daily bonus with its streak, cap, gap and reset rules, spending coins, the VIP
 * label, the interstitial on every third resume and the sound setting. State lives in FrameConfig
 * and in Robolectric's ShadowLog, whose ADStub entries show which ads were shown. Most tests run
 * the splash first when they need the bundled puzzle table.
 */
package com.ralritec.appchinesewordcross5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;

import com.ralritec.libFKTZ.FrameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Shared with PlayTest: finds the activity's SoundPool through the appSound and soundPool
     * fields, then asks the shadow whether that raw resource was ever played.
     */
    static boolean soundPlayed(Activity activity, int rawID) {
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "appSound"), "soundPool");
        return shadowOf(pool).wasResourcePlayed(rawID);
    }

    private static int coins(Context context) {
        // The spendable balance; GAME_COIN_AD holds a separate total.
        return FrameConfig.getConfigInt(context, "GAME_COIN");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void menuButtonsShowAboveTheBannerAndOpenTheirScreens() {
        SplashTest.runSplash();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Runs pending main-looper work so that layout is done before any location is read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] bar = new int[2];
        home.findViewById(R.id.ui_home_ad_bar).getLocationInWindow(bar);
        for (int id = 1000; id < 1004; id++) {
            View row = (View) home.findViewById(id).getParent();
            int[] at = new int[2];
            row.getLocationInWindow(at);
            assertTrue(row.getHeight() > 0);
            // The bottom edge of each button's row must be no lower than the top edge of the ad
            // bar, so the whole menu sits above the banner.
            assertTrue(at[1] + row.getHeight() <= bar[1]);
        }
        home.findViewById(1000).performClick();
        assertEquals(LevelSelectActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(1002).performClick();
        assertEquals(Help.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Menu 1001 with no last puzzle saved starts nothing and only plays the alert clip.
        home.findViewById(1001).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(soundPlayed(home, R.raw.galert));
        FrameConfig.setConfig(context, "CONFIG_LASTGAMEID", 5);
        home.findViewById(1001).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(Play.class.getName(), play.getComponent().getClassName());
        // Once CONFIG_LASTGAMEID is 5, the same button opens Play with extra id 5.
        assertEquals(5, play.getIntExtra("id", 0));
    }

    @Test
    public void menuOneWithAnEmptyTableAlertsAndStartsTheUpdate() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Home starts an update check when created; this polls up to 50 times, idling 100 ms
        // between checks, until the flag clears.
        for (int i = 0; i < 50 && home.appCheckGameUpdating; i++) {
            StartApp.idle(100);
        }
        assertFalse(home.appCheckGameUpdating);
        // Without the splash the puzzle table is empty, so menu 1000 opens nothing, shows the
        // update alert and sets the update flag again.
        home.findViewById(1000).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(context.getString(R.string.info_update), LevelSelectTest.title(ShadowDialog.getLatestDialog()));
        assertTrue(home.appCheckGameUpdating);
    }

    @Test
    public void menuFourOpensTheAdWallAndGrantsTheAdCoinsOnceADay() {
        SplashTest.runSplash();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        int before = coins(context);
        home.findViewById(1003).performClick();
        // The first ad-wall tap adds 10 to both GAME_COIN and GAME_COIN_AD and logs the wall
        // through ADStub.
        assertEquals(before + 10, coins(context));
        assertEquals(10, FrameConfig.getConfigInt(context, "GAME_COIN_AD"));
        assertTrue(ShadowLog.getLogsForTag("ADStub").get(0).msg.startsWith("app wall shown"));
        home.findViewById(1003).performClick();
        // A second tap on the same day grants nothing more.
        assertEquals(before + 10, coins(context));
    }

    @Test
    public void dailyBonusKeepsItsStreakCapGapAndResetRules() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        long hour = 3600 * 1000L;
        // The last bonus was 13 hours ago and the stored amount is 7: 7 is granted and the next
        // amount becomes 8.
        setBonus(13 * hour, 7);
        int before = coins(context);
        home.appCheckCoinEveryDay();
        assertEquals(before + 7, coins(context));
        assertEquals(8, FrameConfig.getConfigInt(context, "FC_COIN_EVERYDAY_UPDATECOIN"));
        assertEquals(String.format(context.getString(R.string.info_everydaycoinadded), 3, 7), LevelSelectTest.title(ShadowDialog.getLatestDialog()));
        // The grant moved the last-bonus time to now, so calling again at once adds nothing.
        home.appCheckCoinEveryDay();
        assertEquals(before + 7, coins(context));

        // With a stored amount of 50, 50 is granted and the next amount stays 50: the streak is
        // capped there.
        setBonus(13 * hour, 50);
        home.appCheckCoinEveryDay();
        assertEquals(before + 57, coins(context));
        assertEquals(50, FrameConfig.getConfigInt(context, "FC_COIN_EVERYDAY_UPDATECOIN"));

        // After a 40-hour gap only 5 is granted and the next amount drops to 5: 57 + 5 = 62 above
        // the start.
        setBonus(40 * hour, 30);
        home.appCheckCoinEveryDay();
        assertEquals(before + 62, coins(context));
        assertEquals(5, FrameConfig.getConfigInt(context, "FC_COIN_EVERYDAY_UPDATECOIN"));

        // A time that cannot be parsed grants nothing but resets the next amount to 5, and the
        // following call also grants nothing.
        FrameConfig.setConfig(context, "FC_COIN_EVERYDAY_UPDATETIME", "not a time");
        FrameConfig.setConfig(context, "FC_COIN_EVERYDAY_UPDATECOIN", 30);
        home.appCheckCoinEveryDay();
        assertEquals(before + 62, coins(context));
        assertEquals(5, FrameConfig.getConfigInt(context, "FC_COIN_EVERYDAY_UPDATECOIN"));
        home.appCheckCoinEveryDay();
        assertEquals(before + 62, coins(context));
    }

    /**
     * Writes the last-bonus time as now minus ago, in the form time2String makes and string2Time
     * reads back, together with the next amount.
     */
    private void setBonus(long ago, int amount) {
        FrameConfig.setConfig(context, "FC_COIN_EVERYDAY_UPDATETIME", com.ralritec.libFunction.SystemPublic
                .time2String(new java.util.Date(System.currentTimeMillis() - ago)));
        FrameConfig.setConfig(context, "FC_COIN_EVERYDAY_UPDATECOIN", amount);
    }

    @Test
    public void coinUseRefusesATooLowBalance() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        FrameConfig.setConfig(context, "GAME_COIN", 29);
        // 29 coins cannot pay 30: the call returns false and leaves the balance alone.
        assertFalse(home.appUserCoinUse(30));
        assertEquals(29, coins(context));
        // Paying exactly the whole balance succeeds and leaves 0.
        assertTrue(home.appUserCoinUse(29));
        assertEquals(0, coins(context));
    }

    @Test
    public void vipLabelShowsOnceAdCoinsReachTheThreshold() {
        FrameConfig.setConfig(context, "GAME_COIN_AD", 99);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // At 99 ad coins the user label is empty; 100 is the first value that shows VIP.
        assertEquals("", home.uiHomeUserinfo.getText().toString());
        FrameConfig.setConfig(context, "GAME_COIN_AD", 100);
        home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("VIP", home.uiHomeUserinfo.getText().toString());
    }

    @Test
    public void everyThirdResumeOffersTheInterstitialUnlessAdsWaitForWifi() {
        // setup counts as the first resume, so the second pause and resume below is the third
        // resume and the first to show an interstitial.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        controller.pause().resume();
        assertEquals(0, interstitials());
        controller.pause().resume();
        assertEquals(1, interstitials());

        FrameConfig.setConfig(context, "CONFIG_ADWIFI", true);
        // With Wi-Fi-only ads on and no Wi-Fi, three resumes of a new Home show none, and the
        // total stays 1.
        Robolectric.buildActivity(Home.class).setup().pause().resume().pause().resume();
        assertEquals(1, interstitials());
    }

    /**
     * Counts every 'interstitial shown' line that ADStub has logged so far in this test, so the
     * result adds up across activities.
     */
    private static int interstitials() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADStub")) {
            n += item.msg.startsWith("interstitial shown") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void soundsPlayOnlyWhileTheSoundSettingIsOn() {
        FrameConfig.setConfig(context, "CONFIG_SOUND", true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Menu 1002 plays the menu clip while sound is on.
        home.findViewById(1002).performClick();
        assertTrue(soundPlayed(home, R.raw.gmenu));

        FrameConfig.setConfig(context, "CONFIG_SOUND", false);
        // A new Home built after sound is turned off plays nothing on the same tap.
        home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(1002).performClick();
        assertFalse(soundPlayed(home, R.raw.gmenu));
    }
}
