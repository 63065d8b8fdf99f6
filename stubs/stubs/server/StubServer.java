/*
 * Stand-in server (stub, JDK only). It stands for every remote host the app calls: SHOUTcast,
 * Last.fm, musixmatch, the genres API, the image hosts, SoundCloud, the YouTube Data API, Google
 * search suggestions and the music recognition service. Each JVM that calls start() gets a server
 * process (main below) on a loopback address of its own, 127.x.y.z (ports 80 and 443 there),
 * and the hosts file named by the system
 * property jdk.net.hosts.file (set in the pom's surefire argLine) maps those host names to it;
 * https uses the self-signed certificate of stubs/server-data (trusted through
 * javax.net.ssl.trustStore). Answers are computed by Catalogue and Recognizer from the request
 * over the data files in stubs/server-data. See README-server.md.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** The host names this server answers for. */
    public static final String[] HOSTS = {
            "api.shoutcast.com", "yp.shoutcast.com", "ws.audioscrobbler.com", "www.musixmatch.com",
            "subtitle.musicapp.example", "images.musicapp.example", "images.example", "i.ytimg.com",
            "api.soundcloud.com", "www.googleapis.com", "suggestqueries.google.com",
            "recognition.musicapp.example"};

    // Kept in the system properties (not in static fields) because Robolectric loads this class
    // once per sandbox: all sandboxes of one JVM share one server process and one address.
    private static final String ADDRESS_KEY = "stubs.server.address";
    private static final String RUNNING_KEY = "stubs.server.running";

    private StubServer() {
    }

    /**
     * Starts the server unless it runs already, and returns its loopback address. It runs in a
     * JVM of its own (this class's main): there the JDK's TLS is not disturbed by the security
     * providers a test installs (Robolectric's Conscrypt), and one server serves all of this JVM's
     * Robolectric sandboxes. It ends with stop() or when this JVM ends (its stdin closes).
     */
    public static synchronized String start() {
        if (System.getProperties().get(RUNNING_KEY) != null) {
            return System.getProperty(ADDRESS_KEY);
        }
        try {
            // This JVM's address once chosen (a name looked up stays cached); else the address of
            // the last run's hosts file when free (a lookup made before start() read that file).
            String address = System.getProperty(ADDRESS_KEY);
            address = address != null ? address : "try:" + lastAddress();
            ProcessBuilder pb = new ProcessBuilder(
                    new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-Xmx256m", "-XX:TieredStopAtLevel=1",
                    "-cp", System.getProperty("java.class.path"),
                    "-Dstubs.dir=" + System.getProperty("stubs.dir", "stubs"),
                    StubServer.class.getName(), address);
            pb.redirectError(ProcessBuilder.Redirect.INHERIT);
            Process process = pb.start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line = out.readLine(); // "listening <address>" once both ports are bound
            if (line == null || !line.startsWith("listening ")) {
                process.destroy();
                throw new IOException("server said: " + line);
            }
            address = line.substring(10).trim();
            System.setProperty(ADDRESS_KEY, address);
            writeHostsFile(address);
            System.getProperties().put(RUNNING_KEY, process);
            return address;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server does not start", e);
        }
    }

    /** Stops the server if it runs; its address stays this JVM's for the next start(). */
    public static synchronized void stop() {
        Object running = System.getProperties().remove(RUNNING_KEY);
        if (running instanceof Process) {
            Process process = (Process) running;
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The server program: binds ports 80 and 443 on the given loopback address ("-": a random
     * free 127.x.y.z; "try:ADDRESS": that one if free, else a random one), prints "listening
     * ADDRESS" and serves until its stdin ends.
     */
    public static void main(String[] args) throws Exception {
        File dir = dataDir();
        HttpHandler handler = new Router(new Catalogue(dir), new Recognizer());
        ExecutorService executor = Executors.newCachedThreadPool();
        SSLContext ssl = sslContext(dir);
        String arg = args.length > 0 ? args[0] : "-";
        String fixed = arg.equals("-") || arg.startsWith("try:") ? null : arg;
        String first = arg.startsWith("try:") && arg.matches("try:127\\.\\d+\\.\\d+\\.\\d+") ? arg.substring(4) : fixed;
        Random random = new Random();
        for (int attempt = 0; ; attempt++) {
            String address = attempt == 0 && first != null ? first : fixed != null ? fixed
                    : "127." + (1 + random.nextInt(254)) + "." + (1 + random.nextInt(254)) + "." + (1 + random.nextInt(254));
            InetAddress inet = InetAddress.getByAddress(toBytes(address));
            HttpServer http = null;
            try {
                http = HttpServer.create(new InetSocketAddress(inet, 80), 50);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(inet, 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                for (HttpServer s : new HttpServer[]{http, https}) {
                    s.createContext("/", handler);
                    s.setExecutor(executor);
                    s.start();
                }
                System.out.println("listening " + address);
                System.out.flush();
                break;
            } catch (BindException e) {
                if (http != null) {
                    http.stop(0);
                }
                if (attempt >= 50) {
                    throw e;
                }
                if (fixed != null) {
                    Thread.sleep(100); // the ports of a previous run not yet released
                }
            }
        }
        while (System.in.read() != -1) {
            // serve until the starting JVM closes our stdin or ends
        }
        System.exit(0);
    }

    /** The stand-in hosts' address in the hosts file of an earlier run, or "". */
    private static String lastAddress() {
        String path = System.getProperty("jdk.net.hosts.file");
        try {
            for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8)) {
                if (line.contains(" " + HOSTS[0])) {
                    return line.substring(0, line.indexOf(' '));
                }
            }
        } catch (Exception e) {
            // no earlier run
        }
        return "";
    }

    static File dataDir() {
        String base = System.getProperty("stubs.dir", "stubs");
        return new File(base, "server-data");
    }

    private static byte[] toBytes(String address) {
        String[] parts = address.split("\\.");
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) Integer.parseInt(parts[i]);
        }
        return b;
    }

    private static SSLContext sslContext(File dir) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Writes the hosts file the JVM reads for every name lookup: the machine's loopback lines of
     * /etc/hosts (localhost, its own name) and the stand-in hosts on this JVM's address.
     */
    private static void writeHostsFile(String address) throws IOException {
        String path = System.getProperty("jdk.net.hosts.file");
        if (path == null) {
            return; // not pointed at a hosts file: only direct calls to the address reach the server
        }
        StringBuilder sb = new StringBuilder();
        File etc = new File("/etc/hosts");
        if (etc.canRead()) {
            for (String line : Files.readAllLines(etc.toPath(), StandardCharsets.UTF_8)) {
                String l = line.trim();
                if (l.startsWith("127.") || l.startsWith("::1")) {
                    sb.append(l).append('\n');
                }
            }
        }
        sb.append("127.0.0.1 localhost\n");
        sb.append(address);
        for (String host : HOSTS) {
            sb.append(' ').append(host);
        }
        sb.append('\n');
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    /** One answer: status, content type and body. */
    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer text(int status, String type, String body) {
            return new Answer(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Answer json(String body) {
            return text(200, "application/json", body);
        }

        static Answer notFound() {
            return text(404, "text/html", "<html><body><h1>404 Not Found</h1></body></html>");
        }
    }

    /** Picks the answer by host name and path. */
    private static final class Router implements HttpHandler {
        private final Catalogue catalogue;
        private final Recognizer recognizer;

        Router(Catalogue catalogue, Recognizer recognizer) {
            this.catalogue = catalogue;
            this.recognizer = recognizer;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Answer answer;
            try {
                answer = route(exchange);
            } catch (RuntimeException e) {
                answer = Answer.text(500, "text/plain", String.valueOf(e));
            }
            exchange.getResponseHeaders().set("Content-Type", answer.type);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(answer.status, head || answer.body.length == 0 ? -1 : answer.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) {
                    out.write(answer.body);
                }
            }
        }

        private Answer route(HttpExchange exchange) throws IOException {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase().replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Query q = new Query(exchange.getRequestURI().getRawQuery());
            switch (host) {
                case "api.shoutcast.com":
                    if (path.equals("/legacy/Top500")) return catalogue.shoutcastTop(q);
                    if (path.startsWith("/stream/")) return catalogue.stationStream(path.substring(8));
                    break;
                case "yp.shoutcast.com":
                    if (path.equals("/sbin/tunein-station.pls")) return catalogue.tuneIn(q);
                    break;
                case "ws.audioscrobbler.com":
                    if (path.equals("/2.0/") || path.equals("/2.0")) return catalogue.lastFm(q);
                    break;
                case "www.musixmatch.com":
                    if (path.startsWith("/search/")) return catalogue.musixmatchSearch(path.substring(8));
                    if (path.startsWith("/lyrics/")) return catalogue.musixmatchLyrics(path.substring(8));
                    break;
                case "subtitle.musicapp.example":
                    if (path.equals("/mobilePlatform/getGenresMusicApi.php")) return catalogue.genres(q);
                    break;
                case "images.musicapp.example":
                case "images.example":
                case "i.ytimg.com":
                    return catalogue.image();
                case "api.soundcloud.com":
                    if (path.equals("/tracks") || path.equals("/tracks/")) return catalogue.soundCloudSearch(q);
                    if (path.startsWith("/tracks/") && path.endsWith("/stream")) {
                        return catalogue.soundCloudStream(path.substring(8, path.length() - 7));
                    }
                    break;
                case "www.googleapis.com":
                    if (path.equals("/youtube/v3/playlistItems")) return catalogue.playlistItems(q);
                    break;
                case "suggestqueries.google.com":
                    if (path.equals("/complete/search")) return catalogue.suggest(q);
                    break;
                case "recognition.musicapp.example":
                    if (path.equals("/v1/upload") && "POST".equals(exchange.getRequestMethod())) {
                        return recognizer.upload(q, readAll(exchange.getRequestBody()));
                    }
                    if (path.equals("/v1/query")) return recognizer.query(q, catalogue);
                    break;
                default:
                    break;
            }
            return Answer.notFound();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The decoded query parameters of a request. */
    static final class Query {
        private final List<String[]> pairs = new ArrayList<>();

        Query(String raw) {
            if (raw == null) {
                return;
            }
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                String name = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : part.substring(eq + 1);
                pairs.add(new String[]{decode(name), decode(value)});
            }
        }

        /** The first value of the parameter, or null when absent. */
        String get(String name) {
            for (String[] p : pairs) {
                if (p[0].equals(name)) {
                    return p[1];
                }
            }
            return null;
        }

        private static String decode(String s) {
            try {
                return java.net.URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s; // a raw '%' that is no escape: keep the text as sent
            }
        }
    }
}
