package zalbelio.ovp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: the saved config Login reads at start, and waiting for its background work. */
final class Screen {
    private Screen() {
    }

    static void writeConfig(String user, String password, int port) throws Exception {
        writeConfig(user, password, port, "");
    }

    static void writeConfig(String user, String password, int port, String service) throws Exception {
        String xml = "<?xml version='1.0' ?>\r\n<user>" + user + "</user>\r\n<password>" + password
                + "</password>\r\n<httpport>" + port + "</httpport>\r\n<cur_chno>1</cur_chno>\r\n"
                + (service.isEmpty() ? "" : "<service>" + service + "</service>\r\n")
                + "<player_setting>1</player_setting>";
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("config.xml", Context.MODE_PRIVATE)) {
            out.write(xml.getBytes());
        }
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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
