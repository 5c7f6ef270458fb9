/*
 * Starts Login with no account against a port nobody listens on. It checks that the three lists,
 * the TV button and the player view exist. It checks that a leftover ezcontent/channel.txt is
 * deleted while the activity is created. It checks that the failed connection ends in a toast with
 * the category list empty.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import java.io.File;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login starts: its main screen, the ezcontent clean-up, and an unreachable server. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {
    @Test
    public void startsAndReportsAnUnreachableServer() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port. Closing the socket before use makes connections to it
        // fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Empty user and password, and no service element, because the three-argument writeConfig
        // omits it.
        Screen.writeConfig("", "", closedPort);
        File stale = new File(Environment.getExternalStorageDirectory(), "ezcontent/channel.txt");
        // Both calls must succeed so the stale file really exists before Login starts. Otherwise
        // the later exists() check would prove nothing.
        assertTrue(stale.getParentFile().mkdirs() && stale.createNewFile());
        Login login = Robolectric.buildActivity(Login.class).setup().get();

        assertTrue(login.findViewById(R.id.category_list) instanceof ListView);
        assertTrue(login.findViewById(R.id.second_list) instanceof ListView);
        assertTrue(login.findViewById(R.id.thrid_list) instanceof ListView);
        assertEquals(View.VISIBLE, login.findViewById(R.id.TVimageButton).getVisibility());
        assertTrue(login.findViewById(R.id.surface_view) != null);
        // Checked straight after setup(), so the deletion happens during creation, not later in
        // the background.
        assertFalse(stale.exists());

        // The toast comes only after the connection attempt fails off the main thread, so the test
        // polls for it.
        Screen.waitFor(() -> "Restart App after the first installation.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) login.findViewById(R.id.category_list)).getAdapter().getCount());
    }
}
