/*
 * Starts each test from a config with no user or password, so Login's start-up sign-in fails and
 * shows the theater list; the theater button then opens that list. The category list holds
 * countries, the second list the services of the chosen country, and the third list the
 * description of a selected service. Tapping a service signs in, either at once or through a
 * dialog that takes the user and password and saves them to config.xml.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a theater from the theater list and signing in to it. */
@RunWith(RobolectricTestRunner.class)
public class TheaterTest {
    @Rule
    public final Screen.StandIn server = new Screen.StandIn();

    private Login login;

    @Before
    public void startWithoutAccount() throws Exception {
        // This writeConfig call gives no service.
        Screen.writeConfig("", "", server.port());
        login = Robolectric.buildActivity(Login.class).setup().get();
        // Taiwan appearing means the refused sign-in has already filled the theater list.
        Screen.waitFor(() -> Screen.items(login, R.id.category_list).contains("Taiwan"));
        login.findViewById(R.id.TheaterimageButton).performClick();
    }

    private ListView list(int id) {
        return (ListView) login.findViewById(id);
    }

    @Test
    public void listsCountriesByNameAndTheServicesOfEach() {
        assertEquals(Arrays.asList("United States", "United Kingdom", "Taiwan"), Screen.items(login, R.id.category_list));
        // Before any tap, the services shown are those of the first country.
        assertEquals(Arrays.asList("FreeTV", "StarCinema"), Screen.items(login, R.id.second_list));

        shadowOf(list(R.id.category_list)).performItemClick(2);
        assertEquals(Collections.singletonList("AsiaView"), Screen.items(login, R.id.second_list));

        // Selection and click are separate listeners; calling the selection listener by hand shows
        // the chosen service's description in the third list.
        list(R.id.second_list).getOnItemSelectedListener().onItemSelected(list(R.id.second_list), null, 0, 0);
        assertEquals(Collections.singletonList("Channels and movies from Asia."), Screen.items(login, R.id.thrid_list));
    }

    @Test
    public void aFreeTheaterSignsInAsFree() {
        // FreeTV, the first service of the first country, signs in without asking for an account.
        shadowOf(list(R.id.second_list)).performItemClick(0);

        // Favorites appears only in the channel categories of a signed-in Login, so it marks the
        // sign-in as done.
        Screen.waitFor(() -> Screen.items(login, R.id.category_list).contains("Favorites"));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/server/add_player")));
    }

    @Test
    public void anotherTheaterSignsInThroughTheDialogAndSavesTheAccount() throws Exception {
        shadowOf(list(R.id.category_list)).performItemClick(1);
        // The first service of the United Kingdom needs an account, so the tap opens the sign-in
        // dialog named after it.
        shadowOf(list(R.id.second_list)).performItemClick(0);

        Dialog dialog = Screen.dialog();
        assertEquals("Theater: HomeTheater", ((TextView) dialog.findViewById(R.id.theatername)).getText().toString());
        ((EditText) dialog.findViewById(R.id.rating_username)).setText("alice");
        ((EditText) dialog.findViewById(R.id.rating_password)).setText("secret");
        dialog.findViewById(R.id.password_ok).performClick();

        // News One showing means the dialog's sign-in succeeded before the saved account is
        // checked.
        Screen.waitFor(() -> Screen.items(login, R.id.second_list).contains("News One"));
        String config = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.xml").toPath()));
        assertTrue(config.contains("<user>alice</user>") && config.contains("<password>secret</password>"));
        assertTrue(config.contains("<service>HomeTheater</service>"));
    }
}
