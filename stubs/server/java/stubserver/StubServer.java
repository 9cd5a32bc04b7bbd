// Stand-in for the app's news server (api.newsapp.example and its web root image.app.example/h5)
// and its order service (https://service.example): a local HTTP proxy and a TLS tunnel that
// serve stubs/server/seed.json. The app reaches them only through the JVM proxy settings.
package stubserver;

import com.google.gson.*;

import java.io.*;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.*;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * start calls reset, then builds one certificate for service.example and saves it to a temporary
 * PKCS12 file that becomes the JVM trust store. It then starts two MockWebServers on free loopback
 * ports, and each passes its requests to a Routes dispatcher: one serves HTTPS with that
 * certificate and protocol negotiation off, and the other serves plain HTTP. reset rebuilds the
 * shared static state (db, CODES, UPLOADS, FAILS, LOG). It adds any missing array as empty and
 * replaces each user's password with its lowercase hex MD5, so a seeded user without a password
 * makes reset throw.
 */
public final class StubServer {
    static JsonObject db;
    static final Map<String, String> CODES = new HashMap<>();
    static final Map<String, byte[]> UPLOADS = new HashMap<>();
    static final Set<String> FAILS = new LinkedHashSet<>();
    static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());
    private static MockWebServer proxy, tls;

    private StubServer() {
    }

    /** Starts both servers once and points the JVM's proxy and trust settings at them. */
    public static synchronized void start() {
        if (proxy != null) return;
        try {
            reset();
            char[] pass = "stubpass".toCharArray();
            HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("service.example").build();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setCertificateEntry("service.example", cert.certificate());
            File file = File.createTempFile("stub-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, pass);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(pass));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            InetAddress local = InetAddress.getByName("127.0.0.1");
            tls = new MockWebServer();
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            tls.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), true);
            tls.setProtocolNegotiationEnabled(false);
            tls.setDispatcher(new Routes(true));
            tls.start(local, 0);
            proxy = new MockWebServer();
            proxy.setDispatcher(new Routes(false));
            proxy.start(local, 0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(tls.getPort()));
            System.setProperty("http.nonProxyHosts", "");
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Reloads the seed (file stubs/server/seed.json or the system property stub.seed) and forgets all state. */
    public static synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(
                Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"))), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
            for (String k : new String[]{"users", "comments", "favorites", "reads", "subscriptions", "follows", "orders"}) {
                if (!db.has(k)) db.add(k, new JsonArray());
            }
            for (JsonObject u : list("users")) {
                u.addProperty("pwdMd5", md5(u.remove("password").getAsString()));
            }
            CODES.clear();
            UPLOADS.clear();
            FAILS.clear();
            LOG.clear();
        } catch (Exception e) {
            throw new IllegalStateException("seed not readable", e);
        }
    }

    /** The live data store: the seed's arrays (articles, columns, users, comments, favorites, reads, ...). */
    public static JsonObject data() {
        return db;
    }

    /** The last SMS code issued for the phone number, or null. */
    public static synchronized String smsCode(String mobile) {
        return CODES.get(mobile);
    }

    /** The next request whose path ends with the given path answers {success:false}. */
    public static synchronized void failNext(String path) {
        FAILS.add(path);
    }

    /** "METHOD url" of every request served since the last reset. */
    public static List<String> requests() {
        return new ArrayList<>(LOG);
    }

    static JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    static List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(key)) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(String key, String field, String value) {
        for (JsonObject o : list(key)) {
            if (value != null && value.equals(s(o, field))) return o;
        }
        return null;
    }

    static int nextId(String key, String field) {
        int max = 0;
        for (JsonObject o : list(key)) max = Math.max(max, i(o, field));
        return max + 1;
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
