/*
 * Drives a playing TV channel through Login's key handler and on-screen controls. Before each test
 * the activity signs in with the sample data and switches to TV mode. A typed number plays a
 * channel after a delay, and an adult one asks for the rating password. The D-pad zaps with
 * wrap-around, and Back stops playback and shows the menu. Other tests cover the pause and resume
 * overlay and the menu shown on a tap or Enter.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.google.android.exoplayer2.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The playback controls and keys. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    private Login login;

    @Before
    public void watchTv() throws Exception {
        login = Screen.signedIn(server, "alice", "secret", "HomeTheater");
        login.findViewById(R.id.TVimageButton).performClick();
    }

    private void press(int keyCode) {
        // Only the key-down event is sent, straight to Login.onKeyDown, because that is where the
        // activity handles keys.
        login.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private int visibility(int id) {
        return login.findViewById(id).getVisibility();
    }

    @Test
    public void aTypedChannelNumberPlaysThatChannelAfterThreeSeconds() {
        press(KeyEvent.KEYCODE_2);
        // The digit shows in the number field at once. Playback waits for the delay.
        assertEquals("2", ((EditText) login.findViewById(R.id.channel_no_input_field)).getText().toString());

        // playing polls with the main looper kept in step with real time, so the delay passes.
        // Channel 2 is world-news, row 1 of the list.
        assertTrue(Screen.source(Screen.playing(login)).endsWith("ch=world-news"));
        assertEquals(View.GONE, visibility(R.id.channel_no_input_field));
    }

    @Test
    public void aTypedAdultChannelPlaysAfterTheRatingPassword() {
        press(KeyEvent.KEYCODE_5);
        // Channel 5 is the adult late-night channel, so a password dialog appears instead of
        // playback.
        Screen.waitFor(() -> Screen.dialog() != null && Screen.dialog().isShowing());

        ((EditText) Screen.dialog().findViewById(R.id.rating_password)).setText("1111");
        Screen.dialog().findViewById(R.id.password_ok).performClick();
        assertTrue(Screen.source(Screen.playing(login)).endsWith("ch=late-night"));
        assertFalse(Screen.dialog().isShowing());
    }

    @Test
    public void upAndDownZapWhilePlayingAndWrapAround() {
        // Row 4 is the last of the five channels. Up from it wraps to row 0, news-one, then goes
        // on to row 1. Down goes back to row 0 and wraps to row 4, late-night.
        Screen.play(login, 4);
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(Screen.source(Screen.playing(login)).endsWith("ch=news-one"));
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(Screen.source(Screen.playing(login)).endsWith("ch=world-news"));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(Screen.source(Screen.playing(login)).endsWith("ch=news-one"));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(Screen.source(Screen.playing(login)).endsWith("ch=late-night"));
    }

    @Test
    public void backStopsTheChannelAndShowsTheMenu() {
        Screen.play(login, 0);
        assertEquals(View.GONE, visibility(R.id.Mainmenubar));

        press(KeyEvent.KEYCODE_BACK);
        // The private player field is read by reflection. After Back it must be null, with the
        // video hidden and the menu bar and categories shown.
        assertNull(ReflectionHelpers.getField(login, "player"));
        assertEquals(View.GONE, visibility(R.id.surface_view));
        assertEquals(View.VISIBLE, visibility(R.id.Mainmenubar));
        assertEquals(View.VISIBLE, visibility(R.id.category_list));
    }

    @Test
    public void pauseShowsTheResumeOverlayWhichResumes() {
        Player player = Screen.play(login, 0);

        // Pausing clears playWhenReady, swaps the button to the resume icon and shows the resume
        // overlay. Clicking the overlay resumes and hides it.
        login.findViewById(R.id.mResumePauseButtonview).performClick();
        assertFalse(player.getPlayWhenReady());
        assertEquals(R.drawable.resume, Screen.imageOf(login, R.id.mResumePauseButtonview));
        assertEquals(View.VISIBLE, visibility(R.id.resume));

        login.findViewById(R.id.resume).performClick();
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.GONE, visibility(R.id.resume));
    }

    @Test
    public void aTapOnTheVideoTogglesTheMenuAndEnterShowsIt() {
        Screen.play(login, 0);
        View video = login.findViewById(R.id.surface_view);

        // Each tap on the video toggles the category list. Enter then brings back the main menu
        // bar.
        tap(video);
        assertEquals(View.VISIBLE, visibility(R.id.category_list));
        tap(video);
        assertEquals(View.GONE, visibility(R.id.category_list));
        press(KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, visibility(R.id.Mainmenubar));
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time count as a tap, not a swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
