/*
 * Checks Login's JNI encryption methods against ContentServer's Java encrypt and decrypt, the same
 * pair the tests' server uses on the wire. The activity is only built, never created, because
 * these methods need no screen or lifecycle. Lengths are passed as decimal strings.
 */
package zalbelio.ovp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import contentserver.ContentServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** native-lib: the protocol's encoding, as Login's requests and replies use it. */
@RunWith(RobolectricTestRunner.class)
public class NativeLibTest {
    private final Login login = Robolectric.buildActivity(Login.class).get();

    @Test
    public void encryptsTheFirstLengthCharsAndEndsTheRequestLine() {
        // The length "5" limits encryption to "hello", the first five characters of "hello,
        // world". The result still ends with CRLF as a request line.
        String request = login.JNIAESEncrypt("5", "hello, world");

        assertTrue(request.endsWith("\r\n"));
        assertEquals("hello", ContentServer.decrypt(request));
    }

    @Test
    public void decryptsABufferWithLineBreaksAndUnusedBytes() {
        String reply = ContentServer.encrypt("HTTP/1.1 200 OK\r\n\r\ntoken=abc\r\n") + "\0\0\0";
        // The length counts the three trailing NULs too: the whole buffer is passed, and the plain
        // reply must come back without them.
        String length = Integer.toString(reply.length());

        // Both the byte and the String form must keep the reply's CRLF line breaks.
        assertEquals("HTTP/1.1 200 OK\r\n\r\ntoken=abc\r\n", new String(login.JNIAESDecryptByte(length, reply)));
        assertEquals("HTTP/1.1 200 OK\r\n\r\ntoken=abc\r\n", login.JNIAESDecrypt(length, reply));
    }

    @Test
    public void givesNothingForTextThatDoesNotDecrypt() {
        // Plain text that is not ciphertext gives an empty array. A zero length with empty input
        // gives an empty string.
        assertEquals(0, login.JNIAESDecryptByte("24", "HTTP/1.1 403 Forbidden\r\n").length);
        assertEquals("", login.JNIAESDecrypt("0", ""));
    }
}
