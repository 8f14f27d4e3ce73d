/*
 * Replacement for the app's back-end (the real one can't be had here). It answers the app's API
 * under api/v2/, its pages under api/v2/pages/, and the images, chat, quick-link and social pages
 * that its data links to, on a free port of 127.0.0.1. The app's host names stay: runs and tests
 * point the app here with the JVM settings http.proxyHost and http.proxyPort, and for https with
 * https.proxyHost and https.proxyPort, whose CONNECT tunnels end at a TLS side of this server with a
 * certificate made by keytool for the app's host names, which only this JVM trusts. The server
 * answers by path whatever the Host. All state is in memory; the catalogue, seeded reviews and the
 * welcome message come from seed.json beside it. Verification codes, which the real back-end sends
 * by SMS or e-mail, are written to this server's log instead.
 */
package in.taldenor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The public lists and maps are the server's whole state, and tests read them directly. Tests
 * drive or check the app through sendMessage, findUser, lastCodeSentTo and setAppVersion.
 * Plain-http requests and requests arriving through the TLS side go to the same handler, so both
 * share this state.
 */
public class ReplacementServer {
    /**
     * Rows per page of inbox and review lists: page 2 holds rows 10 to 19, counting from 0.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Prefix of every API path. Dispatch splits what follows into a call name and an optional id,
     * so /api/v2/mark_as_read/7 gives name mark_as_read and id 7.
     */
    private static final String API = "/api/v2/";
    /**
     * Keys of seed.json's catalogue that sync answers carry, in this order. For a full answer, a
     * key absent from the seed is sent as null.
     */
    private static final String[] CATALOGUE_LISTS = { "country", "category", "business", "customer_care_header",
            "customer_care_info", "business_quick_link", "business_social_media", "social_media_type", "social_share" };

    /**
     * One signed-up account; apiKey is what the app sends back in the Token header. The
     * package-private fields are working state of the sign-up, profile-change and sync flows.
     */
    public static class User {
        public String apiKey;
        public String provider;
        public String fullName;
        public String email;
        public boolean emailVerified;
        public String phone;
        public String callingCode;
        public String countryShortCode;
        public String deviceTypeId;
        public boolean phoneVerified;
        /**
         * The code the phone must echo to verify_code; it is set again on every sign-up or resend,
         * and cleared once verified.
         */
        String signUpCode;
        /**
         * The form of the latest update_user_profile call, with its generated code under "code".
         * Each call replaces it, so only the latest request can be confirmed.
         */
        Map<String, String> pendingChange;
        /**
         * Set at sign-up and by update_last_sync_date. While it is null, a signed-in sync_app_data
         * sends the full catalogue; otherwise it sends empty lists.
         */
        public Long lastSyncAt;
        /**
         * Time of the last signed-in sync_app_data answer. update_last_sync_date copies it into
         * lastSyncAt, so the sync counts from when the data was sent, not from when it was
         * confirmed.
         */
        Long pendingSyncAt;
        public Long lastVisitAt;
        public double lastLatitude;
        public double lastLongitude;
        /** business id → delete flag */
        public final Map<Integer, Integer> favourites = new TreeMap<Integer, Integer>();
    }

    /**
     * user is null for reviews seeded from seed.json. userName is copied when the review is
     * posted, so a later change of the profile name does not alter older reviews.
     */
    public static class Review {
        public User user;
        public int businessId;
        public String userName;
        public String text;
        /**
         * Milliseconds since the epoch, used both for sorting and for display.
         */
        public long time;
    }

    /**
     * id is the message's place in messages plus 1, set by sendMessage. Deleted messages stay in
     * the list, hidden from the inbox and counts, so ids never repeat.
     */
    public static class Message {
        public int id;
        public User user;
        public String subject;
        public String html;
        public long sentAt;
        /**
         * A message is unread from the moment it is sent until mark_as_read.
         */
        public boolean unread = true;
        public boolean deleted;
    }

    private final ObjectMapper mapper = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    /**
     * Shared by every instance in the JVM and by the default HttpsURLConnection factory, so one
     * keytool run serves all servers. It is guarded by tlsContext's class-level lock.
     */
    private static SSLContext tls;
    private final HttpServer server;
    private final HttpsServer tlsServer;
    /**
     * Plain socket that serves as the https proxy: it accepts CONNECT requests and relays each one
     * to tlsServer.
     */
    private final ServerSocket tunnels;
    /**
     * seed.json's catalogue, mapping a list name to its rows; row() searches it and sync answers
     * send it whole.
     */
    private final Map<String, List<Map<String, Object>>> catalogue;
    /**
     * Holds a subject and a message format whose %s receives the user's name.
     */
    private final Map<String, Object> welcomeMessage;
    /**
     * Reported by get_current_app_version. It starts as the manifest's versionName, and
     * setAppVersion replaces it for later requests.
     */
    private String appVersion;

