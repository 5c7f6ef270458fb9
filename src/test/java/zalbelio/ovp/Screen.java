/*
 * Shared test helpers. StandIn is a JUnit rule that runs ContentServer on a free port for one test
 * and closes it afterwards. writeConfig writes the config.xml Login reads, and every caller writes
 * it before building Login. signedIn combines both and waits until the lists are loaded. The other
 * helpers drive Robolectric: they run the main looper in step with real time, lay out lists and
 * grids, click rows, and read the player and drawables.
 */
package zalbelio.ovp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import contentserver.ContentServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the content server stand-in, the saved config Login reads, and the screen. */
final class Screen {
    private Screen() {
    }

    /** The content server stand-in with its sample data, on a free port, for one test. */
    static final class StandIn extends ExternalResource {
        private ContentServer server;

        @Override
        protected void before() throws Exception {
            // Data comes from the contentserver.data property, or the default path if unset. Port
            // 0 lets the server take a free port.
            server = new ContentServer(new File(System.getProperty("contentserver.data", "stubs/contentserver/data")), 0);
        }

        @Override
        protected void after() {
            try {
                server.close();
            } catch (IOException e) {
                // after() cannot throw checked exceptions, so an IOException from close is
                // rethrown unchecked.
                throw new UncheckedIOException(e);
            }
        }

        int port() {
            return server.port();
        }

        List<String> requests() {
            return server.requests();
        }
    }

    static void writeConfig(String user, String password, int port) throws Exception {
        writeConfig(user, password, port, "");
    }

    static void writeConfig(String user, String password, int port, String service) throws Exception {
        // Fixed CRLF-separated tags, values not escaped. cur_chno and player_setting are always 1,
        // which is why a started movie gets player_sect "1". The service tag appears only for a
        // non-empty service.
        String xml = "<?xml version='1.0' ?>\r\n<user>" + user + "</user>\r\n<password>" + password
                + "</password>\r\n<httpport>" + port + "</httpport>\r\n<cur_chno>1</cur_chno>\r\n"
                + (service.isEmpty() ? "" : "<service>" + service + "</service>\r\n")
                + "<player_setting>1</player_setting>";
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("config.xml", Context.MODE_PRIVATE)) {
            // getBytes() uses the platform's default charset.
            out.write(xml.getBytes());
        }
    }

    /** Launches Login signed in with a saved account and waits for its channel lists. */
    static Login signedIn(StandIn server, String user, String password, String service) throws Exception {
        writeConfig(user, password, server.port(), service);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The Favorites category together with a non-empty channel list shows the channel download
        // has been handled.
        waitFor(() -> items(login, R.id.category_list).contains("Favorites") && !items(login, R.id.second_list).isEmpty());
        afterBackgroundWork();
        return login;
    }

    /** Waits for the AsyncTasks queued so far (the movie and series lists after sign-in). */
    static void afterBackgroundWork() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one after another, so the countdown runs only after every
        // task queued before it. A timeout is not reported, and the wait just ends after 20 s.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(20, TimeUnit.SECONDS);
        // One looper pass then delivers results the finished tasks posted to the main thread.
        waitFor(() -> true);
    }

    /** Lays out a grid on screen and gives its cell views. */
    static List<View> cells(GridView grid) {
        // Without populateItems the GridView has no child views and getChildCount is 0.
        shadowOf(grid).populateItems();
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            cells.add(grid.getChildAt(i));
        return cells;
    }

    static String title(View cell) {
        return ((TextView) cell.findViewById(R.id.grid_text)).getText().toString();
    }

    /** What a list on Login's screen shows. */
    static List<String> items(Login login, int list) {
        List<String> shown = new ArrayList<>();
        Adapter adapter = ((ListView) login.findViewById(list)).getAdapter();
        // A list with no adapter yet gives an empty result.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            shown.add(String.valueOf(adapter.getItem(i)));
        return shown;
    }

    /** Moves the selection to a row of a list on Login's screen and clicks it, as the D-pad does. */
    static void click(Login login, int list, int position) {
        ListView view = (ListView) login.findViewById(list);
        view.setSelection(position);
        // The list is laid out and the looper idled after the selection, so the clicked row's view
        // exists before the click.
        shadowOf(view).populateItems();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(view).performItemClick(position);
    }

    /** Two clicks on a channel well within Login's 300 ms double-click window. */
    static void doubleClick(Login login, int position) {
        click(login, R.id.second_list, position);
        // The second click comes right after the first, with no looper time in between.
        shadowOf((ListView) login.findViewById(R.id.second_list)).performItemClick(position);
    }

    /** The player Login's player view shows, once it plays; a double click on the row plays it. */
    static Player play(Login login, int position) {
        doubleClick(login, position);
        return playing(login);
    }

    static Player playing(Login login) {
        PlayerView view = (PlayerView) login.findViewById(R.id.surface_view);
        // Waiting for isPlaying, not just for a player being attached, so the source is loaded and
        // running.
        waitFor(() -> view.getPlayer() != null && view.getPlayer().isPlaying());
        return view.getPlayer();
    }

    static String source(Player player) {
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    static int imageOf(Login login, int button) {
        // Gives the resource id the drawable was made from, for comparison with R.drawable values.
        return shadowOf(((ImageView) login.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Runs the main looper, its clock kept with real time (ExoPlayer's playback thread waits on
     * it), until the condition holds; fails after 20 seconds.
     */
    static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of 20000 ms. Each round advances the looper 20 ms and then sleeps
        // 20 ms of real time, so looper time and real time stay roughly in step. The condition is
        // checked after idling, so a condition that is always true takes one round.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
