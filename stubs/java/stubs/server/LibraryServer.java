package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the library's back end, which can't be had here: the REST service the app reaches
 * through app.data.LibraryApi at ServerEndpoints[MOCK] + "/rest/" (https://localhost:12345/rest/),
 * the content and cover servers whose URLs it hands out, and each library's OpenID Connect sign-in
 * issuer. It serves TLS on localhost with the certificate in stubs/data/localhost.p12 (trusted in
 * runs and tests only, see LocalTrust) and answers every request from its in-memory state
 * (LibraryState, seeded from stubs/data/library-seed.json) and the request itself.
 *
 * Start: java -cp <classes and gson> stubs.server.LibraryServer [port] [seed.json]
 */
public final class LibraryServer {
    public static final int MOCK_PORT = 12345;
    public static final String KEYSTORE = "stubs/data/localhost.p12";
    public static final char[] KEYSTORE_PASSWORD = "stubserver".toCharArray();
    static final String SESSION_HEADER = "X-BorrowBox-Authorization";

    interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** One incoming call: path groups, query, body and the caller's session token. */
    static final class Request {
        HttpExchange exchange;
        Matcher path;
        Map<String, String> query = new LinkedHashMap<>();
        String body = "";

        String group(int i) {
            return URLDecoder.decode(path.group(i), StandardCharsets.UTF_8);
        }

        JsonObject json() {
            return body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        String token() {
            String h = exchange.getRequestHeaders().getFirst(SESSION_HEADER);
            if (h == null) {
                h = exchange.getRequestHeaders().getFirst("Authorization");
            }
            return h == null ? null : h.replaceFirst("(?i)^Bearer\\s+", "").trim();
        }

        String base() {
            String host = exchange.getRequestHeaders().getFirst("Host");
            return "https://" + (host == null ? "localhost:" + exchange.getLocalAddress().getPort() : host);
        }
    }

    /** A non-JSON answer: bytes with their content type, or a redirect. */
    record Raw(int status, String type, byte[] bytes, String location) {
    }

    record Route(String method, Pattern pattern, Handler handler) {
    }

    final LibraryState state;
    final SignInIssuer issuer;
    /** The oldest API version (the vN of the app's application/vnd.borrowbox.vN+json) the service still answers. */
    final int minimumApiVersion;
    final List<Route> routes = new ArrayList<>();
    final Map<String, String[]> downloads = new HashMap<>();
    final Map<String, byte[]> translations = new HashMap<>();
    HttpsServer server;
    /** A library's own sign-in issuer sits at the root of its own port, as a real issuer sits at a host's root. */
    final List<HttpsServer> issuerServers = new ArrayList<>();
    final Map<Integer, String> issuerSites = new HashMap<>();

    public LibraryServer(String seedPath) throws IOException {
        this.state = LibraryState.load(seedPath);
        this.issuer = new SignInIssuer(state);
        this.minimumApiVersion = state.seed.has("minimumApiVersion") ? state.seed.get("minimumApiVersion").getAsInt() : 0;
        rest();
        outside();
    }

    /** Starts serving TLS on localhost at the port (0 picks a free one); returns the port. */
    public int start(int port) throws IOException, GeneralSecurityException {
        System.setProperty("java.awt.headless", "true");
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "library-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        for (JsonObject site : state.sites.values()) {
            if (site.get("sso").getAsBoolean()) {
                HttpsServer issuerServer = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
                issuerServer.setHttpsConfigurator(server.getHttpsConfigurator());
                issuerServer.createContext("/", this::serve);
                issuerServer.setExecutor(server.getExecutor());
                issuerServer.start();
                issuerServers.add(issuerServer);
                issuerSites.put(issuerServer.getAddress().getPort(), site.get("siteId").getAsString());
                state.issuerRoots.put(site.get("siteId").getAsString(), "https://localhost:" + issuerServer.getAddress().getPort());
            }
        }
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        issuerServers.forEach(s -> s.stop(0));
    }

    static KeyStore keyStore() throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        Path file = Path.of(KEYSTORE);
        try (InputStream in = Files.exists(file) ? Files.newInputStream(file) : LibraryServer.class.getResourceAsStream("/" + KEYSTORE)) {
            if (in == null) {
                throw new IOException("Keystore not found: " + file.toAbsolutePath());
            }
            ks.load(in, KEYSTORE_PASSWORD);
        }
        return ks;
    }

    static SSLContext sslContext() throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    void on(String method, String regex, Handler h) {
        routes.add(new Route(method, Pattern.compile(regex), h));
    }

    LibraryState.Member me(Request r) {
        return state.session(r.token());
    }

    /** The REST service under /rest/, one route per LibraryApi call the app's jobs make. */
    private void rest() {
        String id = "([^/]+)";
        on("POST", "/rest/login", r -> state.login(r.json()));
        on("GET", "/rest/libraries/search", r -> state.librarySearch(r.query.get("q"), r.base()));
        on("GET", "/rest/libraries/" + id, r -> state.site(r.group(1), r.base()));
        on("GET", "/rest/libraryCustomization", r -> state.customization(me(r)));
        on("GET", "/rest/configuration", r -> {
            me(r);
            return state.configuration(r.base());
        });
        on("GET", "/rest/legal/(privacyPolicy|termsAndConditions|copyrightMatters)", r -> {
            me(r);
            return state.legal(r.group(1));
        });
        on("GET", "/rest/site/updates", r -> {
            me(r);
            return state.siteUpdates();
        });
        on("GET", "/rest/user", r -> state.user(me(r)));
        on("PUT", "/rest/user", r -> {
            state.changeUser(me(r), r.json());
            return null;
        });
        on("POST", "/rest/changePassword", r -> {
            state.changePassword(me(r), r.json());
            return null;
        });
        on("PUT", "/rest/completeRegistration", r -> state.completeRegistration(me(r), r.token(), r.json()));

        on("POST", "/rest/checkout", r -> state.checkout(me(r), r.json()));
        on("PUT", "/rest/me/loans/" + id, r -> state.renew(me(r), r.group(1), r.json()));
        on("DELETE", "/rest/me/loans/" + id, r -> {
            state.cancel(me(r), r.group(1));
            return null;
        });
        on("GET", "/rest/me/loans", r -> state.myLoans(me(r)));
        on("GET", "/rest/me/history", r -> state.history(me(r), r.query.get("selleVexName"),
                LibraryState.intOf(r.query.get("page"), 0), LibraryState.intOf(r.query.get("pageSize"), 20)));
        on("GET", "/rest/me/content/information/" + id, r -> contentInformation(me(r), r.group(1)));
        on("GET", "/rest/me/content/location/" + id + "/" + id, r -> contentLocation(r, me(r), r.group(1), r.group(2)));
        on("GET", "/rest/me/content/translation/" + id + "/" + id, r -> contentTranslation(r, me(r), r.group(1), r.group(2)));

        on("GET", "/rest/me/wishlist", r -> state.wishlist(me(r)));
        on("PUT", "/rest/me/wishlist", r -> {
            state.putWishlist(me(r), r.json());
            return null;
        });
        on("PUT", "/rest/me/wishlist/" + id, r -> {
            state.putWishlistItem(me(r), r.group(1), r.json());
            return null;
        });
        on("DELETE", "/rest/me/wishlist/" + id, r -> {
            state.deleteWishlistItem(me(r), r.group(1));
            return null;
        });
        on("GET", "/rest/me/progress", r -> state.progressList(me(r)));
        on("GET", "/rest/me/progress/" + id, r -> state.progress(me(r), r.group(1)));
        on("PUT", "/rest/me/progress", r -> {
            LibraryState.Member m = me(r);
            for (JsonElement e : r.json().getAsJsonArray("progressList")) {
                state.putProgress(m, LibraryState.str(e, "productId"), e.getAsJsonObject());
            }
            return null;
        });
        on("PUT", "/rest/me/progress/" + id, r -> {
            state.putProgress(me(r), r.group(1), r.json());
            return null;
        });
        on("GET", "/rest/me/subscriptions", r -> state.subscriptions(me(r)));
        on("PUT", "/rest/me/subscriptions/" + id, r -> state.subscribe(me(r), r.group(1), r.body.isBlank() ? null : r.json()));
        on("DELETE", "/rest/me/subscriptions/" + id, r -> {
            state.unsubscribe(me(r), r.group(1));
            return null;
        });

        on("GET", "/rest/browseItem", r -> state.browseRoots(me(r)));
        // "format" asks for the answer's form (format=id: product ids), not a loan format: a scope
        // id already belongs to one format.
        on("GET", "/rest/browseItem/(\\d+)", r -> state.browse(me(r), Integer.parseInt(r.group(1)), null,
                "true".equals(r.query.get("availableOnly")), LibraryState.intOf(r.query.get("offset"), 0),
                LibraryState.intOf(r.query.get("limit"), 20)));
        on("GET", "/rest/bannerGroup/(\\d+)", r -> state.bannerGroup(me(r), Integer.parseInt(r.group(1))));
        on("GET", "/rest/search", r -> state.search(me(r), r.query));
        on("GET", "/rest/product/fullDetails", r -> withSamples(state.products(me(r), r.query.get("ids"), "full"), r.base()));
        on("GET", "/rest/product/shortDetails", r -> {
            LibraryState.Member m = me(r);
            // One path, two readings: getAvailabilities maps the availability fields, the raw
            // call reads whole product shorts; both come from the same objects.
            return state.products(m, r.query.get("ids"), "short");
        });
        on("GET", "/rest/product/" + id + "/issues/ids", r -> state.issueIds(me(r), r.group(1),
                LibraryState.intOf(r.query.get("page"), 0), LibraryState.intOf(r.query.get("pageSize"), 20)));
        on("GET", "/rest/product/modified/" + id, r -> state.modifiedSince(me(r), r.group(1),
                r.query.get("since") == null ? null : Long.valueOf(r.query.get("since"))));
        on("GET", "/rest/products", r -> state.allProducts(me(r)));
        on("GET", "/rest/(product|performer)/" + id + "/moreFrom/" + id, r -> state.moreFrom(me(r), r.group(1), r.group(2), r.group(3),
                r.query.get("type"), LibraryState.intOf(r.query.get("offset"), 0), LibraryState.intOf(r.query.get("limit"), 20)));
        on("GET", "/rest/performers", r -> {
            me(r);
            return state.performerDetails(r.query.getOrDefault("ids", ""), r.base());
        });
        on("POST", "/rest/contentview/_bulk", r -> state.contentViews(me(r), JsonParser.parseString(r.body).getAsJsonArray()));
        on("POST", "/rest/validations/siteIp", r -> {
            me(r);
            // The library's network is this machine: only calls from it count as on site.
            JsonObject o = new JsonObject();
            o.addProperty("valid", r.exchange.getRemoteAddress().getAddress().isLoopbackAddress());
            return o;
        });
        on("GET", "/rest/products/unavailable", r -> state.unavailable(me(r)));
    }

    /** What the REST service points at: loan content, covers and the sign-in issuer; and the libraries' announcements. */
    private void outside() {
        on("GET", "/messages\\.json", r -> state.siteMessages());
        on("GET", "/content/([0-9a-f]+)", r -> download(r.group(1)));
        on("GET", "/sample/([^/]+)", r -> sample(r.group(1)));
        on("GET", "/translation/([0-9a-f]+)", r -> {
            byte[] document;
            synchronized (translations) {
                document = translations.remove(r.group(1));
            }
            if (document == null) {
                throw LibraryState.error(403, "403", "This translation link is not valid.");
            }
            return new Raw(200, "application/xhtml+xml", document, null);
        });
        on("GET", "/v3/covers/([^/?]+)", r -> {
            LibraryState.Title t = state.titles.get(r.group(1));
            if (t == null) {
                throw LibraryState.error(404, "404", "No cover for " + r.group(1));
            }
            double aspect = t.selleVex.equals("eAudiobooks") ? 1.0 : 1.4;
            return new Raw(200, "image/png", ContentFiles.cover(t.colour, LibraryState.intOf(r.query.get("w"), 300), aspect), null);
        });
        on("GET", "/v3/photos/(\\d+)", r -> new Raw(200, "image/png",
                ContentFiles.cover("5a5a5a", LibraryState.intOf(r.query.get("w"), 300), 1.0), null));
        String issuerPath = "/issuer/([^/]+)";
        on("GET", issuerPath + "/\\.well-known/openid-configuration", r -> issuer.discovery(issuerUrl(r)));
        on("GET", issuerPath + "/jwks", r -> issuer.jwks());
        on("GET", issuerPath + "/authorize", r -> {
            String request = issuer.authorize(site(r).get("siteId").getAsString(), r.query);
            return new Raw(302, null, new byte[0], issuerUrl(r) + "/login?request=" + request);
        });
        on("GET", issuerPath + "/login", r -> html(LibraryServer.signInPage(issuerUrl(r), r.query.get("request"), site(r), null)));
        on("POST", issuerPath + "/login", r -> {
            Map<String, String> form = form(r.body);
            try {
                return new Raw(302, null, new byte[0], issuer.login(form));
            } catch (LibraryState.ApiError e) {
                if (e.status != 401) {
                    throw e;
                }
                return html(signInPage(issuerUrl(r), form.get("request"), site(r), e.getMessage()));
            }
        });
        on("POST", issuerPath + "/token", r -> issuer.token(issuerUrl(r), site(r).get("siteId").getAsString(), form(r.body)));
        on("POST", issuerPath + "/revoke", r -> issuer.revoke(form(r.body)));
    }

    static String signInPage(String issuerUrl, String request, JsonObject site, String message) {
        return SignInIssuer.loginPage(issuerUrl, request, site.get("siteName").getAsString(), message);
    }

    JsonObject site(Request r) {
        JsonObject site = state.sites.get(r.group(1));
        if (site == null || !site.get("sso").getAsBoolean()) {
            throw LibraryState.error(404, "404", "No sign-in issuer for " + r.group(1));
        }
        return site;
    }

    static String issuerUrl(Request r) {
        return r.base() + (r.exchange.getRequestURI().getPath().startsWith("/issuer/") ? "/issuer/" + r.group(1) : "");
    }

    static Raw html(String page) {
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8), null);
    }

    static Map<String, String> form(String body) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    static final String DISTRIBUTION = "plain";
    static final String PROCESSOR = "none";
    /** The file id of a magazine issue's reflowed text. */
    static final String REFLOW = "eMagazineIssue_Reflow";

    static JsonObject matrix() {
        JsonObject processors = new JsonObject();
        processors.add(PROCESSOR, LibraryState.strings(List.of("1")));
        JsonObject m = new JsonObject();
        m.add(DISTRIBUTION, processors);
        return m;
    }

    LibraryState.Loan activeLoan(LibraryState.Member m, String loanId) {
        synchronized (state) {
            state.expire();
            LibraryState.Loan l = state.own(m, loanId);
            if (!l.status.equals("loaned")) {
                throw LibraryState.error(403, "403", "Content is only available for active loans.");
            }
            return l;
        }
    }

    Object contentInformation(LibraryState.Member m, String loanId) throws IOException, GeneralSecurityException {
        LibraryState.Loan l = activeLoan(m, loanId);
        LibraryState.Title t = state.titles.get(l.productId);
        com.google.gson.JsonArray files = new com.google.gson.JsonArray();
        int count = t.selleVex.equals("eAudiobooks") ? t.tracks : 1;
        for (int i = 1; i <= count; i++) {
            JsonObject f = new JsonObject();
            JsonObject meta = new JsonObject();
            if (t.selleVex.equals("eAudiobooks")) {
                f.addProperty("fileId", "track-" + i);
                f.addProperty("filesize", ContentFiles.wavSize());
                meta.addProperty("trackTitle", t.title + " - part " + i);
                meta.addProperty("trackNumber", i);
                meta.addProperty("duration", ContentFiles.TRACK_SECONDS);
            } else {
                f.addProperty("fileId", t.selleVex.equals("eBooks") && !t.pdf ? "epub" : "pdf");
                f.addProperty("filesize", servedFile(l, f.get("fileId").getAsString()).length);
                meta.addProperty("title", t.title);
                f.add("supportedTranslations", t.selleVex.equals("eBooks") ? LibraryState.strings(MachineTranslation.LANGUAGES)
                        : new com.google.gson.JsonArray());
            }
            f.addProperty("primaryContent", true);
            f.addProperty("available", true);
            f.add("meta", meta);
            f.add("distributionProcessingMatrix", matrix());
            files.add(f);
        }
        if (t.reflow) {
            // The issue's reflowed text comes second, as the app reads it.
            JsonObject f = new JsonObject();
            JsonObject meta = new JsonObject();
            f.addProperty("fileId", REFLOW);
            f.addProperty("filesize", servedFile(l, REFLOW).length);
            meta.addProperty("title", t.title);
            f.add("supportedTranslations", new com.google.gson.JsonArray());
            f.addProperty("primaryContent", false);
            f.addProperty("available", true);
            f.add("meta", meta);
            f.add("distributionProcessingMatrix", matrix());
            files.add(f);
        }
        return files;
    }

    byte[] fileBytes(LibraryState.Title t, String fileId) throws IOException {
        if (fileId.equals("epub") && t.selleVex.equals("eBooks")) {
            return ContentFiles.epub(t.productId, t.title, String.join(", ", t.authors), t.pages);
        }
        if (fileId.equals("pdf") && (t.selleVex.equals("eMagazineIssues") || t.pdf)) {
            return ContentFiles.pdf(t.title, t.pages);
        }
        if (fileId.equals(REFLOW) && t.reflow) {
            return ContentFiles.reflowEpub(t.productId, t.title, t.pages);
        }
        if (fileId.startsWith("track-") && t.selleVex.equals("eAudiobooks")) {
            int n = LibraryState.intOf(fileId.substring(6), 0);
            if (n >= 1 && n <= t.tracks) {
                return ContentFiles.wav(n);
            }
        }
        throw LibraryState.error(404, "404", "No file " + fileId + " for " + t.productId);
    }

    /** A download URL on this server, valid while the loan is active and for at most a day. */
    Object contentLocation(Request r, LibraryState.Member m, String loanId, String fileId) throws IOException, GeneralSecurityException {
        LibraryState.Loan l = activeLoan(m, loanId);
        fileBytes(state.titles.get(l.productId), fileId);
        if (!DISTRIBUTION.equals(r.query.getOrDefault("distributionProcessing", DISTRIBUTION))
                || !PROCESSOR.equals(r.query.getOrDefault("processor", PROCESSOR))) {
            throw LibraryState.error(400, LibraryState.ERR_BAD_REQUEST, "Unsupported distribution processing.");
        }
        String key = state.newToken();
        long expires = Math.min(l.end, System.currentTimeMillis() / 1000L + 86400L);
        synchronized (downloads) {
            downloads.put(key, new String[] {m.siteId + "/" + m.card, loanId, fileId, String.valueOf(expires)});
        }
        JsonObject o = new JsonObject();
        o.addProperty("downloadUrl", r.base() + "/content/" + key);
        o.addProperty("expireDate", expires);
        if (state.titles.get(l.productId).encrypted) {
            // An encrypted title's file comes with its content key and IV, wrapped for the loan.
            byte[][] secret = contentSecret(l);
            o.addProperty("encryptionKey", ContentFiles.wrap(secret[0], l.siteId, l.id));
            o.addProperty("encryptionIV", ContentFiles.wrap(secret[1], l.siteId, l.id));
        }
        LibraryState.Title t = state.titles.get(l.productId);
        o.add("restrictions", t.restrictions != null ? t.restrictions : new com.google.gson.JsonArray());
        return o;
    }

    /**
     * One document of the loan's book (the query's file, e.g. OEBPS/chapter1.xhtml) translated by machine into
     * the query's language, at a link that serves it once.
     */
    Object contentTranslation(Request r, LibraryState.Member m, String loanId, String fileId) throws IOException {
        LibraryState.Loan l = activeLoan(m, loanId);
        String document = ContentFiles.entry(fileBytes(state.titles.get(l.productId), fileId), r.query.getOrDefault("file", ""));
        byte[] translated = MachineTranslation.translate(document, r.query.getOrDefault("language", "")).getBytes(StandardCharsets.UTF_8);
        String key = state.newToken();
        synchronized (translations) {
            translations.put(key, translated);
        }
        JsonObject o = new JsonObject();
        o.addProperty("link", r.base() + "/translation/" + key);
        return o;
    }

    /** Full details name a sample (preview) of each e-book and audiobook, open to all: sampleURL. */
    static com.google.gson.JsonArray withSamples(com.google.gson.JsonArray products, String base) {
        for (JsonElement p : products) {
            JsonObject o = p.getAsJsonObject();
            String selleVex = o.get("selleVex").getAsString();
            if (selleVex.equals("eBooks") || selleVex.equals("eAudiobooks")) {
                o.addProperty("sampleURL", base + "/sample/" + o.get("productId").getAsString());
            }
        }
        return products;
    }

    /** A title's sample: the e-book itself, or an audiobook's first track. */
    Object sample(String productId) throws IOException {
        LibraryState.Title t = state.titles.get(productId);
        if (t == null) {
            throw LibraryState.error(404, "404", "No title " + productId);
        }
        boolean audio = t.selleVex.equals("eAudiobooks");
        return new Raw(200, audio ? "audio/wav" : "application/epub+zip", fileBytes(t, audio ? "track-1" : "epub"), null);
    }

    /** The loan's content key and IV (AES-128), drawn at random when its content is first asked for. */
    byte[][] contentSecret(LibraryState.Loan l) {
        synchronized (state) {
            if (l.contentKey == null) {
                l.contentKey = new byte[16];
                l.contentIv = new byte[16];
                state.random.nextBytes(l.contentKey);
                state.random.nextBytes(l.contentIv);
            }
            return new byte[][] {l.contentKey, l.contentIv};
        }
    }

    Object download(String key) throws IOException, GeneralSecurityException {
        String[] d;
        synchronized (downloads) {
            d = downloads.get(key);
        }
        if (d == null || Long.parseLong(d[3]) < System.currentTimeMillis() / 1000L) {
            throw LibraryState.error(403, "403", "This download link is not valid.");
        }
        LibraryState.Loan l = activeLoan(state.members.get(d[0]), d[1]);
        String type = d[2].equals("epub") || d[2].equals(REFLOW) ? "application/epub+zip" : d[2].equals("pdf") ? "application/pdf" : "audio/wav";
        return new Raw(200, type, servedFile(l, d[2]), null);
    }

    /** A loan's file as served: an encrypted title's book or issue encrypted with the loan's content key and IV. */
    byte[] servedFile(LibraryState.Loan l, String fileId) throws IOException, GeneralSecurityException {
        LibraryState.Title t = state.titles.get(l.productId);
        byte[] file = fileBytes(t, fileId);
        if (!t.encrypted) {
            return file;
        }
        byte[][] secret = contentSecret(l);
        if (fileId.equals("epub")) {
            return ContentFiles.sealedEpub(file, secret[0], secret[1]);
        }
        return fileId.equals("pdf") ? ContentFiles.sealedPdf(file, secret[0], secret[1]) : file;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            Request r = new Request();
            r.exchange = ex;
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                r.query.putAll(form(raw));
            }
            try (InputStream in = ex.getRequestBody()) {
                r.body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String issuerSite = issuerSites.get(ex.getLocalAddress().getPort());
            String path = issuerSite == null ? ex.getRequestURI().getPath() : "/issuer/" + issuerSite + ex.getRequestURI().getPath();
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!route.method.equals(ex.getRequestMethod())) {
                    continue;
                }
                r.path = m;
                try {
                    // Finding a library stays open to every version; signing in and members' calls don't.
                    if (path.equals("/rest/login") || (path.startsWith("/rest/") && r.token() != null)) {
                        checkApiVersion(ex);
                    }
                    answer(ex, route.handler.handle(r));
                } catch (LibraryState.ApiError e) {
                    fail(ex, path.startsWith("/issuer/"), e);
                } catch (RuntimeException e) {
                    // Unreadable bodies and the like are the caller's fault.
                    System.err.println("Library stand-in: " + ex.getRequestMethod() + " " + path + ": " + e);
                    fail(ex, path.startsWith("/issuer/"), new LibraryState.ApiError(400, LibraryState.ERR_BAD_REQUEST, "Bad request: " + e));
                }
                return;
            }
            fail(ex, false, new LibraryState.ApiError(pathKnown ? 405 : 404, pathKnown ? "405" : "404", "No such endpoint: " + ex.getRequestMethod() + " " + path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A client on an API version the service no longer answers is told its version expired (messageCode 269). */
    private void checkApiVersion(HttpExchange ex) {
        String accept = ex.getRequestHeaders().getFirst("Accept");
        Matcher v = accept == null ? null : Pattern.compile("vnd\\.borrowbox\\.v(\\d+)\\+json").matcher(accept);
        if (v != null && v.find() && Integer.parseInt(v.group(1)) < minimumApiVersion) {
            throw new LibraryState.ApiError(400, "269", "This version of the app is no longer supported. Please update the app.");
        }
    }

    private static void answer(HttpExchange ex, Object result) throws IOException {
        if (result instanceof Raw raw) {
            if (raw.location != null) {
                ex.getResponseHeaders().set("Location", raw.location);
            }
            if (raw.type != null) {
                ex.getResponseHeaders().set("Content-Type", raw.type);
            }
            send(ex, raw.status, raw.bytes);
        } else if (result == null) {
            ex.sendResponseHeaders(204, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, result.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void fail(HttpExchange ex, boolean oauth, LibraryState.ApiError e) throws IOException {
        JsonObject body = new JsonObject();
        if (oauth) {
            body.addProperty("error", e.code);
            body.addProperty("error_description", e.getMessage());
        } else {
            body.addProperty("message", e.getMessage());
            body.addProperty("messageCode", e.code);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, e.status, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }


    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : MOCK_PORT;
        LibraryServer server = new LibraryServer(args.length > 1 ? args[1] : null);
        int bound = server.start(port);
        System.out.println("Library stand-in server on https://localhost:" + bound + "/rest/ ("
                + server.state.sites.size() + " libraries, " + server.state.titles.size() + " titles)");
        Thread.currentThread().join();
    }
}
