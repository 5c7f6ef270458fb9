/*
 * Checks Login's two sign-out paths against a fresh content server per test, which the JUnit rule
 * opens and closes. Pressing Back once with nothing playing only shows a toast. A second press
 * finishes the activity and sends del_player and destroytoken. Destroying the activity sends the
 * same two requests. requests() lists every path the server has received, so each assertion
 * searches it by prefix.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Back twice with no player signs out and finishes; onDestroy signs out too. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    @Test
    public void backTwiceSignsOutAndFinishes() throws Exception {
        // signedIn returns only after the channel lists and the background list downloads are
        // done, so the Back presses act on a settled screen.
        Login login = Screen.signedIn(server, "alice", "secret", "HomeTheater");

        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press Back button again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Finishing can follow work posted to the main looper, so the test polls instead of
        // checking once.
        Screen.waitFor(login::isFinishing);
        // del_player is checked once, right after finishing, so it must already be recorded by
        // then.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/server/del_player")));
        // User_Logout sends destroytoken without waiting for the answer
        Screen.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("/token/destroytoken")));
    }

    @Test
    public void leavingTheAppSignsOut() throws Exception {
        Screen.writeConfig("alice", "secret", server.port(), "HomeTheater");
        // The controller is kept so the test can destroy the activity itself, which signedIn does
        // not allow.
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        // Waiting for add_player makes sure sign-in reached the server before destroy, so
        // del_player has something to undo.
        Screen.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("/server/add_player")));
        Screen.afterBackgroundWork();

        controller.destroy();
        // Checked right after destroy returns, so del_player must be sent during destruction.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/server/del_player")));
        // User_Logout sends destroytoken without waiting for the answer
        Screen.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("/token/destroytoken")));
    }
}
