/*
 * Checks the splash screen's import of the served level data. Served data fills three levels with
 * their questions, records version 1 and opens MainActivity. An unreachable server, or an empty
 * data field, shows a MessageDialog whose positive button retries, and no activity opens. A stored
 * version 1 skips the import, while any other stored version reimports and keeps each question's
 * row id. The tests point the static AppConfig.apiUrl at other endpoints to cause the failures.
 */
package com.renvevo.guessthekpops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvevo.guessthekpops.activities.MainActivity;
import com.renvevo.guessthekpops.activities.SplashActivity;
import com.renvevo.guessthekpops.dialogs.MessageDialog;
import com.renvevo.guessthekpops.database.LevelDao;
import com.renvevo.guessthekpops.database.QuestionDao;
import com.renvevo.guessthekpops.models.UserProfile;
import com.renvevo.guessthekpops.utils.AppConfig;
import com.renvevo.guessthekpops.utils.PrefsStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class SplashActivityTest extends AppTestBase {

    /**
     * The Robolectric application, through which the DAO and prefs singletons are reached.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void assertOpensMain(SplashActivity splash) {
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static Dialog errorDialog() {
        // The error is recognised as a MessageDialog with its positive button shown, the button
        // the retry test clicks.
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof MessageDialog);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.myTextViewPositive).getVisibility());
        return dialog;
    }

    @Test
    public void importsServedLevelsAndOpensMain() throws Exception {
        SplashActivity splash = runSplash();
        assertOpensMain(splash);
        assertTrue(((TextView) splash.findViewById(R.id.tv_loading)).getText().toString().endsWith("100%"));
        assertEquals(3, LevelDao.getInstance(ctx).getAll().size());
        assertEquals(4, QuestionDao.getInstance(ctx).getByLevel(1).size());
        assertEquals(3, QuestionDao.getInstance(ctx).getByLevel(2).size());
        assertEquals(1, PrefsStore.getInstance(ctx).getVersion());
    }

    @Test
    public void noServerShowsErrorAndRetryReachesMain() throws Exception {
        String url = AppConfig.apiUrl;
        // Binding port 0 takes a free port. Closing the socket at the end of the try leaves a port
        // where nothing listens, so the splash's request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.apiUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api.php";
        }
        SplashActivity splash = runSplash();
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The real address is restored before the retry, so the retry succeeds and the test waits
        // until MainActivity is started.
        AppConfig.apiUrl = url;
        errorDialog().findViewById(R.id.myTextViewPositive).performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertOpensMain(splash);
    }

    @Test
    public void emptyDataShowsError() throws Exception {
        // Port 0 lets the JDK server pick a free port, read back from getAddress. The server
        // answers 200 with an empty data field, which must still count as an error.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"data\": \"\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            AppConfig.apiUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
            SplashActivity splash = runSplash();
            errorDialog();
            assertNull(shadowOf(splash).peekNextStartedActivity());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void storedVersionSkipsImport() throws Exception {
        // 1 is the version the served data carries, as the import test shows, so nothing is
        // imported, yet MainActivity still opens.
        PrefsStore.getInstance(ctx).setVersion(1);
        assertOpensMain(runSplash());
        assertEquals(0, LevelDao.getInstance(ctx).getAll().size());
    }

    @Test
    public void newVersionUpdatesRowsInPlace() throws Exception {
        assertOpensMain(runSplash());
        List<Long> before = questionIds();
        // Any stored version other than the served 1 forces a reimport, after which the stored
        // version is 1 again.
        PrefsStore.getInstance(ctx).setVersion(7);
        assertOpensMain(runSplash());
        assertEquals(1, PrefsStore.getInstance(ctx).getVersion());
        assertEquals(3, LevelDao.getInstance(ctx).getAll().size());
        assertEquals(4, QuestionDao.getInstance(ctx).getByLevel(1).size());
        assertEquals(3, QuestionDao.getInstance(ctx).getByLevel(2).size());
        // Equal id lists in the same order show that the rows were updated in place, not deleted
        // and inserted anew.
        assertEquals(before, questionIds());
    }

    private List<Long> questionIds() {
        List<Long> ids = new ArrayList<>();
        for (int level = 1; level <= 3; level++) {
            for (UserProfile q : QuestionDao.getInstance(ctx).getByLevel(level)) {
                ids.add(q.getId());
            }
        }
        return ids;
    }
}
