/*
 * Checks the sign-in Login makes on its own at start from a saved config. It covers the channel
 * lists after success, the warning for an account close to expiry, and the toasts and theater list
 * after a refusal. The last test signs dave in once and then starts a second Login, whose
 * add_player is refused.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start-up sign-in with the saved account, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    /**
     * Writes the account and the rule's port into config.xml before Login starts, then returns
     * without waiting, so callers wait on the toast they expect.
     */
    private Login launch(String user, String password) throws Exception {
        Screen.writeConfig(user, password, server.port(), "HomeTheater");
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    @Test
    public void signsInWithTheSavedAccountAndShowsTheChannelsOfAll() throws Exception {
        Login login = Screen.signedIn(server, "alice", "secret", "HomeTheater");

        // "All" is first, and its channel list holds every channel of the sample data.
        assertEquals(Arrays.asList("All", "Favorites", "News", "Sports", "Music", "Adult 18+"), Screen.items(login, R.id.category_list));
        assertEquals(Arrays.asList("News One", "World News", "Sports Live", "Music Clips", "Late Night"), Screen.items(login, R.id.second_list));
        // A successful sign-in also registers this player with the server.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/server/add_player")));
    }

    @Test
    public void warnsWhenSevenDaysOrFewerAreLeft() throws Exception {
        Screen.signedIn(server, "bob", "pass", "HomeTheater");

        // bob's account has five days left, within the seven days the test name gives.
        assertEquals("Your subscription will be expired after 5 days.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedSignInsShowTheTheaterList() throws Exception {
        Login login = launch("alice", "wrong");
        // A wrong password gets token -2 from the server, and Login answers with this toast and
        // the theater list.
        Screen.waitFor(() -> "User Name or Password error.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("United States", "United Kingdom", "Taiwan"), Screen.items(login, R.id.category_list));

        launch("nobody", "secret");
        // An unknown user gets the same text, so the count, which includes the first launch's
        // toast, is what shows a second toast appeared.
        Screen.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("User Name or Password error.", ShadowToast.getTextOfLatestToast());

        Login expired = launch("carol", "pass");
        // An account with no days left gets token -3 and "Time Expired." instead.
        Screen.waitFor(() -> "Time Expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("United States", "United Kingdom", "Taiwan"), Screen.items(expired, R.id.category_list));
    }

    @Test
    public void aSecondPlayerOverTheLimitGetsTheSignInDialog() throws Exception {
        Screen.signedIn(server, "dave", "pass", "HomeTheater");

        // A second Login for dave is over the player limit, so it shows the sign-in dialog for the
        // theater saved in its config.
        launch("dave", "pass");
        Screen.waitFor(() -> "Already Login in another device.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screen.dialog().isShowing());
        assertEquals("Theater: HomeTheater", ((TextView) Screen.dialog().findViewById(R.id.theatername)).getText().toString());
    }
}