    /**
     * Every request line and every verification code; lastCodeSentTo searches it from newest to
     * oldest.
     */
    public final List<String> log = new CopyOnWriteArrayList<String>();
    public final List<User> users = new CopyOnWriteArrayList<User>();
    public final List<Review> reviews = new CopyOnWriteArrayList<Review>();
    /** ratings: [user or null for a seeded one, business id, stars] */
    public final List<Object[]> ratings = new CopyOnWriteArrayList<Object[]>();
    public final List<Message> messages = new CopyOnWriteArrayList<Message>();
    /** [user, text] */
    public final List<Object[]> feedback = new CopyOnWriteArrayList<Object[]>();
    /** [user, social network id] */
    public final List<Object[]> shares = new CopyOnWriteArrayList<Object[]>();
    /** the form of each tracked activity, with the user under "user" */
    public final List<Map<String, Object>> activities = new CopyOnWriteArrayList<Map<String, Object>>();
    /**
     * Maps a business id to its total clicks, summed over update_business_and_category_visit
     * calls.
     */
    public final Map<Integer, Integer> businessHits = new TreeMap<Integer, Integer>();
    public final Map<Integer, Integer> categoryHits = new TreeMap<Integer, Integer>();

    /**
     * Loads seed.json from the class path, then builds both servers and the tunnel socket on free
     * loopback ports without starting them; start() starts them. Construction fails with
     * IOException if seed.json is missing, the manifest can't be read or keytool fails.
     */
    @SuppressWarnings("unchecked")
    public ReplacementServer() throws IOException {
        Map<String, Object> seed = mapper.readValue(resource("seed.json"), new TypeReference<Map<String, Object>>() {
        });
        catalogue = (Map<String, List<Map<String, Object>>>) seed.get("catalogue");
        welcomeMessage = (Map<String, Object>) seed.get("welcome_message");
        for (Map<String, Object> r : (List<Map<String, Object>>) seed.get("reviews")) {
            Review review = new Review();
            review.businessId = (Integer) r.get("business_id");
            review.userName = (String) r.get("user_name");
            review.text = (String) r.get("user_review");
            // minutes_ago becomes an absolute time: 90 gives now minus 5,400,000 ms.
            review.time = System.currentTimeMillis() - 60000L * ((Integer) r.get("minutes_ago"));
            reviews.add(review);
            // Each seeded review also adds an anonymous rating (user null) for the same business,
            // so seeded businesses start with stars.
            ratings.add(new Object[] { null, review.businessId, r.get("stars") });
        }
        // Read from src/main relative to the working directory; if the file isn't there,
        // construction fails.
        appVersion = manifestVersionName();
        // Port 0 lets the system choose a free port; getPort reads back the one chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        // Bound to loopback only, with a backlog of 50 pending connections.
        tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // One handler serves both servers. A RuntimeException in any call, such as a bad cast or a
        // missing required field, is logged and answered with 500 rather than leaving the exchange
        // open.
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    log("error " + e);
                    send(exchange, 500, null, null);
                }
            }
        };
        // The root context catches every path, and dispatch does all the routing.
        server.createContext("/", handler);
        tlsServer.createContext("/", handler);
    }

    /** The key and trust of the TLS side: one certificate for the app's host names, made once per JVM. */
    private static synchronized SSLContext tlsContext() throws IOException {
        // Made only once: later calls, from any instance or from start(), reuse the same context.
        if (tls == null) {
            try {
                // The reserved empty file is deleted so that keytool creates the keystore under
                // that name; deleteOnExit removes it when the JVM ends.
                File store = File.createTempFile("replacement-server", ".p12");
                store.delete();
                store.deleteOnExit();
                // A random password for this run; the same characters unlock both the store and
                // its key below.
                char[] password = Long.toHexString(new SecureRandom().nextLong()).toCharArray();
                // Runs the JDK's own keytool to make a 2048-bit RSA key. Its certificate is valid
                // for 2 days, and its subject alternative names cover both host names. inheritIO
                // shows keytool's output on this JVM's console.
                Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                        "-dname", "CN=www.appservice.example", "-ext",
                        "SAN=dns:www.appservice.example,dns:www.directory-app.example", "-storetype", "PKCS12",
                        "-keystore", store.getPath(), "-storepass", new String(password)).inheritIO().start();
                // waitFor blocks until keytool exits; a non-zero exit fails with IOException.
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                // The same store serves as the trust store, so clients using this context trust
                // the certificate it serves.
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
                tls = context;
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    /** Answers each CONNECT with 200 and then carries its bytes to and from the TLS side. */
    private void acceptTunnels() {
        // Ends once stop() closes the socket: accept then throws, and the loop checks isClosed
        // again.
        while (!tunnels.isClosed()) {
            Socket client = null;
            try {
                client = tunnels.accept();
                InputStream in = client.getInputStream();
                // Reads the request head byte by byte. The shifting int keeps only the last four
                // bytes, and reading stops at CR LF CR LF (0x0d0a0d0a), the blank line ending the
                // headers, or at end of stream. The requested host and port are never read, so
                // every tunnel goes to the TLS side.
                int last = 0;
                int b;
                while (last != 0x0d0a0d0a && (b = in.read()) != -1) {
                    last = (last << 8) | b;
                }
                // After reading this, the client starts its TLS handshake over the same socket,
                // and the pipes carry it to tlsServer.
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                // Opens a fresh connection to the TLS side for each tunnel.
                Socket side = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort());
                // Two daemon threads copy the bytes, one in each direction, so the accept loop
                // returns at once to take the next CONNECT.
                pipe(client, side);
                pipe(side, client);
            } catch (IOException e) {
                // closed by stop(), or the TLS side has stopped: end the tunnel, or its client waits forever
                if (client != null) {
                    try {
                        client.close();
                    } catch (IOException closed) {
                        // already closed
                    }
                }
            }
        }
    }

    /**
     * Copies bytes one way on a daemon thread until end of stream or an error, then closes both
     * sockets. That close also ends the pipe running the other way, whose read or write then
     * fails.
     */
    private static void pipe(final Socket from, final Socket to) {
        Thread thread = new Thread(() -> {
            try {
                InputStream in = from.getInputStream();
                OutputStream out = to.getOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // the other side closed
            } finally {
                try {
                    from.close();
                    to.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        });
        // As a daemon thread it does not keep the JVM alive once tests end.
        thread.setDaemon(true);
        thread.start();
    }

    /** Starts a server on a free port of 127.0.0.1 and points this JVM's http and https traffic at it. */
    public static ReplacementServer start() throws IOException {
        ReplacementServer replacement = new ReplacementServer();
        replacement.server.start();
        replacement.tlsServer.start();
        // The accept loop runs on its own daemon thread because accept blocks.
        Thread tunnel = new Thread(replacement::acceptTunnels);
        tunnel.setDaemon(true);
        tunnel.start();
        // From here on, HttpURLConnection in this JVM sends plain http for every host through this
        // server, which answers by path. An empty nonProxyHosts removes the default exclusions, so
        // even localhost goes through it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(replacement.getPort()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        // https goes to the tunnel socket, not straight to the TLS server, because a proxy must
        // first answer CONNECT.
        System.setProperty("https.proxyPort", String.valueOf(replacement.tunnels.getLocalPort()));
        // Replaces the default socket factory for HttpsURLConnections made after this call;
        // connections created earlier keep their factory. Trust comes only from the generated
        // store.
        HttpsURLConnection.setDefaultSSLSocketFactory(tlsContext().getSocketFactory());
        return replacement;
    }

    /**
     * The plain-http port; the https proxy port is the tunnel socket's port.
     */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Stops both servers without waiting (delay 0) and closes the tunnel socket, which ends the
     * accept loop.
     */
    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnels.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Changes the version that get_current_app_version reports on later requests.
     */
    public void setAppVersion(String version) {
        appVersion = version;
    }

    /** @return the last verification code written to the log for the phone number or e-mail address */
    public String lastCodeSentTo(String to) {
        // Walks the log from the end, so among several codes sent to the same address the newest
        // wins. to must match exactly the form given to newCode: the bare phone number without
        // calling code, or the e-mail address. Gives null when no code was sent there.
        for (int i = log.size() - 1; i >= 0; i--) {
            // Matches only lines written by newCode, with exactly four digits.
            Matcher m = Pattern.compile("code (\\d{4}) sent to (.*)").matcher(log.get(i));
            if (m.matches() && m.group(2).equals(to)) {
                return m.group(1);
            }
        }
        return null;
    }

    /**
     * Linear search by exact key; every stored user has a key, so a null argument never matches
     * and gives null.
     */
    public User findUser(String apiKey) {
        for (User user : users) {
            if (user.apiKey.equals(apiKey)) {
                return user;
            }
        }
        return null;
    }

    /** Sends a message to the user's inbox, as the directory's staff would. */
    public Message sendMessage(User user, String subject, String html) {
        Message message = new Message();
        // Ids count from 1 in sending order. They stay unique because messages are never removed
        // from the list.
        message.id = messages.size() + 1;
        message.user = user;
        message.subject = subject;
        message.html = html;
        // Adding the id gives messages sent in the same millisecond distinct, ordered times.
        message.sentAt = System.currentTimeMillis() + message.id;
        messages.add(message);
        return message;
    }

    /**
     * Keeps the line for lastCodeSentTo and for tests, and echoes it to standard output with a
     * prefix.
     */
    private void log(String line) {
        log.add(line);
        System.out.println("[replacement server] " + line);
    }

    /**
     * Looks the name up from the root of the class path; a missing resource fails with IOException
     * instead of returning null.
     */
    private static InputStream resource(String name) throws IOException {
        InputStream in = ReplacementServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing " + name);
        }
        return in;
    }

    /**
     * Takes the first android:versionName attribute in the manifest text; if there is none, the
     * version is the empty string.
     */
    private static String manifestVersionName() throws IOException {
        File manifest = new File("src/main/AndroidManifest.xml");
        Matcher m = Pattern.compile("android:versionName=\"([^\"]*)\"").matcher(
                new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : "";
    }

    // ---------------------------------------------------------------- transport

    private void dispatch(HttpExchange exchange) throws IOException {
        // Only the path is used. Like the Host, any query string is ignored, so every host reaches
        // the same routes.
        String path = exchange.getRequestURI().getPath();
        // The whole body is read as UTF-8 before routing so it can be logged, and every route
        // receives it as a string.
        byte[] raw = readAll(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        // The api key of a signed-in user; sign-up and public calls don't need it.
        String token = exchange.getRequestHeaders().getFirst("Token");
        log((exchange instanceof HttpsExchange ? "https " : "http ") + exchange.getRequestMethod() + " " + path
                + (body.isEmpty() ? "" : " " + body));
        // Pages must come before the general API branch because they share its prefix; otherwise
        // /api/v2/pages/x would be treated as an API call named pages.
        if (path.startsWith(API + "pages/")) {
            // Pages and images come from the class path under pages/ and images/, and a name that
            // isn't found gives 404. Every image is labelled PNG whatever its bytes.
            sendFile(exchange, "pages/" + path.substring((API + "pages/").length()), "text/html; charset=utf-8");
        } else if (path.startsWith("/data/images/")) {
            sendFile(exchange, "images/" + path.substring("/data/images/".length()), "image/png");
        } else if (path.startsWith("/chat/") || path.startsWith("/links/") || path.startsWith("/social/")) {
            // Chat, quick-link and social paths get a generated page titled with the last path
            // segment minus ".htm": /social/twitter.htm gives twitter.
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".htm", "");
            sendHtml(exchange, name);
        } else if (path.startsWith(API)) {
            // The prefix is cut first, so /api/v2/mark_as_read/7 splits into mark_as_read and 7.
            // Anything after a second slash is ignored, and /api/v2/ alone gives an empty name.
            String[] parts = path.substring(API.length()).split("/");
            api(exchange, parts[0], parts.length > 1 ? parts[1] : null, body, token);
        } else {
            send(exchange, 404, null, null);
        }
    }

    /**
     * Reads to end of stream without closing the stream.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Finishes every exchange: headers, then body, then close. A null or empty body is sent with
     * length -1, which tells HttpServer that no body follows; 0 would instead mean a chunked body
     * of any length.
     */
    private void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        // HTTP requires a WWW-Authenticate header with every 401, here naming the Token scheme.
        if (status == 401) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Token realm=\"taldenor\"");
        }
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    /**
     * Jackson writes maps and lists as JSON objects and arrays; LinkedHashMaps keep their
     * insertion order for keys.
     */
    private void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        send(exchange, status, mapper.writeValueAsBytes(json), "application/json; charset=utf-8");
    }

    /**
     * Answers 404 when the name is not on the class path.
     */
    private void sendFile(HttpExchange exchange, String name, String contentType) throws IOException {
        InputStream in = ReplacementServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            send(exchange, 404, null, null);
        } else {
            send(exchange, 200, readAll(in), contentType);
        }
    }

    /**
     * A minimal page whose title and heading are both the given name.
     */
    private void sendHtml(HttpExchange exchange, String title) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>";
        send(exchange, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /**
     * Reads a URL-encoded form body: key=value pairs joined by '&'. Of the known keys, the first
     * value of each is kept; the text "null" stands for a missing value.
     */
    static Map<String, String> form(String body, String... keys) {
        List<String> known = Arrays.asList(keys);
        Map<String, String> values = new HashMap<String, String>();
        // An empty body yields one empty pair, which has no '=' and is skipped, so the result is
        // an empty map.
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals == -1) {
                continue;
            }
            try {
                String key = URLDecoder.decode(pair.substring(0, equals), "UTF-8");
                String value = URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                // Unknown keys and the literal text null are dropped, and the first other value of
                // a key wins. A key with an empty value is kept as the empty string.
                if (known.contains(key) && !values.containsKey(key) && !"null".equals(value)) {
                    values.put(key, value);
                }
            } catch (UnsupportedEncodingException e) {
                // Every JVM supports UTF-8, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    /**
     * Parses a trimmed decimal integer. Null, blank or non-numeric text gives null rather than an
     * error, so callers see it as a missing id.
     */
    private static Integer integer(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Gives the day without padding, a short month name, the year, then a 12-hour time with AM/PM,
     * in the named zone. A null zone means UTC; an unknown id falls back to GMT, as
     * TimeZone.getTimeZone does.
     */
    private static String formatTime(long time, String timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy, hh:mm a");
        format.setTimeZone(TimeZone.getTimeZone(timeZone == null ? "UTC" : timeZone));
        return format.format(new Date(time));
    }

    /**
     * Four digits with leading zeros kept: 42 gives 0042. The code is sent nowhere; the log line
     * is its only record, in the form lastCodeSentTo parses.
     */
    private String newCode(String to) {
        String code = String.format("%04d", random.nextInt(10000));
        log("code " + code + " sent to " + to);
        return code;
    }

    // ---------------------------------------------------------------- the API

    private void api(HttpExchange exchange, String name, String pathId, String body, String token) throws IOException {
        // Collects fields for calls that answer with an object. Calls that only change state send
        // it empty, as {}.
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        // The calls up to the token check are public and need no Token header.
        if (name.equals("get_current_app_version")) {
            json.put("TaldeNor", Collections.singletonMap("Android", Collections.singletonMap("version", appVersion)));
            sendJson(exchange, 200, json);
            return;
        }
        // get_offline_data and a GET to sync_app_data always send the full catalogue. A POST to
        // sync_app_data falls through to the signed-in branch below.
        if (name.equals("get_offline_data") || (name.equals("sync_app_data") && exchange.getRequestMethod().equals("GET"))) {
            sendJson(exchange, 200, catalogue(true));
            return;
        }
        if (name.equals("user_signup_via_phone")) {
            signUpViaPhone(exchange, form(body, "country_calling_code", "user_phone", "country_short_code", "device_type_id"));
            return;
        }
        if (name.equals("user_signup_via_facebook") || name.equals("user_signup_via_google")) {
            signUpViaProvider(exchange, name.equals("user_signup_via_facebook") ? "facebook" : "google", form(body,
                    "user_full_name", "user_email", "device_type_id", "country_calling_code", "user_phone", "country_short_code"));
            return;
        }
        if (name.equals("get_all_reviews")) {
            Map<String, String> f = form(body, "page_no", "business_id", "time_zone");
            allReviews(exchange, integer(f.get("business_id")), integer(f.get("page_no")), f.get("time_zone"));
            return;
        }
        // Every call past this point needs a Token header naming a known user. A missing or
        // unknown one gets 401 with no body, even for call names that don't exist.
        User user = token == null ? null : findUser(token);
        if (user == null) {
            send(exchange, 401, null, null);
            return;
        }
        // Holds the answer for calls that fall through to the shared sendJson at the end; branches
        // with their own body return early.
        int status = 200;
        Map<String, String> f;
        if (name.equals("sync_app_data")) {
            // Records when this catalogue was sent, for update_last_sync_date to commit.
            user.pendingSyncAt = System.currentTimeMillis();
            // Sends full lists for a user who has never synced and empty lists otherwise. Sign-up
            // sets lastSyncAt, so a new user gets empty lists here and must get the full catalogue
            // from GET sync_app_data or get_offline_data.
            sendJson(exchange, 200, catalogue(user.lastSyncAt == null));
            return;
        } else if (name.equals("update_last_sync_date")) {
            // If no sync is pending, the current time is used.
            user.lastSyncAt = user.pendingSyncAt != null ? user.pendingSyncAt : System.currentTimeMillis();
        } else if (name.equals("resend_verification_code")) {
            // A fresh code for the stored phone, which makes any earlier code stop working. A
            // Google or Facebook user without a phone gets a log line reading "sent to null".
            user.signUpCode = newCode(user.phone);
        } else if (name.equals("verify_code")) {
            f = form(body, "verification_code");
            // A wrong, missing or already-used code gives 400. A right one marks the phone
            // verified and clears the code so it can't be used twice.
            if (user.signUpCode != null && user.signUpCode.equals(f.get("verification_code"))) {
                user.phoneVerified = true;
                user.signUpCode = null;
            } else {
                status = 400;
            }
        } else if (name.equals("update_profile_via_phone")) {
            f = form(body, "user_full_name", "user_email");
            String fullName = f.get("user_full_name");
            // A name that is empty, all spaces or starts with a space is refused. user_email is
            // taken as sent, even when missing, and always marks the e-mail unverified.
            if (fullName == null || fullName.trim().isEmpty() || fullName.startsWith(" ")) {
                status = 400;
            } else {
                user.fullName = fullName;
                user.email = f.get("user_email");
                user.emailVerified = false;
            }
        } else if (name.equals("get_unread_msg_count")) {
            // Counts only this user's messages that are unread and not deleted.
            int unread = 0;
            for (Message message : messages) {
                if (message.user == user && message.unread && !message.deleted) {
                    unread++;
                }
            }
            json.put("unread_msg_count", unread);
            sendJson(exchange, 200, json);
            return;
        } else if (name.equals("add_to_favorite")) {
            Integer businessId = integer(form(body, "business_id").get("business_id"));
            if (row("business", "business_id", businessId) == null) {
                status = 400;
            } else if (Integer.valueOf(0).equals(user.favourites.get(businessId))) {
                status = 409;
            } else {
                user.favourites.put(businessId, 0);
            }
        } else if (name.equals("remove_from_favorite")) {
            Integer businessId = integer(form(body, "business_id").get("business_id"));
            // Removal only sets the flag to 1, so get_user_favorite still lists the business. An
            // id that was never a favourite is ignored and still answered 200.
            if (user.favourites.containsKey(businessId)) {
                user.favourites.put(businessId, 1);
            }
        } else if (name.equals("get_user_favorite")) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            // Lists every favourite ever added, current or removed, in ascending business id order
            // from the TreeMap.
            for (Map.Entry<Integer, Integer> favourite : user.favourites.entrySet()) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("business_id", favourite.getKey());
                row.put("delete_flag", favourite.getValue());
                list.add(row);
            }
            json.put("user_favorite", list);
            sendJson(exchange, 200, json);
            return;
        } else if (name.equals("update_business_and_category_visit")) {
            // Unlike the form-encoded calls, this one expects a JSON body: business and category
            // lists of objects with an id and click_count. Either list may be absent.
            Map<String, List<Map<String, Integer>>> hits = mapper.readValue(body,
                    new TypeReference<Map<String, List<Map<String, Integer>>>>() {
                    });
            addHits(hits.get("business"), "business_id", businessHits);
            addHits(hits.get("category"), "category_id", categoryHits);
        } else if (name.equals("get_inbox_message")) {
            f = form(body, "page_no", "time_zone");
            inbox(exchange, user, integer(f.get("page_no")), f.get("time_zone"));
            return;
        } else if (name.equals("mark_as_read") || name.equals("delete_msg")) {
            // mark_as_read takes the id from the path, as in mark_as_read/7; delete_msg takes it
            // from the msg_id field. Both answer 400 unless one of this user's undeleted messages
            // has that id, so deleting the same message twice gives 400.
            Integer id = integer(name.equals("mark_as_read") ? pathId : form(body, "msg_id").get("msg_id"));
            status = 400;
            for (Message message : messages) {
                // message.id == id unboxes the Integer, so the null check has to come first.
                if (id != null && message.id == id && message.user == user && !message.deleted) {
                    if (name.equals("mark_as_read")) {
                        message.unread = false;
                    } else {
                        message.deleted = true;
                    }
                    status = 200;
                }
            }
        } else if (name.equals("get_business_rating_and_review")) {
            f = form(body, "business_id", "time_zone");
            ratingAndReview(exchange, user, integer(f.get("business_id")), f.get("time_zone"));
            return;
        } else if (name.equals("rate_business")) {
            f = form(body, "business_id", "user_rating");
            status = rate(user, integer(f.get("business_id")), f.get("user_rating"));
        } else if (name.equals("post_business_review")) {
            f = form(body, "business_id", "user_review");
            Integer businessId = integer(f.get("business_id"));
            String text = f.get("user_review");
            // A review needs a known business and non-blank text. The author's name is copied from
            // the profile, so it is null for a phone user who has not set one.
            if (row("business", "business_id", businessId) == null || text == null || text.trim().isEmpty()) {
                status = 400;
            } else {
                Review review = new Review();
                review.user = user;
                review.businessId = businessId;
                review.userName = user.fullName;
                review.text = text;
                review.time = System.currentTimeMillis();
                reviews.add(review);
            }
        } else if (name.equals("add_user_feedback")) {
            String text = form(body, "user_feedback").get("user_feedback");
            if (text == null || text.trim().isEmpty()) {
                status = 400;
            } else {
                feedback.add(new Object[] { user, text });
            }
        } else if (name.equals("get_user_profile")) {
            json.put("user_full_name", user.fullName);
            json.put("user_email", user.email);
            json.put("user_phone", user.phone);
            json.put("country_short_code", user.countryShortCode);
            json.put("emailVerified", user.emailVerified);
            json.put("phoneVerified", user.phoneVerified);
            sendJson(exchange, 200, json);
            return;
        } else if (name.equals("update_user_profile")) {
            // First step of a change: checks the new value and logs a code. Nothing changes until
            // verify_and_update_field.
            status = updateProfile(user, form(body, "update_field", "user_email", "user_phone", "country_calling_code"));
        } else if (name.equals("verify_and_update_field")) {
            status = verifyChange(user, form(body, "update_field", "user_email", "user_phone", "verification_code",
                    "country_calling_code"));
        } else if (name.equals("share_app")) {
            // A missing or non-numeric network id is stored as null, and the call still answers
            // 200.
            shares.add(new Object[] { user, integer(form(body, "social_network_id").get("social_network_id")) });
        } else if (name.equals("update_last_visit")) {
            f = form(body, "latitude", "longitude");
            user.lastVisitAt = System.currentTimeMillis();
            // Both coordinates are required: a missing or non-numeric one makes parseDouble throw,
            // and the handler turns that into 500.
            user.lastLatitude = Double.parseDouble(f.get("latitude"));
            user.lastLongitude = Double.parseDouble(f.get("longitude"));
        } else if (name.equals("track_user_activity")) {
            // Stores whichever of these fields were sent, as strings, plus the user object under
            // "user"; no value is checked.
            Map<String, Object> activity = new HashMap<String, Object>(form(body, "category_id", "business_id",
                    "event_type_id", "event_data", "device_type_id", "latitude", "longitude"));
            activity.put("user", user);
            activities.add(activity);
        } else {
            // Reached only for unknown call names from a signed-in user.
            status = 404;
        }
        sendJson(exchange, status, json);
    }

    /** The nine catalogue lists, or the same lists empty for a delta after a sync of everything. */
    private Map<String, Object> catalogue(boolean everything) {
        // When everything is false, each key gets a new empty list instead of the seeded rows.
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        for (String list : CATALOGUE_LISTS) {
            json.put(list, everything ? catalogue.get(list) : new ArrayList<Object>());
        }
        return json;
    }

    /**
     * Finds the first row of a list whose field equals value. The types must match what Jackson
     * read, so an Integer id finds an integer field, and a null value never matches. A row lacking
     * the field, or an unknown list name, throws NullPointerException, which the handler answers
     * with 500.
     */
    private Map<String, Object> row(String list, String key, Object value) {
        for (Map<String, Object> row : catalogue.get(list)) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Adds click_count to a running total per id: hits of 3 and then 2 for business 7 leave
     * business 7 at 5. A null list is skipped, and an entry without click_count throws when
     * unboxed.
     */
    private static void addHits(List<Map<String, Integer>> hits, String key, Map<Integer, Integer> totals) {
        if (hits != null) {
            for (Map<String, Integer> hit : hits) {
                Integer old = totals.get(hit.get(key));
                totals.put(hit.get(key), (old == null ? 0 : old) + hit.get("click_count"));
            }
        }
    }

    /**
     * The api key is two random longs in hex, up to 32 digits, and shorter when leading zeros
     * drop. A leading + is stripped from the calling code, so +47 is stored as 47. The user joins
     * users immediately.
     */
    private User newUser(String provider, Map<String, String> f) {
        User user = new User();
        user.apiKey = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        user.provider = provider;
        user.phone = f.get("user_phone");
        user.callingCode = f.get("country_calling_code") == null ? null : f.get("country_calling_code").replace("+", "");
        user.countryShortCode = f.get("country_short_code");
        user.deviceTypeId = f.get("device_type_id");
        users.add(user);
        return user;
    }

    /**
     * Puts the welcome message in the new inbox, with the full name filled in, or "there" when no
     * name is known. Phone sign-ups have no name at this point, so they always get "there".
     */
    private void welcome(User user) {
        sendMessage(user, (String) welcomeMessage.get("subject"),
                String.format((String) welcomeMessage.get("message"), user.fullName == null ? "there" : user.fullName));
    }

    private void signUpViaPhone(HttpExchange exchange, Map<String, String> f) throws IOException {
        String phone = f.get("user_phone");
        String callingCode = f.get("country_calling_code") == null ? null : f.get("country_calling_code").replace("+", "");
        // The number must be 8 to 12 digits and a calling code must be given, otherwise 400:
        // 98765432 with +47 passes, but 12345 fails.
        if (phone == null || !phone.matches("\\d{8,12}") || callingCode == null) {
            send(exchange, 400, null, null);
            return;
        }
        User user = null;
        // Phone and calling code together identify an account; if several match, the one added
        // last is used.
        for (User u : users) {
            if (phone.equals(u.phone) && callingCode.equals(u.callingCode)) {
                user = u;
            }
        }
        int status;
        // Answers 201 for a new account, 200 for a returning user who has a name and e-mail, and
        // 206 for one whose profile is still incomplete.
        if (user == null) {
            user = newUser("phone", f);
            welcome(user);
            status = 201;
        } else {
            status = user.fullName != null && user.email != null ? 200 : 206;
        }
        // Sign-up counts as a full sync, so a later signed-in sync_app_data sends empty lists.
        user.lastSyncAt = System.currentTimeMillis();
        // Every phone sign-up, new or returning, logs a fresh code to the bare number without
        // calling code, the form lastCodeSentTo needs.
        user.signUpCode = newCode(phone);
        sendJson(exchange, status, Collections.singletonMap("api_key", user.apiKey));
    }

    /**
     * Matches accounts on e-mail and provider together, so one address used through both Facebook
     * and Google gives two accounts. A returning user gets 200 and the form does not update the
     * profile. A new user gets 201, with the e-mail already verified and no code.
     */
    private void signUpViaProvider(HttpExchange exchange, String provider, Map<String, String> f) throws IOException {
        String email = f.get("user_email");
        if (email == null || email.isEmpty()) {
            send(exchange, 400, null, null);
            return;
        }
        User user = null;
        for (User u : users) {
            if (email.equals(u.email) && provider.equals(u.provider)) {
                user = u;
            }
        }
        int status = 200;
        if (user == null) {
            user = newUser(provider, f);
            user.fullName = f.get("user_full_name");
            user.email = email;
            user.emailVerified = true;
            welcome(user);
            status = 201;
        }
        user.lastSyncAt = System.currentTimeMillis();
        sendJson(exchange, status, Collections.singletonMap("api_key", user.apiKey));
    }

    private void inbox(HttpExchange exchange, User user, Integer page, String timeZone) throws IOException {
        List<Message> mine = new ArrayList<Message>();
        for (Message message : messages) {
            if (message.user == user && !message.deleted) {
                // Inserting at index 0 reverses the sending order, so the newest message comes
                // first.
                mine.add(0, message);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Message message : page(mine, page)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("msg_id", message.id);
            row.put("subject", message.subject);
            row.put("message", message.html);
            row.put("sent_on", formatTime(message.sentAt, timeZone));
            row.put("unread", message.unread);
            list.add(row);
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("inbox", list);
        // True when more rows remain after this page.
        json.put("next_page", hasNextPage(mine, page));
        sendJson(exchange, 200, json);
    }

    /** The start of the page in the list; pages count from 1, a missing page number is the first. */
    private static int pageStart(Integer page) {
        // Page 1 starts at 0 and page 3 at 20. Page 0 or a negative page clamps to 0, and so
        // repeats page 1.
        return Math.max(0, ((page == null ? 1 : page) - 1) * PAGE_SIZE);
    }

    private static <T> List<T> page(List<T> all, Integer page) {
        int from = pageStart(page);
        // Both ends are clamped to the list size, so a page past the end is empty rather than an
        // error. With 13 rows, page 2 gives rows 10 to 12 and page 3 gives none.
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()));
    }

    private static boolean hasNextPage(List<?> all, Integer page) {
        // With 13 rows, page 1 has a next page (0 + 10 < 13) but page 2 does not (10 + 10 >= 13).
        return pageStart(page) + PAGE_SIZE < all.size();
    }

    /**
     * A null business id gives an empty list. Seeded reviews carry times in the past, so newly
     * posted reviews sort ahead of them, and the stable sort keeps ties in insertion order.
     */
    private List<Review> reviewsOf(Integer businessId) {
        List<Review> list = new ArrayList<Review>();
        for (Review review : reviews) {
            // review.businessId == businessId unboxes the Integer, so the null check has to come
            // first.
            if (businessId != null && review.businessId == businessId) {
                list.add(review);
            }
        }
        // Newest first.
        Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private Map<String, Object> reviewJson(Review review, String timeZone) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("user_name", review.userName);
        row.put("create_date_time", formatTime(review.time, timeZone));
        row.put("user_review", review.text);
        return row;
    }

    /**
     * Works without a token and for any id; an id that is not a known business just gives an empty
     * page.
     */
    private void allReviews(HttpExchange exchange, Integer businessId, Integer page, String timeZone) throws IOException {
        List<Review> list = reviewsOf(businessId);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Review review : page(list, page)) {
            rows.add(reviewJson(review, timeZone));
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("next_page", hasNextPage(list, page));
        json.put("user_review", rows);
        sendJson(exchange, 200, json);
    }

    private void ratingAndReview(HttpExchange exchange, User user, Integer businessId, String timeZone) throws IOException {
        if (row("business", "business_id", businessId) == null) {
            send(exchange, 400, null, null);
            return;
        }
        // counts is indexed by stars from 1 to 5; index 0 is never read below.
        int[] counts = new int[6];
        int total = 0;
        int userRating = 0;
        for (Object[] rating : ratings) {
            if (rating[1].equals(businessId)) {
                counts[(Integer) rating[2]]++;
                total += (Integer) rating[2];
                // rating[0] is null for seeded ratings, so they never count as this user's; a user
                // who has not rated gets 0.
                if (rating[0] == user) {
                    userRating = (Integer) rating[2];
                }
            }
        }
        int number = counts[1] + counts[2] + counts[3] + counts[4] + counts[5];
        Map<String, Object> ratingCount = new LinkedHashMap<String, Object>();
        String[] names = { null, "one", "two", "three", "four", "five" };
        for (int stars = 5; stars >= 1; stars--) {
            ratingCount.put(names[stars], counts[stars]);
        }
        List<Review> list = reviewsOf(businessId);
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        // The mean is rounded to one decimal. Ratings 5, 4 and 4 total 13 over 3, about 4.33, so
        // the result is 43 / 10.0 = 4.3. With no ratings it is 0.0.
        json.put("average_rating", number == 0 ? 0.0 : Math.round(10.0 * total / number) / 10.0);
        // Counts written reviews, which can differ from the number of ratings.
        json.put("total_reviews", list.size());
        json.put("user_rating", userRating);
        json.put("rating_count", ratingCount);
        // Only the newest review is sent, or null when there are none.
        json.put("user_review", list.isEmpty() ? null : reviewJson(list.get(0), timeZone));
        sendJson(exchange, 200, json);
    }

    /**
     * The value may have decimals and is rounded: 4.5 becomes 5 and 4.4 becomes 4. A missing value
     * makes parseDouble throw a NullPointerException, which is caught here and answered with 400.
     */
    private int rate(User user, Integer businessId, String value) {
        long stars;
        try {
            stars = Math.round(Double.parseDouble(value));
        } catch (RuntimeException e) {
            return 400;
        }
        if (row("business", "business_id", businessId) == null || stars < 1 || stars > 5) {
            return 400;
        }
        // Replaces this user's earlier rating of the business, so each user holds at most one per
        // business. Removing while iterating works because the CopyOnWriteArrayList iterator walks
        // a snapshot.
        for (Object[] rating : ratings) {
            if (rating[0] == user && rating[1].equals(businessId)) {
                ratings.remove(rating);
            }
        }
        ratings.add(new Object[] { user, businessId, (int) stars });
        return 200;
    }

    /**
     * E-mails must match exactly. Phones match on the number, and also on the calling code when
     * one is given; without one, the number alone decides.
     */
    private boolean takenByAnother(User user, String field, String value, String callingCode) {
        for (User u : users) {
            if (u != user && (field.equals("user_email") ? value.equals(u.email)
                    : value.equals(u.phone) && (callingCode == null || callingCode.equals(u.callingCode)))) {
                return true;
            }
        }
        return false;
    }

    private int updateProfile(User user, Map<String, String> f) {
        String field = f.get("update_field");
        String value = field == null ? null : f.get(field);
        boolean valid = value != null && ("user_email".equals(field) ? value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                : "user_phone".equals(field) && value.matches("\\d{8,12}"));
        if (!valid) {
            return 400;
        }
        // Saves the whole form with the code under "code". A second request replaces the first,
        // whose code then stops working.
        Map<String, String> pending = new HashMap<String, String>(f);
        // The code is logged to the new address itself, not to the current one.
        pending.put("code", newCode(value));
        user.pendingChange = pending;
        return 200;
    }

    /**
     * The request must repeat the pending field, the same new value and the logged code, otherwise
     * 400. A code is therefore tied to one value, and changing the value takes a new
     * update_user_profile call.
     */
    private int verifyChange(User user, Map<String, String> f) {
        Map<String, String> pending = user.pendingChange;
        String field = f.get("update_field");
        if (pending == null || field == null || !field.equals(pending.get("update_field"))
                || !pending.get(field).equals(f.get(field)) || !pending.get("code").equals(f.get("verification_code"))) {
            return 400;
        }
        String value = f.get(field);
        // Uniqueness is checked at confirmation, so 409 can only follow a correct code, and the
        // pending change is kept after it.
        if (takenByAnother(user, field, value, pending.get("country_calling_code"))) {
            return 409;
        }
        if (field.equals("user_email")) {
            user.email = value;
            user.emailVerified = true;
        } else {
            user.phone = value;
            // The calling code changes only when the change request gave one; otherwise the old
            // one stays.
            if (pending.get("country_calling_code") != null) {
                user.callingCode = pending.get("country_calling_code");
            }
            user.phoneVerified = true;
        }
        // Clearing the pending change makes the code single-use, so repeating the same
        // verification gets 400.
        user.pendingChange = null;
        return 200;
    }
}
