/*
 * Covers Login's movie mode: a paged GridView of titles and posters, the category list, the start
 * dialog and where it leads, and the rating password for adult titles. Before each test the
 * activity is signed in with the sample data and the Movie button is pressed. Posters load in the
 * background and are cached under ezcontent. Starting a movie opens Ovp_VOD with extras, or a
 * YouTube intent for a YouTube item. Longer titles show cut short with "..", as the expected lists
 * spell out.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Movies. */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    private Login login;
    private GridView grid;

    @Before
    public void movieMode() throws Exception {
        login = Screen.signedIn(server, "alice", "secret", "HomeTheater");
        login.findViewById(R.id.MovieimageButton).performClick();
        grid = (GridView) login.findViewById(R.id.gridview);
    }

    private List<String> titles() {
        // Titles are read from the cell views, so the grid is laid out first.
        return Screen.cells(grid).stream().map(Screen::title).collect(Collectors.toList());
    }

    /**
     * Lays out the grid so the cell exists, clicks it, and confirms the dialog that opens. It
     * returns the next activity intent the login screen started, or null if there is none.
     */
    private Intent start(int cell) {
        Screen.cells(grid);
        shadowOf(grid).performItemClick(cell);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Condition true on the first check: this runs the main looper for one 20 ms step so work
        // posted by the button runs.
        Screen.waitFor(() -> true);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void showsTheCategoriesAndAPageOfTheFirstWithPosters() {
        assertEquals(Arrays.asList("Action", "Drama", "Late 18+"), Screen.items(login, R.id.category_list));
        // The first page holds these eight cells. The swipe test's next page holds two more, so
        // this category has ten movies.
        assertEquals(Arrays.asList("Desert Run", "Iron Harbor", "The Long V..", "Night Train", "Red Canyon", "Skyline",
                "Storm Front", "Fast Lane"), titles());

        ImageView poster = (ImageView) Screen.cells(grid).get(0).findViewById(R.id.grid_image);
        // The poster arrives asynchronously. Once it is shown, a copy is cached under the title's
        // name and the poster path appears in the server's request log.
        Screen.waitFor(() -> poster.getDrawable() != null);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ezcontent/Desert Run.jpg").exists());
        assertTrue(server.requests().contains("/pictures/poster1.png"));
    }

    @Test
    public void aPosterThatFailsToLoadLeavesNoCacheFile() throws Exception {
        // Category row 2 ("Late 18+") has a poster that fails on the server.
        Screen.click(login, R.id.category_list, 2);
        Screen.cells(grid);
        Screen.afterBackgroundWork();

        assertTrue(server.requests().contains("/pictures/midnight.png"));
        // After the failed download, no file is left under that title, so a later run cannot take
        // it for a cached poster.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ezcontent/Midnight Club.jpg").exists());
    }

    @Test
    public void aCategoryClickRefillsTheGrid() {
        Screen.click(login, R.id.category_list, 1);

        // Clicking a category toasts how many movies it holds, here 3, and refills the grid.
        assertEquals("3 movies", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Quiet Gard..", "Trailer Ni..", "../Backsta.."), titles());
        ImageView poster = (ImageView) Screen.cells(grid).get(2).findViewById(R.id.grid_image);
        Screen.waitFor(() -> poster.getDrawable() != null);
    }

    @Test
    public void aVerticalSwipeOrTheDpadPagesTheGrid() {
        // A swipe from y=400 up to y=100 shows the next page, and the opposite swipe returns to
        // the first.
        swipe(400, 100);
        assertEquals(Arrays.asList("Cold Trail", "Last Stand"), titles());
        swipe(100, 400);
        assertEquals("Desert Run", titles().get(0));

        grid.requestFocus();
        // With the grid focused, D-pad down pages forward like the upward swipe.
        login.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(Arrays.asList("Cold Trail", "Last Stand"), titles());

        // Another category starts on its first page, whole.
        Screen.click(login, R.id.category_list, 1);
        assertEquals(Arrays.asList("Quiet Gard..", "Trailer Ni..", "../Backsta.."), titles());
    }

    private void swipe(float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        // Only a down and an up event, 100 ms apart, at the same x. The difference in y alone
        // decides the direction.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, toY, 0));
    }

    @Test
    public void startOpensTheVodPlayerWithTheMovie() {
        Intent vod = start(0);

        assertEquals(Ovp_VOD.class.getName(), vod.getComponent().getClassName());
        // The URL points at the server's media path with a query naming the movie. player_sect is
        // "1" because writeConfig saves player_setting 1.
        assertTrue(vod.getStringExtra("movieurl").endsWith("/media/tone.wav?movie=desert-run"));
        assertEquals("1", vod.getStringExtra("player_sect"));
        assertEquals("90", vod.getStringExtra("duration"));
        assertEquals("1500", vod.getStringExtra("bitrate"));
        assertEquals("Desert Run", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Coming back from the player with RESULT_OK must hide the loading spinner.
        shadowOf(login).receiveResult(vod, android.app.Activity.RESULT_OK, null);
        assertEquals(View.GONE, login.findViewById(R.id.loading_progress_xml).getVisibility());
    }

    @Test
    public void anAdultMovieAsksTheRatingPasswordFirst() {
        Screen.click(login, R.id.category_list, 2);
        Screen.cells(grid);
        // An adult title opens the rating password dialog before any start dialog.
        shadowOf(grid).performItemClick(0);

        ((EditText) Screen.dialog().findViewById(R.id.rating_password)).setText("1111");
        // After "1111" is accepted, the usual start dialog follows. The test waits for it, then
        // confirms it.
        Screen.dialog().findViewById(R.id.password_ok).performClick();
        Screen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> true);
        assertTrue(shadowOf(login).getNextStartedActivity().getStringExtra("movieurl").endsWith("movie=midnight-club"));
    }

    @Test
    public void aYoutubeMovieOpensTheYoutubeIntent() {
        Screen.click(login, R.id.category_list, 1);

        // Row 1 of category 1 is a YouTube item. Confirming it starts an intent for the youtu.be
        // link instead of Ovp_VOD.
        Intent youtube = start(1);
        assertNotNull(youtube);
        assertEquals("https://youtu.be/tRa1lErN1te", youtube.getDataString());
    }
}
