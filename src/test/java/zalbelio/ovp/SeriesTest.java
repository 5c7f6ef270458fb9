/*
 * Opens the series grid for alice, checks its categories and first series, then taps that series
 * to get its episode dialog. The episodes are labelled season by season, so position 3 is S02 E01.
 * Tapping it must start Ovp_VOD from Login with that episode's media address.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import java.util.Arrays;
import java.util.stream.Collectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Series and their episodes. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    @Test
    public void anEpisodeOfASeriesOpensTheVodPlayer() throws Exception {
        Login login = Screen.signedIn(server, "alice", "secret", "HomeTheater");
        login.findViewById(R.id.SeriesimageButton).performClick();
        assertEquals(Arrays.asList("Documentary", "Drama"), Screen.items(login, R.id.category_list));
        GridView grid = (GridView) login.findViewById(R.id.gridview);
        assertEquals("Ocean Tales", Screen.title(Screen.cells(grid).get(0)));

        // A tap on the first series shows its description and episode grid in a dialog rather than
        // starting a screen.
        shadowOf(grid).performItemClick(0);
        Dialog episodes = Screen.dialog();
        assertEquals("Life under the sea, two seasons.",
                ((TextView) episodes.findViewById(R.id.series_description)).getText().toString());
        GridView cells = (GridView) episodes.findViewById(R.id.episodegridview);
        assertEquals(Arrays.asList("S01 E01", "S01 E02", "S01 E03", "S02 E01", "S02 E02"),
                Screen.cells(cells).stream().map(Screen::title).collect(Collectors.toList()));

        shadowOf(cells).performItemClick(3);
        Intent vod = shadowOf(login).getNextStartedActivity();
        assertEquals(Ovp_VOD.class.getName(), vod.getComponent().getClassName());
        // Only the end is compared, because the host and port in front come from the server rule.
        assertTrue(vod.getStringExtra("movieurl").endsWith("/media/tone.wav?episode=ocean-s02e01"));
    }
}
