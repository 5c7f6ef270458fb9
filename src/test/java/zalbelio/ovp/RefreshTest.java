/*
 * Refresh takes two presses. The first only warns and leaves ezcontent alone. The second empties
 * the category and channel lists and deletes the cached ezcontent files. It then requests the
 * channel list exactly once more, and the lists fill again.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Two presses of Refresh download everything again. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    @Test
    public void theSecondPressClearsAndDownloadsAgain() throws Exception {
        Login login = Screen.signedIn(server, "alice", "secret", "HomeTheater");
        File stale = new File(Environment.getExternalStorageDirectory(), "ezcontent/stale.jpg");
        // The file is created in ezcontent, which already exists after sign-in, so the test can
        // see whether it gets deleted.
        assertTrue(stale.createNewFile());

        login.findViewById(R.id.RefreshimageButton).performClick();
        assertEquals("Press it again to do update channels, movies and series.", ShadowToast.getTextOfLatestToast());
        assertTrue(stale.exists());

        // Counted before the second press, so the check can require exactly one new channel-list
        // request.
        long listsBefore = server.requests().stream().filter(r -> r.startsWith("/server/get_channel_list")).count();
        login.findViewById(R.id.RefreshimageButton).performClick();
        assertTrue(Screen.items(login, R.id.category_list).isEmpty());
        assertTrue(Screen.items(login, R.id.second_list).isEmpty());
        assertFalse(stale.exists());

        // Five channels in the sample data. Waiting for all of them means the new download has
        // finished.
        Screen.waitFor(() -> Screen.items(login, R.id.second_list).size() == 5);
        assertTrue(Screen.items(login, R.id.category_list).contains("Favorites"));
        assertEquals(listsBefore + 1, server.requests().stream().filter(r -> r.startsWith("/server/get_channel_list")).count());
    }
}
