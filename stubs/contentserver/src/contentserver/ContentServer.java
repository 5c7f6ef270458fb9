// Stand-in for the content server that Login signs in to (stubs/, see README), which cannot be
// had here. Written from Login's own calls and shared/protocol.md: one request per connection,
// requests encrypted with the protocol's AES (the same key as native-lib) unless they are plain
// GETs, answers built from the data files in stubs/contentserver/data.

package contentserver;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ContentServer implements Closeable {
    private static final byte[] KEY = "OVP-AES-128-KEY!".getBytes(StandardCharsets.US_ASCII);
    private static final String OK = "HTTP/1.1 200 OK\r\n";
    private static final String REFUSED = "HTTP/1.1 403 Forbidden\r\n\r\n";

    /** One account of a service: its passwords, days left and players allowed at once. */
    private static final class Account {
        String service, user, password, ratingPassword;
        int daysLeft, playersAllowed, playersConnected;
    }

    private final File data;
    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "content-server");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Serves the data folder on this machine's loopback address; port 0 takes a free one. */
    public ContentServer(File data, int port) throws IOException {
        this.data = data;
        for (String[] a : table("accounts.txt")) {
            Account account = new Account();
            account.service = a[0];
            account.user = a[1];
            account.password = a[2];
            account.ratingPassword = a[3];
            account.daysLeft = Integer.parseInt(a[4]);
            account.playersAllowed = Integer.parseInt(a[5]);
            accounts.add(account);
        }
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        workers.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    try {
                        workers.execute(() -> serve(client));
                    } catch (RejectedExecutionException e) {
                        serve(client); // accepted while closing: answered all the same
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The path of every request served so far, in order (decrypted where it was encrypted). */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
        workers.shutdown();
    }

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "stubs/contentserver/data");
        ContentServer server = new ContentServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 8000);
        System.out.println("Content server stand-in on 127.0.0.1:" + server.port() + " serving " + data);
        Thread.currentThread().join();
    }

    // ---- the encoding ----

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sealed) + "\r\n";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] sealed = Base64.getDecoder().decode(text.replaceAll("[^A-Za-z0-9+/=]", ""));
            return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- one connection ----

    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            String text = "";
            while (true) {
                int n = in.read(buffer);
                if (n < 0)
                    break;
                received.write(buffer, 0, n);
                text = received.toString(StandardCharsets.ISO_8859_1);
                if (text.startsWith("GET ") ? text.contains("\r\n\r\n") : text.contains("\r\n"))
                    break;
            }
            byte[] reply = text.startsWith("GET ") ? file(firstLine(text)) : answer(decrypt(text));
            OutputStream out = c.getOutputStream();
            out.write(reply);
            out.flush();
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String firstLine(String request) {
        int end = request.indexOf("\r\n");
        return end < 0 ? request : request.substring(0, end);
    }

    /** A plain GET of a picture or media file under the data folder. */
    private byte[] file(String requestLine) throws IOException {
        String path = requestLine.split(" ")[1];
        requests.add(path);
        File f = new File(data, path.split("\\?")[0]).getCanonicalFile();
        if (!f.getPath().startsWith(data.getCanonicalPath() + File.separator) || !f.isFile())
            return "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        byte[] body = Files.readAllBytes(f.toPath());
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        byte[] head = (OK + "Content-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII);
        byte[] reply = new byte[head.length + body.length];
        System.arraycopy(head, 0, reply, 0, head.length);
        System.arraycopy(body, 0, reply, head.length, body.length);
        return reply;
    }

    /** The reply to a decrypted request. */
    private byte[] answer(String request) {
        String line = firstLine(request);
        int start = line.indexOf(" /");
        if (start < 0)
            return bytes(REFUSED);
        String target = line.substring(start + 1);
        if (target.endsWith(" HTTP/1.1"))
            target = target.substring(0, target.length() - " HTTP/1.1".length());
        requests.add(target);
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> p = new HashMap<>();
        if (q >= 0)
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    p.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        String host = "";
        for (String header : request.split("\r\n"))
            if (header.startsWith("Host: "))
                host = header.substring(6);

        if (path.equals("/token/createtokenbased64"))
            return bytes(encrypt(OK + "Content-Type: text/plain\r\n\r\ntoken=" + signIn(p.get("service"), p.get("encrpty")) + "\r\n"));
        if (path.equals("/server/get_service_list"))
            return encryptedList(services());

        Account account;
        synchronized (this) {
            String token = p.getOrDefault("token", "");
            account = tokens.get(token.contains(":") ? token.substring(0, token.indexOf(':')) : token);
        }
        if (account == null)
            return bytes(REFUSED);
        String category = p.getOrDefault("category", "");
        switch (path) {
            case "/token/destroytoken":
                synchronized (this) {
                    tokens.remove(p.get("token"));
                }
                return bytes(OK + "\r\n");
            case "/server/add_player":
                synchronized (this) {
                    if (account.playersConnected >= account.playersAllowed)
                        return bytes(REFUSED);
                    account.playersConnected++;
                }
                return bytes(OK + "\r\n");
            case "/server/del_player":
                synchronized (this) {
                    if (account.playersConnected > 0)
                        account.playersConnected--;
                }
                return bytes(OK + "\r\n");
            case "/server/set_player_mac_address":
                return bytes(OK + "\r\n");
            case "/server/inquery_server_httpport":
                return bytes(OK + "\r\nhttpport=" + port() + "\r\n");
            case "/server/query_user_days_left":
                return bytes(OK + "\r\ndaysleft=" + account.daysLeft + "\r\n");
            case "/server/get_panel_version":
                return bytes(OK + "\r\nversion=1.0\r\n");
            case "/server/check_user_ratings_password":
                String[] credentials = credentials(p.get("encrpty"));
                return bytes(OK + "\r\n" + (credentials[1].equals(account.ratingPassword) ? "1" : "0") + "\r\n");
            case "/server/get_day_epg":
                return plainList(epg(p.get("ch_name"), Integer.parseInt(p.getOrDefault("delta", "0"))));
            case "/server/get_channel_category":
                return encryptedList(categories("channels.txt", 3, true));
            case "/server/get_channel_list":
                return category.isEmpty() ? encryptedList(channels(host, null)) : plainList(channels(host, category));
            case "/server/get_movie_category":
                return encryptedList(categories("movies.txt", 3, false));
            case "/server/get_movie_list":
                return encryptedList(movies(host));
            case "/server/get_series_category":
                return encryptedList(categories("series.txt", 1, false));
            case "/server/get_series_list":
                return encryptedList(series());
            case "/server/get_episode_list":
                return encryptedList(episodes(host));
            default:
                return bytes(REFUSED);
        }
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] plainList(String body) {
        byte[] content = bytes(body);
        return bytes(OK + "Content-Length: " + content.length + "\r\n\r\n" + body);
    }

    private static byte[] encryptedList(String list) {
        String body = encrypt(list);
        return bytes(OK + "Content-Length: " + body.length() + "\r\n\r\n" + body);
    }

    private static String[] credentials(String encoded) {
        String pair = encoded == null ? ":" : new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon < 0 ? new String[] {pair, ""} : new String[] {pair.substring(0, colon), pair.substring(colon + 1)};
    }

    /** A fresh token, "-2" for an unknown user or a wrong password, "-3" for an expired account. */
    private synchronized String signIn(String service, String encoded) {
        String[] credentials = credentials(encoded);
        for (Account account : accounts)
            if (account.service.equals(service) && account.user.equals(credentials[0])) {
                if (!account.password.equals(credentials[1]))
                    return "-2";
                if (account.daysLeft <= 0)
                    return "-3";
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, account);
                return token;
            }
        return "-2";
    }

    // ---- lists, from the data files ----

    /** Lines of a data file split at '|'; blank lines and lines starting with '#' are left out. */
    private List<String[]> table(String name) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8))
                if (!line.isBlank() && !line.startsWith("#"))
                    rows.add(line.split("\\|", -1));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private String services() {
        StringBuilder list = new StringBuilder();
        for (String[] s : table("services.txt"))
            list.append(s[0]).append("\r\n").append(s[1]).append("\r\n").append(s[2]).append("\r\n").append(s[3]).append("\r\n");
        return list.toString();
    }

    private String categories(String file, int column, boolean urlEncoded) {
        Set<String> names = new LinkedHashSet<>();
        for (String[] row : table(file))
            names.add(row[column]);
        StringBuilder list = new StringBuilder();
        for (String name : names)
            list.append("category=").append(urlEncoded ? urlEncode(name) : name).append("\r\n");
        return list.toString();
    }

    private static String urlEncode(String text) {
        StringBuilder out = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xFF);
            if (Character.isLetterOrDigit(c) && c < 128 || "-_.~".indexOf(c) >= 0)
                out.append(c);
            else
                out.append(String.format("%%%02X", b & 0xFF));
        }
        return out.toString();
    }

    /** Media addresses in the data name this server as $HOST, the Host the client asked for. */
    private static String located(String value, String host) {
        return value.replace("$HOST", host);
    }

    /** All channels (with src), or those of one category (without src); "All" names them all. */
    private String channels(String host, String category) {
        StringBuilder list = new StringBuilder();
        for (String[] c : table("channels.txt")) {
            if (category != null && !category.equals("All") && !category.equals(c[3]))
                continue;
            list.append("name=").append(c[0]).append("\r\n");
            if (category == null)
                list.append("src=").append(located(c[1], host)).append("\r\n");
            list.append("icon=").append(c[2]).append("\r\ncategory=").append(c[3]).append("\r\ntype=").append(c[4]).append("\r\n");
        }
        return list.toString();
    }

    private String movies(String host) {
        StringBuilder list = new StringBuilder();
        for (String[] m : table("movies.txt"))
            list.append("name=").append(m[0]).append("\r\nsrc=").append(located(m[1], host)).append("\r\nimg=").append(m[2])
                    .append("\r\ncategory=").append(m[3]).append("\r\nduration=").append(m[4]).append("\r\nbitrate=").append(m[5])
                    .append("\r\ndescription=").append(m[6]).append("\r\n");
        return list.toString();
    }

    private String series() {
        StringBuilder list = new StringBuilder();
        for (String[] s : table("series.txt"))
            list.append("series=").append(s[0]).append("\r\ncategory=").append(s[1]).append("\r\nimg=").append(s[2])
                    .append("\r\nepisode=").append(s[3]).append("\r\ndescription=").append(s[4]).append("\r\n");
        return list.toString();
    }

    private String episodes(String host) {
        StringBuilder list = new StringBuilder();
        for (String[] e : table("episodes.txt"))
            list.append(e[0]).append("\r\n").append(located(e[1], host)).append("\r\n");
        return list.toString();
    }

    /** The channel's programmes on the day delta days from today. */
    private String epg(String channel, int delta) {
        String day = LocalDate.now().plusDays(delta).toString();
        StringBuilder list = new StringBuilder();
        for (String[] e : table("epg.txt"))
            if (e[0].equals(channel) && Integer.parseInt(e[1]) == delta)
                list.append("starttime=").append(day).append(' ').append(e[2]).append("\r\ntitle=").append(e[3])
                        .append("\r\nrec=").append(e[4]).append("\r\n");
        return list.toString();
    }
}
