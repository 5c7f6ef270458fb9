package zalbelio.ovp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import contentserver.ContentServer;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): the content server stand-in with its sample data on port 8000, the
 * port of the shipped config.xml, and Login launched under Robolectric, its host. Once the start-up
 * sign-in and downloads are done, it prints what the screen shows. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        try (ContentServer server = new ContentServer(new File(System.getProperty("contentserver.data")), Integer.getInteger("port", 8000))) {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            long quietSince = System.currentTimeMillis();
            int seen = -1;
            while (System.currentTimeMillis() - quietSince < 2000) {
                Screen.waitFor(() -> true);
                if (server.requests().size() != seen) {
                    seen = server.requests().size();
                    quietSince = System.currentTimeMillis();
                }
                Thread.sleep(50);
            }
            show("Categories", Screen.items(login, R.id.category_list));
            show("Second list", Screen.items(login, R.id.second_list));
            show("Third list", Screen.items(login, R.id.thrid_list));
            System.out.println("Latest toast: " + ShadowToast.getTextOfLatestToast());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing())
                System.out.println("Dialog: " + (dialog instanceof AlertDialog
                        ? shadowOf((AlertDialog) dialog).getTitle() : shadowOf(dialog).getTitle()));
        }
    }

    private static void show(String name, List<String> items) {
        System.out.println(name + ": " + items);
    }
}
