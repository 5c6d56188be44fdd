/*
 * Tests the WeChat hooks against the stub SDK. WXEntryActivity shows a toast for each response
 * code and finishes. Loading logs the app's WeChat id under tag "70Apps" only once a
 * com.tencent.mm package is installed. Help and Play open whether or not their intent carries the
 * response extra.
 */
package com.ralritec.appchinesewordcross5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ralritec.appchinesewordcross5.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void responseShowsItsStatusAndCloses() {
        // Codes and texts pair by index. -1 is none of ErrCode's constants, so it must map to the
        // unknown status.
        int[] codes = {0, -2, -4, -1};
        int[] texts = {R.string.wx_status_ok, R.string.wx_status_cancel, R.string.wx_status_deny,
                R.string.wx_status_unknown};
        for (int i = 0; i < codes.length; i++) {
            // The extra makes the stub's handleIntent treat the intent as a WeChat response
            // carrying that code.
            Intent intent = new Intent(context, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_ERR_CODE, codes[i]);
            Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
            assertEquals(context.getString(texts[i]), ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }

        // With no extra, handleIntent returns false. The activity must still finish, and the toast
        // count staying at four shows it added no toast.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(codes.length, ShadowToast.shownToastCount());
    }

    @Test
    public void registersAtStartOnlyWithWeChatAndHelpAndPlayOpenEitherWay() {
        // waitForNext lets Loading run until it starts its next screen, so its startup logging has
        // already happened.
        StartApp.waitForNext(Robolectric.buildActivity(Loading.class).setup().get());
        // Logs build up over the whole test, so this check must come before WeChat is installed.
        assertFalse(loggedWXID());
        openHelpAndPlay();

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing the package makes getPackageInfo("com.tencent.mm") succeed, which turns the
        // stub's isWXAppInstalled to true.
        shadowOf(context.getPackageManager()).installPackage(weChat);
        StartApp.waitForNext(Robolectric.buildActivity(Loading.class).setup().get());
        assertTrue(loggedWXID());
        openHelpAndPlay();
    }

    private boolean loggedWXID() {
        // Matches only the exact message "WX_ID:" followed by the sdk_wx_id string, in any entry
        // under the tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("70Apps")) {
            if (item.msg.equals("WX_ID:" + context.getString(R.string.sdk_wx_id))) {
                return true;
            }
        }
        return false;
    }

    private void openHelpAndPlay() {
        openHelpAndPlay(new Intent());
        openHelpAndPlay(new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
    }

    /**
     * new Intent(intent) copies the extras, so Help and Play each get their own intent, aimed by
     * setClass. The sound button check confirms that Help's layout was set.
     */
    private void openHelpAndPlay(Intent intent) {
        Help help = Robolectric.buildActivity(Help.class, new Intent(intent).setClass(context, Help.class)).setup().get();
        assertNotNull(help.findViewById(R.id.ui_button_sound));
        assertFalse(help.isFinishing());
        Play play = Robolectric.buildActivity(Play.class, new Intent(intent).setClass(context, Play.class).putExtra("id", 1)).setup().get();
        assertFalse(play.isFinishing());
    }
}
