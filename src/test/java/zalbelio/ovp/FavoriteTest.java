/*
 * Drives the favourite button (SearchimageButton) while a TV channel plays. Each click toggles the
 * channel's membership, shows a toast and swaps the icon between favorite_add and favorite_remove.
 * Favourites are kept in favorite.xml in the app's private files, and the Favorites category lists
 * them. Both tests work on rows 0 and 1 of the channel list.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The favourite button while a channel plays, and the Favorites category. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    @Test
    public void removingOneFavouriteKeepsTheOthers() throws Exception {
        Login login = Screen.signedIn(server, "alice", "secret", "HomeTheater");
        // The channel list is filled only in TV mode, which play needs.
        login.findViewById(R.id.TVimageButton).performClick();

        Screen.play(login, 0);
        login.findViewById(R.id.SearchimageButton).performClick();
        assertEquals("News One is added into Favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite_remove, Screen.imageOf(login, R.id.SearchimageButton));

        Screen.play(login, 1);
        login.findViewById(R.id.SearchimageButton).performClick();
        // The second click on the same channel removes it again, so only World News should go.
        login.findViewById(R.id.SearchimageButton).performClick();
        assertEquals("World News is removed from Favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite_add, Screen.imageOf(login, R.id.SearchimageButton));

        Screen.play(login, 0);
        // Replaying row 0 still shows the remove icon, so removing World News left News One in
        // place.
        assertEquals(R.drawable.favorite_remove, Screen.imageOf(login, R.id.SearchimageButton));

        // Category row 1 is Favorites in this sample data. It must list exactly the one channel
        // still marked.
        Screen.click(login, R.id.category_list, 1);
        assertEquals(Collections.singletonList("News One"), Screen.items(login, R.id.second_list));
    }

    @Test
    public void removingAFavouriteKeepsANonAsciiOneBeforeItWhole() throws Exception {
        // A record in the file's own format (tag lines ending in CRLF), with a name whose accented
        // letters take two bytes each in UTF-8.
        String before = "<favorite>T\u00e9l\u00e9 Un</favorite>\r\n<type>live</type>\r\n";
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("favorite.xml", Context.MODE_PRIVATE)) {
            out.write(before.getBytes(StandardCharsets.UTF_8));
        }
        Login login = Screen.signedIn(server, "alice", "secret", "HomeTheater");
        login.findViewById(R.id.TVimageButton).performClick();

        Screen.play(login, 1);
        login.findViewById(R.id.SearchimageButton).performClick();
        login.findViewById(R.id.SearchimageButton).performClick();
        assertEquals("World News is removed from Favorites.", ShadowToast.getTextOfLatestToast());
        // The file must come back byte for byte. Adding and then removing World News must not
        // touch or re-encode the multi-byte entry before it.
        assertEquals(before, new String(Files.readAllBytes(login.getFileStreamPath("favorite.xml").toPath()), StandardCharsets.UTF_8));
    }
}
