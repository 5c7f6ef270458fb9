/*
 * Signs in as alice, opens the movie grid and runs two searches through the search dialog. The
 * first matches a single movie; the second matches none, which empties the grid and shows an
 * "Empty" toast.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching movies by name. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    @Test
    public void theSearchFillsTheGridWithTheMatchingMovies() throws Exception {
        Login login = Screen.signedIn(server, "alice", "secret", "HomeTheater");
        login.findViewById(R.id.MovieimageButton).performClick();
        GridView grid = (GridView) login.findViewById(R.id.gridview);

        search(login, "Train");
        // The grid fills only after the search answer arrives, so the test polls the adapter count
        // instead of checking at once.
        Screen.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("Night Train", Screen.title(Screen.cells(grid).get(0)));

        search(login, "Nothing like it");
        Screen.waitFor(() -> grid.getAdapter().getCount() == 0);
        assertEquals("Empty", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each search opens the dialog again from the search button, types the text and confirms with
     * OK.
     */
    private static void search(Login login, String text) {
        login.findViewById(R.id.SearchimageButton).performClick();
        Dialog dialog = Screen.dialog();
        ((EditText) dialog.findViewById(R.id.search_text)).setText(text);
        dialog.findViewById(R.id.search_ok).performClick();
    }
}
