/*
 * Drives each screen Login opens from its buttons under Robolectric: the account screen, the
 * player choice, the server setting and the VOD player. Every test starts from a Login already
 * signed in as alice through the server rule. Robolectric does not launch started activities, so
 * each test takes Login's intent with getNextStartedActivity, builds the screen from it and hands
 * the screen's result back to Login itself. What Login then does is checked through the paths the
 * server rule logged, the config.xml Login writes in the app's files folder, toasts and further
 * started intents.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The screens Login opens, and what Login does with their results. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * JUnit makes a fresh ScreensTest for each test, so each test gets a new rule; its logged
     * request paths are what signIns and the logout checks search.
     */
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    private Login login;

    @Before
    public void signIn() throws Exception {
        // The expected "Days left: 120" rests on alice's account in the server's sample data.
        login = Screen.signedIn(server, "alice", "secret", "HomeTheater");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole config.xml as Login last wrote it; this throws if Login has not written the
     * file yet.
     */
    private static String config() throws Exception {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.xml").toPath()));
    }

    /**
     * Counting rather than testing for presence lets a test compare a count taken before a result
     * with the count after, so only a new sign-in passes.
     */
    private long signIns() {
        return server.requests().stream().filter(r -> r.startsWith("/token/createtokenbased64")).count();
    }

    @Test
    public void theAccountScreenShowsTheAccountAndItsChangeBringsTheTheaterList() {
        login.findViewById(R.id.UserimageButton).performClick();
        // Taking the intent also keeps it as the request that receiveResult later matches to
        // Login's request code.
        Intent request = shadowOf(login).getNextStartedActivity();
        Provider provider = Robolectric.buildActivity(Provider.class, request).setup().get();
        assertEquals("Service: HomeTheater", text(provider, R.id.provider_service));
        assertEquals("User: alice", text(provider, R.id.provider_user));
        assertEquals("Days left: 120", text(provider, R.id.provider_days));

        provider.findViewById(R.id.provider_change).performClick();
        // Change ends the screen with code 1, not RESULT_OK (which is -1), and Login answers that
        // code by showing the theater list in place of the channels.
        assertEquals(1, shadowOf(provider).getResultCode());
        shadowOf(login).receiveResult(request, 1, null);
        assertEquals(Arrays.asList("United States", "United Kingdom", "Taiwan"), Screen.items(login, R.id.category_list));
    }

    @Test
    public void choosingVlcSavesTheChoiceSignsInAgainAndAsksToInstallIt() throws Exception {
        login.findViewById(R.id.SettingimageButton).performClick();
        Intent request = shadowOf(login).getNextStartedActivity();
        Player_Setting setting = Robolectric.buildActivity(Player_Setting.class, request).setup().get();
        RadioGroup players = (RadioGroup) setting.findViewById(R.id.player_choice);
        // The built-in player is the checked choice for the config that signedIn wrote.
        assertEquals(R.id.player_builtin, players.getCheckedRadioButtonId());

        players.check(R.id.player_vlc);
        setting.findViewById(R.id.player_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Taken before the result is delivered, because the sign-in that the result starts runs
        // without blocking and is awaited below as exactly one more.
        long before = signIns();
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(setting).getResultIntent());

        // Choosing VLC prompts for its install: a toast, then the Play Store page as Login's next
        // started activity.
        assertEquals("Please install VLC...", ShadowToast.getTextOfLatestToast());
        assertEquals("https://play.google.com/store/apps/details?id=org.videolan.vlc",
                shadowOf(login).getNextStartedActivity().getDataString());
        // VLC is saved as 2, the same value the VOD test passes as player_sect to hand a movie to
        // VLC.
        assertTrue(config().contains("<player_setting>2</player_setting>"));
        Screen.waitFor(() -> signIns() == before + 1);
    }

    @Test
    public void theServerSettingSignsOutAndSavesTheServer() throws Exception {
        // The Setting screen is built straight from an intent rather than from a click, with the
        // rule's port as a string extra.
        Intent request = new Intent(login, Setting.class).putExtra("ezserver_ip", "www.mediaportal.example")
                .putExtra("http_port", Integer.toString(server.port()));
        Setting setting = Robolectric.buildActivity(Setting.class, request).setup().get();
        assertEquals(Integer.toString(server.port()), ((EditText) setting.findViewById(R.id.setting_port)).getText().toString());

        setting.findViewById(R.id.setting_ok).performClick();
        Intent result = shadowOf(setting).getResultIntent();
        assertEquals("www.mediaportal.example", result.getStringExtra("ezserver_ip"));
        // No started intent exists for receiveResult to match, so Login's onActivityResult is
        // called by reflection with request code 0. The lookup goes through Activity, which
        // declares the method, and the call still reaches Login's override.
        ReflectionHelpers.callInstanceMethod(Activity.class, login, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, result));

        // This is checked at once, so the del_player request must already be logged when
        // onActivityResult returns, unlike destroytoken.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/server/del_player")));
        // User_Logout sends destroytoken without waiting for the answer
        Screen.waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("/token/destroytoken")));
        assertTrue(config().contains("<ezserver_ip>www.mediaportal.example</ezserver_ip>"));
        // Both the new address and the rule's port end up in config.xml.
        assertTrue(config().contains("<httpport>" + server.port() + "</httpport>"));
    }

    @Test
    public void theVodPlayerPlaysTheMovieOrHandsItToVlc() {
        // The server finds the file by the part before '?', so the movie query only serves to tell
        // this address apart in the assertions.
        String movie = "http://www.mediaportal.example:" + server.port() + "/media/tone.wav?movie=desert-run";
        // A player_sect of "1" keeps the movie in the built-in ExoPlayer view; "2" further down
        // hands it to VLC.
        Intent request = new Intent(login, Ovp_VOD.class).putExtra("movieurl", movie).putExtra("player_sect", "1");
        ActivityController<Ovp_VOD> controller = Robolectric.buildActivity(Ovp_VOD.class, request).setup();
        PlayerView view = (PlayerView) controller.get().findViewById(R.id.vod_view);
        assertEquals(movie, view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        // Play-when-ready together with a state other than idle shows that the player was prepared
        // as well as started.
        assertTrue(view.getPlayer().getPlayWhenReady() && view.getPlayer().getPlaybackState() != Player.STATE_IDLE);
        controller.stop();
        // Stopping the activity must release the player and clear the private player field, which
        // is read here by reflection.
        assertNull(ReflectionHelpers.getField(controller.get(), "player"));

        // putExtra changes request itself, so the same intent with its movie address now asks for
        // VLC.
        Ovp_VOD handedOn = Robolectric.buildActivity(Ovp_VOD.class, request.putExtra("player_sect", "2")).setup().get();
        Intent vlc = shadowOf(handedOn).getNextStartedActivity();
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals(movie, vlc.getDataString());
        // After handing the movie to the VLC package, the VOD screen finishes at once.
        assertTrue(handedOn.isFinishing());
    }
}
