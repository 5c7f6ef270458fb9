/*
 * Signs in and switches Login to the TV lists, then checks what a click or double-click on a
 * channel does. The channel may play in Login's own player, open YouTube, ask for the rating
 * password, or stay unplayed in a theater without a paid subscription. Whether a player was made
 * is read from Login's private player field by reflection, and what plays is read from its media
 * source. Purchases for the subscription test live in the billing client's static list, so they
 * are cleared after every test.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.exoplayer2.Player;
import java.util.Arrays;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Watching TV. */
@RunWith(RobolectricTestRunner.class)
public class TvTest {
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    @After
    public void forgetPurchases() {
        // Without this, a purchase recorded by one test would make StarCinema paid in the tests
        // after it.
        BillingClient.clearPurchases();
    }

    private Login tv(String user, String password, String service) throws Exception {
        Login login = Screen.signedIn(server, user, password, service);
        login.findViewById(R.id.TVimageButton).performClick();
        return login;
    }

    @Test
    public void aCategoryFiltersTheChannelsAndADoubleClickPlaysOne() throws Exception {
        Login login = tv("alice", "secret", "HomeTheater");
        // Position 2 of the categories is News, which leaves the two news channels.
        Screen.click(login, R.id.category_list, 2);
        assertEquals(Arrays.asList("News One", "World News"), Screen.items(login, R.id.second_list));

        Player player = Screen.play(login, 1);
        // Position 1 of the filtered list is World News.
        assertTrue(Screen.source(player).endsWith("/media/tone.wav?ch=world-news"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.surface_view).getVisibility());
        // While a channel plays, the search button shows the add-to-favorites image.
        assertEquals(R.drawable.favorite_add, Screen.imageOf(login, R.id.SearchimageButton));
    }

    @Test
    public void aSingleClickOnlySelects() throws Exception {
        Login login = tv("alice", "secret", "HomeTheater");
        Screen.click(login, R.id.second_list, 0);
        Screen.waitFor(() -> true);

        // A single click only selects: Login shows a hint and makes no player.
        assertEquals("Double Click to watch channels.", ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(login, "player"));
    }

    @Test
    public void aYoutubeChannelOpensTheYoutubeIntent() throws Exception {
        Login login = tv("alice", "secret", "HomeTheater");
        // Position 4 is Music, whose first channel is a YouTube address.
        Screen.click(login, R.id.category_list, 4);
        Screen.doubleClick(login, 0);

        Intent youtube = shadowOf(login).getNextStartedActivity();
        assertEquals("https://youtu.be/mUs1cV1de0", youtube.getDataString());
        // The YouTube channel goes to an outside activity, and no player is made.
        assertNull(ReflectionHelpers.getField(login, "player"));
    }

    @Test
    public void anAdultChannelPlaysOnlyWithTheRatingPassword() throws Exception {
        Login login = tv("alice", "secret", "HomeTheater");
        // Position 5 is Adult 18+, which asks for the rating password before playing.
        Screen.click(login, R.id.category_list, 5);
        Screen.doubleClick(login, 0);
        Dialog dialog = Screen.dialog();
        EditText password = (EditText) dialog.findViewById(R.id.rating_password);

        // The server compares the password with the account's rating password and answers 1 or 0;
        // 9999 is not alice's.
        password.setText("9999");
        dialog.findViewById(R.id.password_ok).performClick();
        Screen.waitFor(() -> "Warning: Rating Password Error".equals(ShadowToast.getTextOfLatestToast()));
        // After the wrong password the dialog stays open, so the same field is reused for the
        // second try.
        assertNull(ReflectionHelpers.getField(login, "player"));

        password.setText("1111");
        dialog.findViewById(R.id.password_ok).performClick();
        assertTrue(Screen.source(Screen.playing(login)).endsWith("ch=late-night"));
        // The right password closes the dialog and plays Late Night.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aSubscriptionTheaterPlaysOnlyWhenPaid() throws Exception {
        // erin's StarCinema account needs a subscription; no purchase is recorded, so the billing
        // query finds none and nothing plays.
        Login unpaid = tv("erin", "pass", "StarCinema");
        Screen.doubleClick(unpaid, 0);
        // Waiting for the progress view to hide ensures Login has finished the unpaid path before
        // the player field is checked.
        Screen.waitFor(() -> unpaid.findViewById(R.id.loading_progress_xml).getVisibility() == View.GONE);
        assertNull(ReflectionHelpers.getField(unpaid, "player"));

        // A recorded auto-renewing purchase lets the next Login, signed in afresh, find a paid
        // subscription.
        BillingClient.recordPurchase(new Purchase(Purchase.PurchaseState.PURCHASED, true, "monthly"));
        Login paid = tv("erin", "pass", "StarCinema");
        assertTrue(Screen.source(Screen.play(paid, 0)).endsWith("ch=news-one"));
    }

    @Test
    public void selectingAChannelShowsItsProgrammesOfTheDay() throws Exception {
        Login login = tv("alice", "secret", "HomeTheater");
        ListView channels = (ListView) login.findViewById(R.id.second_list);
        // The selection listener is called by hand for the first channel, News One, because
        // selecting it is what loads its programmes.
        channels.getOnItemSelectedListener().onItemSelected(channels, null, 0, 0);

        // Exactly one of the day's programmes is expected to carry the " [*] " mark.
        Screen.waitFor(() -> Screen.items(login, R.id.thrid_list).size() == 3);
        assertEquals(Arrays.asList("08:00 Morning News", " [*] 12:00 Midday Report", "19:30 Evening Headlines"),
                Screen.items(login, R.id.thrid_list));
    }
}
