/*
 * Tests Home's puzzle update against GameServer on port 8690. A first Home stores the served
 * puzzles and a second adds none; a server answering 500 on /games is asked only once; and with no
 * server, an error dialog is shown. Each case waits on waitForUpdate before checking.
 */
package com.ralritec.appchinesewordcross5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralritec.libFKTZ.DatabaseHandler;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Polls for up to 100 rounds of StartApp.idle(100). The test fails if Home is still updating
     * after that, so the assertions that follow always see a finished round.
     */
    private static void waitForUpdate(Home home) {
        for (int i = 0; i < 100 && home.appCheckGameUpdating; i++) {
            StartApp.idle(100);
        }
        assertFalse(home.appCheckGameUpdating);
    }

    @Test
    public void homeFetchesTheServersNewPuzzlesOnce() throws Exception {
        // The path is relative to the working directory, so this test must run from the project's
        // root.
        HttpServer server = GameServer.start(8690, Paths.get("stubs/server/games.json"));
        try {
            SplashTest.runSplash();
            waitForUpdate(Robolectric.buildActivity(Home.class).setup().get());
            DatabaseHandler db = new DatabaseHandler(context);
            assertEquals(30, db.getGameItemCount());
            String letter = db.getGameItem(30).getLetter();
            assertTrue(letter.contains("|") && !letter.contains(","));

            // A second Home against the same server must leave the count at 30, so puzzles already
            // stored are neither fetched nor added again.
            waitForUpdate(Robolectric.buildActivity(Home.class).setup().get());
            assertEquals(30, db.getGameItemCount());
            db.close();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aServerThatFailsToHandOutPuzzlesIsAskedOnceAndTheRoundEnds() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        HttpServer server = GameServer.start(8690, Paths.get("stubs/server/games.json"));
        // Swaps in a /games handler that counts calls and answers 500 with no body (length -1).
        // /lastid is still served from the file.
        server.removeContext("/games");
        server.createContext("/games", exchange -> {
            asked.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            waitForUpdate(Robolectric.buildActivity(Home.class).setup().get());
            // Exactly one request shows that Home does not retry the failed batch within the
            // round, and waitForUpdate has already confirmed that the round ended.
            assertEquals(1, asked.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withNoServerTheUserIsToldTheUpdateFailed() {
        // No server is started on the port, so the update cannot connect. The latest dialog's
        // title must then be info_update_error.
        waitForUpdate(Robolectric.buildActivity(Home.class).setup().get());
        assertEquals(context.getString(R.string.info_update_error), LevelSelectTest.title(ShadowDialog.getLatestDialog()));
    }
}
