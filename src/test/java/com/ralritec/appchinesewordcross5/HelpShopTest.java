/*
 * Robolectric tests of the settings screen and the shop. Settings go through FrameConfig on the
 * application context, so a switch flipped in Help is read by any Home or Shop built afterwards in
 * the same test. One test checks that the sound switch acts on the running activity. One checks
 * that the Wi-Fi-only ad switch hides the Home banner unless Wi-Fi is active. One follows the coin
 * button into the shop, whose label tracks the balance and VIP state.
 */
package com.ralritec.appchinesewordcross5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.qq.e.ads.banner.BannerView;
import com.ralritec.libFKTZ.AppBaseActivity;
import com.ralritec.libFKTZ.FrameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelpShopTest {
    /**
     * Config written through this context is what every activity built in the test reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void soundSwitchTakesEffectAtOnce() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        Switch sound = (Switch) help.findViewById(R.id.ui_button_sound);
        // The switch starts unchecked, so the first click turns sound on.
        assertFalse(sound.isChecked());
        // Reaches the private SoundPool inside the activity's appSound helper by reflection so
        // that the shadow can count playbacks; both field names must stay as they are.
        SoundPool pool = ReflectionHelpers.getField(
                ReflectionHelpers.getField(help, "appSound"), "soundPool");

        sound.performClick();
        assertTrue(FrameConfig.getConfigBoolean(context, "CONFIG_SOUND"));
        help.appBack();
        // appBack plays the back clip (pop) while sound is on, so one playback is recorded.
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.pop).size());

        sound.performClick();
        assertFalse(FrameConfig.getConfigBoolean(context, "CONFIG_SOUND"));
        help.appBack();
        // The count stays at 1 because the switch took effect at once, without rebuilding Help.
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.pop).size());
    }

    @Test
    public void wifiOnlyAdsHideHomeBannerOffWifi() {
        // With no Wi-Fi network set and the default setting, Home shows a banner.
        assertTrue(hasBanner());
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        help.findViewById(R.id.ui_button_adwifi).performClick();
        assertTrue(((Switch) help.findViewById(R.id.ui_button_adwifi)).isChecked());
        // hasBanner builds a new Home, which reads the Wi-Fi-only setting that was just saved.
        assertFalse(hasBanner());

        // On Wi-Fi the banner shows again.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager now reports a connected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(hasBanner());
    }

    private boolean hasBanner() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ViewGroup bar = (ViewGroup) home.findViewById(R.id.ui_home_ad_bar);
        // True only when the ad bar holds exactly one child and that child is a BannerView.
        return bar.getChildCount() == 1 && bar.getChildAt(0) instanceof BannerView;
    }

    @Test
    public void coinButtonOpensShopWhoseBalanceFollowsChanges() {
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        help.findViewById(R.id.ui_nav_button_user).performClick();
        // The started intent is only recorded, not run; the Shop below is built from it.
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(Shop.class.getName(), next.getComponent().getClassName());

        ActivityController<Shop> controller = Robolectric.buildActivity(Shop.class, next).setup();
        Shop shop = controller.get();
        TextView coins = (TextView) shop.findViewById(R.id.ui_nav_button_user);
        // The label is '金币 ' followed by GAME_COIN, which is 0 in a fresh config.
        assertEquals("金币 0", coins.getText().toString());
        assertEquals("金币商店", ((TextView) shop.findViewById(R.id.ui_page_center_title)).getText().toString());

        FrameConfig.setConfig(context, "GAME_COIN", 25);
        // Pause and then resume make the Shop read the balance again, so 25 shows on the same
        // view.
        controller.pause().resume();
        assertEquals("金币 25", coins.getText().toString());

        // Enough coins from ads make a VIP.
        FrameConfig.setConfig(context, "GAME_COIN_AD", 100);
        // A newly built Shop reads GAME_COIN_AD of 100 and puts 'VIP ' before the balance.
        Shop vipShop = Robolectric.buildActivity(Shop.class).setup().get();
        assertEquals("VIP 金币 25", ((TextView) vipShop.findViewById(R.id.ui_nav_button_user)).getText().toString());

        vipShop.findViewById(R.id.ui_nav_button_back).performClick();
        // The nav back button finishes the shop.
        assertTrue(vipShop.isFinishing());
    }
}
