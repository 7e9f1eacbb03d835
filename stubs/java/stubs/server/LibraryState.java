package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.LongSupplier;

/**
 * Stand-in for the library service's data: sites, members, catalogue, copies, loans, reservations,
 * wishlists, reading positions and magazine subscriptions, all held in memory. It starts from the
 * seed file in stubs/data and changes only through the requests the app sends.
 */
final class LibraryState {
    static final String SEED = "stubs/data/library-seed.json";
    static final String ERR_BAD_REQUEST = "400";
    static final String ERR_SESSION_INVALID = "266";

    /** A failed request: HTTP status plus the {"message", "messageCode"} body the app parses. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final class Member {
        String siteId, card, pin, displayname, email, birthdate;
        long userId;
        boolean firstTimeUser, newsletter, promotion;
        final Map<String, JsonObject> wishlist = new LinkedHashMap<>();
        final Map<String, JsonObject> progress = new LinkedHashMap<>();
        final Map<String, JsonObject> subscriptions = new LinkedHashMap<>();
    }

    static final class Title {
        String productId, selleVex, title, genre, colour, summary, rootProductId, frequency, ageCategory;
        List<String> authors = new ArrayList<>(), narrators = new ArrayList<>(), issues = new ArrayList<>();
        String seriesName;
        int seriesNumber, pages, tracks, perYear;
        boolean fiction;
        /** Its file is served encrypted with each loan's content key (the seed's "encrypted"). */
        boolean encrypted;
        /** An e-book served as PDF (the seed's "format": "PDF"). */
        boolean pdf;
        /** A magazine issue that also comes as reflowed text, an EPUB with its replica map (the seed's "reflow"). */
        boolean reflow;
        /** Where it may be read (the seed's "restrictions", as content/location gives them), else null. */
        JsonArray restrictions;
        long released;
        /** Copies owned per site; null means unlimited (magazine issues). */
        Map<String, Integer> copies;

        String format() {
            return selleVex.equals("eAudiobooks") ? "MP3" : selleVex.equals("eBooks") && !pdf ? "ePub" : "PDF";
        }
    }

    static final class Loan {
        String id, siteId, memberKey, productId, status;
        long start, end;
        int renewalsLeft;
        /** The content key and IV its book's or issue's file is encrypted with (LibraryServer.contentSecret). */
        byte[] contentKey, contentIv;
    }

    final JsonObject seed;
    final Map<String, JsonObject> sites = new LinkedHashMap<>();
    /** Where each library's own sign-in issuer is served (LibraryServer.start); by site id. */
    final Map<String, String> issuerRoots = new HashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Title> titles = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final List<Loan> loans = new ArrayList<>();
    /** Epoch seconds of the last change of each cachable the app refreshes (site/updates). */
    final Map<String, Long> changed = new LinkedHashMap<>();
    /** Performer (author or narrator) ids, numbered in seed order. */
    final Map<String, Integer> performerIds = new LinkedHashMap<>();
    final SecureRandom random = new SecureRandom();
    LongSupplier clock = () -> System.currentTimeMillis() / 1000L;
    int nextLoanId = 7001;

    LibraryState(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            sites.put(str(e, "siteId"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member();
            m.siteId = str(o, "siteId");
            m.card = str(o, "card");
            m.pin = str(o, "pin");
            m.displayname = str(o, "displayname");
            m.email = str(o, "email");
            m.userId = o.get("userId").getAsLong();
            m.firstTimeUser = o.has("firstTimeUser") && o.get("firstTimeUser").getAsBoolean();
            members.put(m.siteId + "/" + m.card, m);
        }
        for (JsonElement e : seed.getAsJsonArray("titles")) {
            JsonObject o = e.getAsJsonObject();
            Title t = title(o, null);
            if (o.has("issues")) {
                for (JsonElement ie : o.getAsJsonArray("issues")) {
                    Title issue = title(ie.getAsJsonObject(), t);
                    t.issues.add(issue.productId);
                    titles.put(issue.productId, issue);
                }
            }
            titles.put(t.productId, t);
        }
        long now = clock.getAsLong();
        for (String name : new String[] {"UPDATED_USER_LOANS", "AVAILABILITIES", "BROWSE_ITEMS", "GET_ALL_PRODUCTS", "MODIFIED_PRODUCTS", "DYNAMIC_CONFIGURATION"}) {
            changed.put(name, now);
        }
    }

    private Title title(JsonObject o, Title magazine) {
        Title t = new Title();
        t.productId = str(o, "productId");
        t.title = str(o, "title");
        t.released = o.has("released") ? LocalDate.parse(str(o, "released")).atStartOfDay(ZoneOffset.UTC).toEpochSecond() : 0L;
        t.encrypted = o.has("encrypted") && o.get("encrypted").getAsBoolean();
        t.restrictions = o.has("restrictions") ? o.getAsJsonArray("restrictions") : null;
        if (magazine != null) {
            t.selleVex = "eMagazineIssues";
            t.rootProductId = magazine.productId;
            t.genre = magazine.genre;
            t.colour = magazine.colour;
            t.summary = magazine.summary;
            t.pages = o.has("pages") ? o.get("pages").getAsInt() : 1;
            t.reflow = o.has("reflow") && o.get("reflow").getAsBoolean();
            return t;
        }
        t.selleVex = str(o, "selleVex");
        t.rootProductId = t.selleVex.equals("eMagazines") ? t.productId : null;
        t.genre = str(o, "genre");
        t.colour = str(o, "colour");
        t.summary = str(o, "summary");
        t.fiction = o.has("fiction") && o.get("fiction").getAsBoolean();
        t.ageCategory = o.has("ageCategory") ? str(o, "ageCategory") : "adult";
        t.pages = o.has("pages") ? o.get("pages").getAsInt() : 0;
        t.pdf = "PDF".equals(str(o, "format"));
        t.tracks = o.has("tracks") ? o.get("tracks").getAsInt() : 0;
        t.frequency = o.has("frequency") ? str(o, "frequency") : null;
        t.perYear = o.has("perYear") ? o.get("perYear").getAsInt() : 0;
        for (String key : new String[] {"authors", "narrators"}) {
            if (o.has(key)) {
                for (JsonElement a : o.getAsJsonArray(key)) {
                    (key.equals("authors") ? t.authors : t.narrators).add(a.getAsString());
                    performerIds.putIfAbsent(a.getAsString(), 401 + performerIds.size());
                }
            }
        }
        if (o.has("series")) {
            t.seriesName = o.getAsJsonArray("series").get(0).getAsString();
            t.seriesNumber = o.getAsJsonArray("series").get(1).getAsInt();
        }
        if (o.has("copies")) {
            t.copies = new HashMap<>();
            for (Map.Entry<String, JsonElement> c : o.getAsJsonObject("copies").entrySet()) {
                t.copies.put(c.getKey(), c.getValue().getAsInt());
            }
        }
        return t;
    }

    static LibraryState load(String path) throws IOException {
        Path file = Path.of(path == null ? SEED : path);
        if (Files.exists(file)) {
            return new LibraryState(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
        }
        try (InputStream in = LibraryState.class.getResourceAsStream("/" + SEED)) {
            if (in == null) {
                throw new IOException("Seed data not found: " + file.toAbsolutePath());
            }
            return new LibraryState(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static ApiError error(int status, String code, String message) {
        return new ApiError(status, code, message);
    }

    String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- sign-in and session ----

    Member checkCard(String siteId, String card, String pin) {
        Member m = members.get(siteId + "/" + card);
        if (m == null || pin == null || !m.pin.equals(pin)) {
            throw error(401, "401", "The card number or PIN is not correct.");
        }
        return m;
    }

    synchronized JsonObject login(JsonObject details) {
        String site = str(details, "site");
        if (site == null || !sites.containsKey(site)) {
            throw error(404, "404", "Unknown library.");
        }
        Member m = checkCard(site, str(details, "user"), str(details, "password"));
        String token = openSession(m);
        JsonObject out = new JsonObject();
        out.addProperty("firstTimeUser", m.firstTimeUser);
        out.addProperty("sessionToken", token);
        out.add("updates", siteUpdates());
        return out;
    }

    synchronized String openSession(Member m) {
        String token = newToken();
        sessions.put(token, m.siteId + "/" + m.card);
        return token;
    }

    synchronized Member session(String token) {
        String key = token == null ? null : sessions.get(token);
        if (key == null) {
            throw error(401, ERR_SESSION_INVALID, "The session is not valid. Please sign in again.");
        }
        return members.get(key);
    }

    synchronized void endSession(String token) {
        sessions.remove(token);
    }

    // ---- catalogue ----

    boolean held(String siteId, Title t) {
        if (t.selleVex.startsWith("eMagazine")) {
            return true;
        }
        return t.copies != null && t.copies.containsKey(siteId);
    }

    Title titleAt(String siteId, String productId) {
        Title t = titles.get(productId);
        if (t == null || !held(siteId, t)) {
            throw error(404, "404", "No such title: " + productId);
        }
        return t;
    }

    List<Loan> activeLoans(String siteId, String productId) {
        List<Loan> out = new ArrayList<>();
        for (Loan l : loans) {
            if (l.siteId.equals(siteId) && l.productId.equals(productId) && l.status.equals("loaned")) {
                out.add(l);
            }
        }
        return out;
    }

    /** Copies free to borrow now; Integer.MAX_VALUE for titles without a copy limit. */
    int free(String siteId, Title t) {
        if (t.copies == null) {
            return t.selleVex.equals("eMagazines") ? 0 : Integer.MAX_VALUE;
        }
        return t.copies.getOrDefault(siteId, 0) - activeLoans(siteId, t.productId).size();
    }

    /**
     * Adds unavailabilityType (the app's custom text key; absent means available) and
     * availableOnDate when no copy is free.
     */
    void addAvailability(JsonObject o, String siteId, Title t) {
        if (t.selleVex.equals("eMagazines") || free(siteId, t) > 0) {
            return;
        }
        List<Loan> out = activeLoans(siteId, t.productId);
        if (out.isEmpty()) {
            o.addProperty("unavailabilityType", "mobileApps.unavailability.soldOut");
            return;
        }
        o.addProperty("unavailabilityType", "mobileApps.unavailability.onLoan");
        o.addProperty("availableOnDate", out.stream().mapToLong(l -> l.end).min().getAsLong());
    }

    static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    JsonArray performers(List<String> names) {
        JsonArray a = new JsonArray();
        for (String name : names) {
            JsonObject p = new JsonObject();
            p.addProperty("performerId", performerIds.get(name));
            p.addProperty("performerName", name);
            a.add(p);
        }
        return a;
    }

    /** One product as product/shortDetails and product/fullDetails give it. */
    JsonObject product(String siteId, Title t, boolean full) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", t.productId);
        o.addProperty("externalId", "EXT-" + t.productId);
        o.addProperty("masterId", "M-" + t.productId);
        o.addProperty("title", t.title);
        o.addProperty("releaseDate", t.released);
        o.addProperty("selleVex", t.selleVex);
        o.addProperty("format", t.format());
        o.addProperty("type", t.format());
        o.addProperty("fiction", t.fiction);
        o.addProperty("explicit", false);
        o.addProperty("ageCategory", t.ageCategory == null ? "adult" : t.ageCategory);
        o.addProperty("coverColor", t.colour);
        JsonArray genres = new JsonArray();
        JsonObject genre = new JsonObject();
        genre.addProperty("id", Math.abs(t.genre.hashCode() % 1000));
        genre.addProperty("name", t.genre);
        genres.add(genre);
        o.add("genres", genres);
        o.add("authors", performers(t.authors));
        o.add("narrators", performers(t.narrators));
        o.add("bestsellers", new JsonArray());
        if (t.seriesName != null) {
            JsonObject series = new JsonObject();
            series.addProperty("name", t.seriesName);
            series.addProperty("number", t.seriesNumber);
            o.add("series", series);
        }
        if (t.rootProductId != null) {
            o.addProperty("rootProductId", t.rootProductId);
        }
        if (t.selleVex.equals("eMagazines") && !t.issues.isEmpty()) {
            o.addProperty("latestAvailableIssueProductId", t.issues.get(t.issues.size() - 1));
            o.addProperty("releaseFrequency", t.frequency.toUpperCase(Locale.ROOT)); // the app reads the names of its ReleaseFrequency
            o.addProperty("releaseCountPerCalendarYear", t.perYear);
        }
        addAvailability(o, siteId, t);
        if (t.restrictions != null) {
            // A product names its restrictions as the app's readers do: a geoLocation method LOCATION, an ip method WIFI.
            List<String> names = new ArrayList<>();
            for (JsonElement r : t.restrictions) {
                for (JsonElement method : r.getAsJsonObject().getAsJsonArray("methods")) {
                    names.add(str(method.getAsJsonObject(), "type").equals("ip") ? "WIFI" : "LOCATION");
                }
            }
            o.add("restrictions", strings(names));
        }
        if (full) {
            o.addProperty("summary", t.summary);
            o.add("languages", strings(List.of("en")));
            o.add("types", strings(List.of(t.format())));
            o.add("selections", new JsonArray());
            o.add("supplementaries", new JsonArray());
            o.add("reviews", new JsonArray());
            o.add("awards", new JsonArray());
            o.addProperty("publisherImprint", "Stand-in Press");
            o.addProperty("numberOfPages", t.pages);
            o.addProperty("duration", t.tracks * ContentFiles.TRACK_SECONDS);
            o.addProperty("filesize", t.tracks > 0 ? (long) t.tracks * ContentFiles.wavSize() : 4096L);
            o.addProperty("isbn13", 9780000000000L + Long.parseLong(t.productId));
            o.addProperty("illustrated", false);
            o.addProperty("layout", t.selleVex.equals("eBooks") ? "reflowable" : "fixed");
        }
        return o;
    }

    synchronized JsonArray products(Member m, String ids, String kind) {
        JsonArray out = new JsonArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            Title t = titles.get(id.trim());
            if (t == null || !held(m.siteId, t)) {
                continue;
            }
            if (kind.equals("availability")) {
                JsonObject a = new JsonObject();
                a.addProperty("productId", t.productId);
                addAvailability(a, m.siteId, t);
                out.add(a);
            } else {
                out.add(product(m.siteId, t, kind.equals("full")));
            }
        }
        return out;
    }

    synchronized List<Title> catalogue(String siteId, String selleVex, boolean availableOnly) {
        List<Title> out = new ArrayList<>();
        for (Title t : titles.values()) {
            if (!held(siteId, t) || t.selleVex.equals("eMagazineIssues")) {
                continue;
            }
            if (selleVex != null && !selleVex.isEmpty() && !t.selleVex.equals(selleVex)) {
                continue;
            }
            if (availableOnly && !t.selleVex.equals("eMagazines") && free(siteId, t) <= 0) {
                continue;
            }
            out.add(t);
        }
        return out;
    }

    static JsonObject page(List<Title> list, int offset, int limit) {
        JsonArray hits = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && i < offset + Math.max(limit, 0); i++) {
            hits.add(list.get(i).productId);
        }
        JsonObject o = new JsonObject();
        o.add("hits", hits);
        o.addProperty("totalHits", list.size());
        return o;
    }

    synchronized JsonObject search(Member m, Map<String, String> q) {
        String text = q.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
        List<Title> hits = new ArrayList<>();
        for (Title t : catalogue(m.siteId, q.get("selleVex"), "true".equals(q.get("availableOnly")))) {
            String all = (t.title + " " + String.join(" ", t.authors) + " " + String.join(" ", t.narrators) + " " + t.genre).toLowerCase(Locale.ROOT);
            if (text.isEmpty() || all.contains(text)) {
                hits.add(t);
            }
        }
        JsonObject o = page(hits, intOf(q.get("offset"), 0), intOf(q.get("limit"), 20));
        if (hits.isEmpty() && !text.isEmpty()) {
            // Suggests the title that shares the longest word with the query.
            for (Title t : catalogue(m.siteId, null, false)) {
                for (String word : text.split("\\s+")) {
                    if (word.length() > 3 && t.title.toLowerCase(Locale.ROOT).contains(word.substring(0, 4))) {
                        o.addProperty("suggest", t.title);
                    }
                }
            }
        }
        return o;
    }

    static int intOf(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Browse tree as the catalogue reads it: one root per loan format; under it the audience "All",
     * whose children are the catalogue's tabs: the featured page (one row per genre) and the genres
     * (one node per genre). A row's or genre's scopeId names the scope that browse() pages.
     */
    synchronized JsonArray browseRoots(Member m) {
        JsonArray roots = new JsonArray();
        int id = 100;
        for (String format : new String[] {"eBooks", "eAudiobooks", "eMagazines"}) {
            JsonObject root = new JsonObject();
            root.addProperty("id", String.valueOf(++id));
            root.addProperty("name", format);
            root.addProperty("selleVex", format);
            Map<String, Integer> genres = new LinkedHashMap<>();
            for (Title t : catalogue(m.siteId, format, false)) {
                genres.merge(t.genre, 1, Integer::sum);
            }
            JsonArray tabs = new JsonArray();
            JsonObject featured = browseNode(300000 + id * 10 + 1, "Featured", "featuredPage", genres, format, 200000);
            // the featured page opens with a campaign banner group (bannerGroup() answers for it)
            JsonObject campaign = new JsonObject();
            campaign.addProperty("id", 400000 + id);
            campaign.addProperty("name", "Campaign");
            campaign.addProperty("type", "campaignBannerGroup");
            featured.getAsJsonArray("children").asList().add(0, campaign);
            tabs.add(featured);
            tabs.add(browseNode(300000 + id * 10 + 2, "Genres", "byGenre", genres, format, 0));
            JsonObject all = browseNode(300000 + id * 10, "All", null, null, format, 0);
            all.add("children", tabs);
            JsonArray children = new JsonArray();
            children.add(all);
            root.add("children", children);
            roots.add(root);
        }
        return roots;
    }

    /** A browse node; with genres, its children are one scope node per genre (ids offset by idOffset). */
    private static JsonObject browseNode(int id, String name, String marker, Map<String, Integer> genres, String format, int idOffset) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("name", name);
        node.addProperty("type", "category");
        if (marker != null) {
            node.addProperty("marker", marker);
        }
        if (genres != null) {
            JsonArray children = new JsonArray();
            for (Map.Entry<String, Integer> g : genres.entrySet()) {
                JsonObject child = new JsonObject();
                int scope = scopeId(format, g.getKey());
                child.addProperty("id", scope + idOffset);
                child.addProperty("scopeId", scope);
                child.addProperty("contentId", scope);
                child.addProperty("name", g.getKey());
                child.addProperty("type", "category");
                child.addProperty("productCount", g.getValue());
                children.add(child);
            }
            node.add("children", children);
        }
        return node;
    }

    /** A campaign banner group of the featured page: one campaign banner showing the format's first title. */
    synchronized JsonObject bannerGroup(Member m, int browseItemId) {
        String format = new String[] {"eBooks", "eAudiobooks", "eMagazines"}[browseItemId - 400101];
        JsonArray products = new JsonArray();
        List<Title> titles = catalogue(m.siteId, format, false);
        if (!titles.isEmpty()) {
            products.add(titles.get(0).productId);
        }
        JsonObject banner = new JsonObject();
        banner.addProperty("style", "campaign");
        banner.addProperty("color", "#2060A0");
        banner.addProperty("tagline", "Read this week");
        banner.add("products", products);
        JsonArray banners = new JsonArray();
        banners.add(banner);
        JsonArray formats = new JsonArray();
        formats.add(format);
        JsonObject group = new JsonObject();
        group.addProperty("browseItemId", String.valueOf(browseItemId));
        group.addProperty("scopeId", "");
        group.addProperty("type", "campaignBannerGroup");
        group.add("banners", banners);
        group.addProperty("totalHits", 1);
        group.add("formats", formats);
        return group;
    }

    static int scopeId(String format, String genre) {
        return 1000 + Math.abs((format + "/" + genre).hashCode() % 100000);
    }

    synchronized JsonObject browse(Member m, int scopeId, String format, boolean availableOnly, int offset, int limit) {
        List<Title> in = new ArrayList<>();
        for (Title t : catalogue(m.siteId, format, availableOnly)) {
            if (scopeId(t.selleVex, t.genre) == scopeId) {
                in.add(t);
            }
        }
        return page(in, offset, limit);
    }

    synchronized JsonArray issueIds(Member m, String rootProductId, int page, int pageSize) {
        Title t = titleAt(m.siteId, rootProductId);
        List<String> newestFirst = new ArrayList<>(t.issues);
        java.util.Collections.reverse(newestFirst);
        JsonArray out = new JsonArray();
        for (int i = page * pageSize; i < newestFirst.size() && i < (page + 1) * pageSize; i++) {
            out.add(newestFirst.get(i));
        }
        return out;
    }

    synchronized JsonObject allProducts(Member m) {
        List<String> ids = new ArrayList<>();
        for (Title t : titles.values()) {
            if (held(m.siteId, t)) {
                ids.add(t.productId);
            }
        }
        JsonObject o = new JsonObject();
        o.add("productIds", strings(ids));
        return o;
    }

    synchronized JsonObject unavailable(Member m) {
        JsonArray list = new JsonArray();
        for (Title t : catalogue(m.siteId, null, false)) {
            JsonObject a = new JsonObject();
            addAvailability(a, m.siteId, t);
            if (a.has("unavailabilityType")) {
                a.addProperty("productId", t.productId);
                list.add(a);
            }
        }
        JsonObject o = new JsonObject();
        o.add("unavailableProducts", list);
        return o;
    }

    /**
     * More titles related to a product (same author, series, genre, or the magazine's issues) or
     * to a performer, limited to one loan format; type is the relation, or null to pick the closest.
     */
    synchronized JsonObject moreFrom(Member m, String parentType, String parentId, String childrenSelleVex, String type, int offset, int limit) {
        List<Title> related = new ArrayList<>();
        String relation = type;
        if (parentType.equals("performer")) {
            String name = null;
            for (Map.Entry<String, Integer> p : performerIds.entrySet()) {
                name = p.getValue().toString().equals(parentId) ? p.getKey() : name;
            }
            if (name == null) {
                throw error(404, "404", "No such performer: " + parentId);
            }
            for (Title t : catalogue(m.siteId, childrenSelleVex, false)) {
                if (t.authors.contains(name) || t.narrators.contains(name)) {
                    related.add(t);
                }
            }
            relation = "performer";
        } else {
            Title parent = titleAt(m.siteId, parentId);
            if (relation == null) {
                relation = parent.selleVex.equals("eMagazines") ? "issues" : parent.seriesName != null ? "series" : "author";
            }
            if (relation.equals("issues")) {
                for (String id : parent.issues) {
                    related.add(0, titles.get(id));
                }
            } else {
                for (Title t : catalogue(m.siteId, childrenSelleVex, false)) {
                    boolean same = relation.equals("series") ? parent.seriesName != null && parent.seriesName.equals(t.seriesName)
                            : relation.equals("genre") ? parent.genre.equals(t.genre)
                            : !java.util.Collections.disjoint(parent.authors, t.authors);
                    if (same && t != parent) {
                        related.add(t);
                    }
                }
            }
        }
        JsonObject o = page(related, offset, limit);
        o.addProperty("type", related.isEmpty() ? "noneAvailable" : relation);
        return o;
    }

    /** Each performer with a biography, a photo served here, and a website and blog of their own. */
    synchronized JsonObject performerDetails(String ids, String base) {
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            for (Map.Entry<String, Integer> p : performerIds.entrySet()) {
                if (p.getValue().toString().equals(id.trim())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("performerId", p.getValue());
                    o.addProperty("performerName", p.getKey());
                    List<String> works = new ArrayList<>();
                    for (Title t : titles.values()) {
                        if (t.authors.contains(p.getKey()) || t.narrators.contains(p.getKey())) {
                            works.add(t.title);
                        }
                    }
                    o.addProperty("biography", p.getKey() + " is known for " + String.join(", ", works) + ".");
                    String page = "https://authors.example/" + p.getKey().toLowerCase(java.util.Locale.ROOT).replace(' ', '-');
                    o.addProperty("website", page);
                    o.addProperty("blog", page + "/blog");
                    o.addProperty("photo", base + "/v3/photos/" + p.getValue());
                    list.add(o);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", clock.getAsLong());
        o.add("performers", list);
        return o;
    }

    /** Page-view reports: each item is accepted (201) when the title exists, else 404. */
    synchronized JsonObject contentViews(Member m, JsonArray items) {
        JsonArray results = new JsonArray();
        boolean errors = false;
        for (JsonElement e : items) {
            Title t = titles.get(str(e, "productId"));
            boolean ok = t != null && held(m.siteId, t) && e.getAsJsonObject().has("eventOccurredTimestamp");
            errors |= !ok;
            JsonObject r = new JsonObject();
            r.addProperty("code", ok ? 201 : 404);
            if (!ok) {
                r.addProperty("message", "Unknown title or missing timestamp.");
            }
            r.addProperty("id", str(e, "eventKey"));
            results.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("errors", errors);
        o.add("items", results);
        return o;
    }

    // ---- loans ----

    JsonObject loanJson(Loan l) {
        Title t = titles.get(l.productId);
        JsonObject o = new JsonObject();
        o.addProperty("id", l.id);
        o.addProperty("productId", l.productId);
        o.addProperty("startDate", l.start);
        o.addProperty("endDate", l.end);
        o.addProperty("loanStatus", l.status);
        o.addProperty("selleVex", t.selleVex);
        o.addProperty("renewalsLeft", l.renewalsLeft);
        o.addProperty("productExpired", false);
        if (t.rootProductId != null) {
            o.addProperty("rootProductId", t.rootProductId);
        }
        if (l.status.equals("reserved")) {
            JsonObject a = new JsonObject();
            addAvailability(a, l.siteId, t);
            if (a.has("unavailabilityType")) {
                o.addProperty("unavailabilityType", a.get("unavailabilityType").getAsString());
            }
            o.addProperty("nextAvailableDate", a.has("availableOnDate") ? a.get("availableOnDate").getAsLong() : l.end);
        }
        return o;
    }

    long loanSeconds(Title t) {
        JsonObject days = seed.getAsJsonObject("loanDays");
        return days.get(days.has(t.selleVex) ? t.selleVex : "eBooks").getAsLong() * 86400L;
    }

    Loan own(Member m, String loanId) {
        String key = m.siteId + "/" + m.card;
        for (Loan l : loans) {
            if (l.id.equals(loanId) && l.memberKey.equals(key) && !l.status.equals("history")) {
                return l;
            }
        }
        throw error(404, "404", "No such loan: " + loanId);
    }

    List<Loan> mine(Member m, String status) {
        String key = m.siteId + "/" + m.card;
        List<Loan> out = new ArrayList<>();
        for (Loan l : loans) {
            if (l.memberKey.equals(key) && l.status.equals(status)) {
                out.add(l);
            }
        }
        return out;
    }

    void touch(String... names) {
        for (String n : names) {
            changed.put(n, clock.getAsLong());
        }
    }

    /** Returns loans whose due date has passed, then hands freed copies to waiting reservations. */
    void expire() {
        long now = clock.getAsLong();
        for (Loan l : new ArrayList<>(loans)) {
            if (l.status.equals("loaned") && l.end <= now) {
                l.status = "history";
                l.end = now;
                promote(l.siteId, l.productId);
            }
        }
    }

    void promote(String siteId, String productId) {
        Title t = titles.get(productId);
        for (Loan r : loans) {
            if (free(siteId, t) <= 0) {
                return;
            }
            if (r.siteId.equals(siteId) && r.productId.equals(productId) && r.status.equals("reserved")) {
                r.status = "loaned";
                r.start = clock.getAsLong();
                r.end = r.start + loanSeconds(t);
                r.renewalsLeft = seed.get("renewals").getAsInt();
            }
        }
    }

    synchronized JsonObject checkout(Member m, JsonObject request) {
        expire();
        Title t = titleAt(m.siteId, str(request, "productId"));
        if (t.selleVex.equals("eMagazines")) {
            // Borrowing a magazine borrows its latest issue.
            if (t.issues.isEmpty()) {
                throw error(400, ERR_BAD_REQUEST, "This magazine has no issues yet.");
            }
            t = titles.get(t.issues.get(t.issues.size() - 1));
        }
        String key = m.siteId + "/" + m.card;
        for (Loan l : loans) {
            if (l.memberKey.equals(key) && l.productId.equals(t.productId) && !l.status.equals("history")) {
                throw error(400, ERR_BAD_REQUEST, "This title is already on your " + (l.status.equals("loaned") ? "loans." : "reservations."));
            }
        }
        boolean reserve = "reserve".equalsIgnoreCase(str(request, "loanType")) || free(m.siteId, t) <= 0;
        if (reserve && t.copies != null && t.copies.getOrDefault(m.siteId, 0) == 0) {
            throw error(400, ERR_BAD_REQUEST, "This title can't be borrowed or reserved at your library.");
        }
        if (!reserve) {
            String group = t.selleVex.startsWith("eMagazine") ? "eMagazines" : t.selleVex;
            int used = 0;
            for (Loan l : mine(m, "loaned")) {
                String g = titles.get(l.productId).selleVex;
                used += (g.startsWith("eMagazine") ? "eMagazines" : g).equals(group) ? 1 : 0;
            }
            if (used >= seed.getAsJsonObject("credits").get(group).getAsInt()) {
                throw error(400, ERR_BAD_REQUEST, "You have no loans left for this format.");
            }
        }
        Loan l = new Loan();
        l.id = String.valueOf(nextLoanId++);
        l.siteId = m.siteId;
        l.memberKey = key;
        l.productId = t.productId;
        l.start = clock.getAsLong();
        if (reserve) {
            l.status = "reserved";
            List<Loan> out = activeLoans(m.siteId, t.productId);
            l.end = out.isEmpty() ? l.start : out.stream().mapToLong(x -> x.end).min().getAsLong();
        } else {
            l.status = "loaned";
            l.end = l.start + loanSeconds(t);
            l.renewalsLeft = seed.get("renewals").getAsInt();
        }
        loans.add(l);
        touch("UPDATED_USER_LOANS", "AVAILABILITIES");
        return loanJson(l);
    }

    synchronized JsonObject renew(Member m, String loanId, JsonObject request) {
        expire();
        Loan l = own(m, loanId);
        if (!l.status.equals("loaned")) {
            throw error(400, ERR_BAD_REQUEST, "Only loans can be renewed.");
        }
        if (l.renewalsLeft <= 0) {
            throw error(400, ERR_BAD_REQUEST, "This loan can't be renewed again.");
        }
        for (Loan r : loans) {
            if (r.siteId.equals(l.siteId) && r.productId.equals(l.productId) && r.status.equals("reserved")) {
                throw error(400, ERR_BAD_REQUEST, "Another member is waiting for this title.");
            }
        }
        JsonElement sentEnd = request == null ? null : request.get("currentLoanEnd");
        if (sentEnd != null && !sentEnd.isJsonNull() && sentEnd.getAsLong() != l.end) {
            throw error(400, ERR_BAD_REQUEST, "The loan has changed; please refresh your loans.");
        }
        l.end = l.end + loanSeconds(titles.get(l.productId));
        l.renewalsLeft--;
        touch("UPDATED_USER_LOANS");
        return loanJson(l);
    }

    /** Returns a loan (and hands the copy on) or cancels a reservation. */
    synchronized void cancel(Member m, String loanId) {
        expire();
        Loan l = own(m, loanId);
        if (l.status.equals("reserved")) {
            loans.remove(l);
        } else {
            l.status = "history";
            l.end = clock.getAsLong();
            promote(l.siteId, l.productId);
        }
        touch("UPDATED_USER_LOANS", "AVAILABILITIES");
    }

    synchronized JsonObject myLoans(Member m) {
        expire();
        JsonObject o = new JsonObject();
        JsonObject credits = new JsonObject();
        for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("credits").entrySet()) {
            int used = 0;
            for (Loan l : mine(m, "loaned")) {
                String g = titles.get(l.productId).selleVex;
                used += (g.startsWith("eMagazine") ? "eMagazines" : g).equals(c.getKey()) ? 1 : 0;
            }
            credits.addProperty(c.getKey(), c.getValue().getAsInt() - used);
        }
        o.add("credits", credits);
        JsonArray loaned = new JsonArray();
        mine(m, "loaned").forEach(l -> loaned.add(loanJson(l)));
        JsonArray reserved = new JsonArray();
        mine(m, "reserved").forEach(l -> reserved.add(loanJson(l)));
        o.add("loans", loaned);
        o.add("reserves", reserved);
        return o;
    }

    synchronized JsonArray history(Member m, String selleVexName, int page, int pageSize) {
        expire();
        List<Loan> done = mine(m, "history");
        done.sort(Comparator.comparingLong((Loan l) -> l.end).reversed());
        JsonArray out = new JsonArray();
        int skip = page * pageSize;
        for (Loan l : done) {
            String format = titles.get(l.productId).selleVex;
            if (selleVexName != null && !selleVexName.isEmpty() && !format.equals(selleVexName)
                    && !(selleVexName.equals("eMagazines") && format.equals("eMagazineIssues"))) {
                continue;
            }
            if (skip-- > 0) {
                continue;
            }
            if (out.size() < pageSize) {
                out.add(loanJson(l));
            }
        }
        return out;
    }

    // ---- lists kept per member ----

    synchronized JsonObject wishlist(Member m) {
        JsonArray entries = new JsonArray();
        m.wishlist.values().forEach(entries::add);
        JsonObject o = new JsonObject();
        o.add("entries", entries);
        return o;
    }

    /** Stores one entry; an entry sent with deleted=true, or an older one, doesn't overwrite a newer. */
    synchronized void putWishlistItem(Member m, String productId, JsonObject entry) {
        Title t = titleAt(m.siteId, productId);
        JsonObject old = m.wishlist.get(productId);
        long modified = entry.has("lastModified") ? entry.get("lastModified").getAsLong() : clock.getAsLong();
        if (old != null && old.get("lastModified").getAsLong() > modified) {
            return;
        }
        JsonObject e = new JsonObject();
        e.addProperty("productId", productId);
        e.addProperty("selleVex", t.selleVex);
        e.addProperty("deleted", entry.has("deleted") && entry.get("deleted").getAsBoolean());
        e.addProperty("lastModified", modified);
        e.addProperty("created", old != null ? old.get("created").getAsLong() : entry.has("created") ? entry.get("created").getAsLong() : modified);
        m.wishlist.put(productId, e);
    }

    synchronized void putWishlist(Member m, JsonObject list) {
        for (JsonElement e : list.getAsJsonArray("entries")) {
            putWishlistItem(m, str(e, "productId"), e.getAsJsonObject());
        }
    }

    synchronized void deleteWishlistItem(Member m, String productId) {
        if (m.wishlist.remove(productId) == null) {
            throw error(404, "404", "Not on the wishlist: " + productId);
        }
    }

    synchronized JsonObject progress(Member m, String productId) {
        JsonObject p = m.progress.get(productId);
        if (p == null) {
            throw error(404, "404", "No reading position for " + productId);
        }
        return p;
    }

    synchronized JsonObject progressList(Member m) {
        JsonArray list = new JsonArray();
        m.progress.values().forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("progressList", list);
        return o;
    }

    /** Keeps the newest position per title, by the item's own timestamp. */
    synchronized void putProgress(Member m, String productId, JsonObject item) {
        titleAt(m.siteId, productId);
        JsonObject old = m.progress.get(productId);
        if (old != null && old.get("timestamp").getAsLong() > item.get("timestamp").getAsLong()) {
            return;
        }
        JsonObject p = item.deepCopy();
        p.addProperty("productId", productId);
        m.progress.put(productId, p);
    }

    synchronized JsonObject subscriptions(Member m) {
        JsonArray list = new JsonArray();
        m.subscriptions.values().forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("subscriptions", list);
        return o;
    }

    synchronized JsonObject subscribe(Member m, String rootProductId, JsonObject settings) {
        Title t = titleAt(m.siteId, rootProductId);
        if (!t.selleVex.equals("eMagazines")) {
            throw error(400, ERR_BAD_REQUEST, "Only magazines can be subscribed to.");
        }
        JsonObject s = m.subscriptions.getOrDefault(rootProductId, new JsonObject());
        s.addProperty("rootProductId", rootProductId);
        s.addProperty("automaticallyBorrow", settings != null && settings.has("automaticallyBorrow") ? settings.get("automaticallyBorrow").getAsBoolean() : s.has("automaticallyBorrow") && s.get("automaticallyBorrow").getAsBoolean());
        s.addProperty("notifications", settings != null && settings.has("notifications") ? settings.get("notifications").getAsBoolean() : !s.has("notifications") || s.get("notifications").getAsBoolean());
        m.subscriptions.put(rootProductId, s);
        return s;
    }

    synchronized void unsubscribe(Member m, String rootProductId) {
        if (m.subscriptions.remove(rootProductId) == null) {
            throw error(404, "404", "No subscription to " + rootProductId);
        }
    }

    // ---- account ----

    synchronized JsonObject user(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("username", m.card);
        o.addProperty("email", m.email);
        o.addProperty("displayname", m.displayname);
        if (m.birthdate != null) {
            o.addProperty("birthdate", m.birthdate);
        }
        o.addProperty("newsletter", m.newsletter);
        o.addProperty("promotion", m.promotion);
        o.addProperty("emailEditable", true);
        o.addProperty("passwordEditable", true);
        o.addProperty("birthdateEditable", true);
        o.addProperty("userId", m.userId);
        return o;
    }

    /** PUT user: each body carries one kind of change; a field not sent stays as it is. */
    synchronized void changeUser(Member m, JsonObject body) {
        if (body.has("displayname")) {
            m.displayname = str(body, "displayname");
        }
        if (body.has("email")) {
            String email = str(body, "email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw error(400, ERR_BAD_REQUEST, "Please enter a valid e-mail address.");
            }
            m.email = email;
        }
        if (body.has("newsletter")) {
            m.newsletter = body.get("newsletter").getAsBoolean();
        }
        if (body.has("promotion")) {
            m.promotion = body.get("promotion").getAsBoolean();
        }
        if (body.has("birthdate")) {
            m.birthdate = date(body.get("birthdate"));
        }
    }

    /** A date sent as "yyyy-MM-dd" or as a Joda LocalDate's fields. */
    static String date(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return LocalDate.parse(e.getAsString()).toString();
        }
        JsonObject o = e.getAsJsonObject();
        if (o.has("iLocalMillis")) {
            return LocalDate.ofEpochDay(o.get("iLocalMillis").getAsLong() / 86400000L).toString();
        }
        throw error(400, ERR_BAD_REQUEST, "Unreadable date.");
    }

    synchronized void changePassword(Member m, JsonObject body) {
        if (!m.pin.equals(str(body, "oldPassword"))) {
            throw error(401, "401", "The current PIN is not correct.");
        }
        String next = str(body, "newPassword");
        if (next == null || next.length() < 4) {
            throw error(400, ERR_BAD_REQUEST, "The new PIN must have at least 4 characters.");
        }
        m.pin = next;
    }

    synchronized JsonObject completeRegistration(Member m, String token, JsonObject body) {
        if (body.has("termsAndConditions") && !body.get("termsAndConditions").getAsBoolean()) {
            throw error(400, ERR_BAD_REQUEST, "The terms and conditions must be accepted.");
        }
        changeUser(m, body);
        if (body.has("displayName")) {
            m.displayname = str(body, "displayName");
        }
        m.firstTimeUser = false;
        endSession(token);
        JsonObject o = new JsonObject();
        o.addProperty("sessionToken", openSession(m));
        return o;
    }

    // ---- libraries and configuration ----

    JsonArray strategies(JsonObject site, String issuerBase) {
        JsonArray list = new JsonArray();
        // A library with its own sign-in offers that first; card and PIN stay as the second way.
        if (site.get("sso").getAsBoolean()) {
            JsonObject sso = new JsonObject();
            sso.addProperty("loginType", "sso");
            // The app reads the issuer as a base URL, so it ends in a slash.
            sso.addProperty("issuer", issuerRoots.getOrDefault(str(site, "siteId"), issuerBase + "/issuer/" + str(site, "siteId")) + "/");
            list.add(sso);
        }
        JsonObject cred = new JsonObject();
        cred.addProperty("loginType", "credentials");
        list.add(cred);
        return list;
    }

    JsonObject siteJson(JsonObject site, String issuerBase) {
        JsonObject o = new JsonObject();
        for (String key : new String[] {"siteId", "siteName", "partnerName", "siteBarcodeHint", "sitePINHint", "siteHelpText", "siteHelpEmail"}) {
            o.addProperty(key, str(site, key));
        }
        o.addProperty("siteBarcode", "Library card number");
        o.addProperty("sitePIN", "PIN");
        o.add("loginStrategies", strategies(site, issuerBase));
        JsonArray libraries = new JsonArray();
        for (JsonElement l : site.getAsJsonArray("libraries")) {
            libraries.add(l.deepCopy());
        }
        o.add("siteLibraries", libraries);
        return o;
    }

    synchronized JsonObject librarySearch(String q, String issuerBase) {
        String text = q == null ? "" : q.toLowerCase(Locale.ROOT).trim();
        JsonArray hits = new JsonArray();
        for (JsonObject site : sites.values()) {
            for (JsonElement l : site.getAsJsonArray("libraries")) {
                List<String> branches = new ArrayList<>();
                StringBuilder all = new StringBuilder(str(site, "siteName") + " " + str(site, "partnerName") + " " + str(l, "libraryName"));
                for (JsonElement b : l.getAsJsonObject().getAsJsonArray("branches")) {
                    branches.add(str(b, "branchName"));
                    all.append(' ').append(str(b, "branchName")).append(' ').append(str(b, "postcodes"));
                }
                if (!text.isEmpty() && !all.toString().toLowerCase(Locale.ROOT).contains(text)) {
                    continue;
                }
                JsonObject hit = siteJson(site, issuerBase);
                hit.remove("siteLibraries");
                hit.addProperty("libraryName", str(l, "libraryName"));
                hit.add("branchNames", strings(branches));
                hits.add(hit);
            }
        }
        JsonObject o = new JsonObject();
        o.add("hits", hits);
        o.addProperty("hasMore", false);
        return o;
    }

    synchronized JsonObject site(String siteId, String issuerBase) {
        JsonObject site = sites.get(siteId);
        if (site == null) {
            throw error(404, "404", "No such library: " + siteId);
        }
        return siteJson(site, issuerBase);
    }

    synchronized JsonObject customization(Member m) {
        JsonObject site = sites.get(m.siteId);
        JsonObject library = new JsonObject();
        library.add("loanFormats", site.get("loanFormats").deepCopy());
        library.addProperty("timezone", str(site, "timezone"));
        library.addProperty("languageSelectionDisplay", site.has("languageSelectionDisplay") ? str(site, "languageSelectionDisplay") : "NONE");
        library.addProperty("friendlyLinkName", str(site, "friendlyLinkName"));
        JsonObject colour = new JsonObject();
        JsonArray rgb = site.getAsJsonArray("colour");
        colour.addProperty("r", rgb.get(0).getAsInt());
        colour.addProperty("g", rgb.get(1).getAsInt());
        colour.addProperty("b", rgb.get(2).getAsInt());
        JsonObject design = new JsonObject();
        design.add("primary", colour);
        JsonObject text = new JsonObject();
        text.addProperty("welcome", "Welcome to " + str(site, "siteName"));
        text.addProperty("mobileApps.library_barcode", "Library card number");
        JsonObject o = new JsonObject();
        o.add("library", library);
        o.add("images", new JsonObject());
        o.add("design", design);
        o.add("text", text);
        return o;
    }

    JsonArray configuration(String base) {
        JsonArray out = new JsonArray();
        String[][] pairs = {
            {"cover.url", base},
            {"staticassets.url", base + "/static"},
            {"progress.waittime", "30"},
            {"android.reader.md5check.enable", "false"},
            {"android.reader.analytics.timeout", "5000"},
        };
        for (String[] p : pairs) {
            JsonObject o = new JsonObject();
            o.addProperty("key", p[0]);
            o.addProperty("value", p[1]);
            out.add(o);
        }
        return out;
    }

    JsonObject legal(String name) {
        JsonArray blocks = new JsonArray();
        for (JsonElement b : seed.getAsJsonObject("legal").getAsJsonArray(name)) {
            JsonObject block = new JsonObject();
            block.addProperty("headline", b.getAsJsonArray().get(0).getAsString());
            block.addProperty("text", b.getAsJsonArray().get(1).getAsString());
            blocks.add(block);
        }
        JsonObject o = new JsonObject();
        o.add("textBlocks", blocks);
        return o;
    }

    /** Every library's announcements (its seed "messages"), each naming its library, dates in epoch seconds. */
    JsonArray siteMessages() {
        JsonArray out = new JsonArray();
        for (JsonObject site : sites.values()) {
            for (JsonElement e : site.has("messages") ? site.getAsJsonArray("messages") : new JsonArray()) {
                JsonObject m = new JsonObject();
                m.addProperty("b2bSite", str(site, "siteId"));
                m.addProperty("id", str(e, "id"));
                m.addProperty("startDate", LocalDate.parse(str(e, "from")).atStartOfDay(ZoneOffset.UTC).toEpochSecond());
                m.addProperty("endDate", LocalDate.parse(str(e, "until")).plusDays(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond() - 1);
                m.addProperty("title", str(e, "title"));
                m.addProperty("message", str(e, "message"));
                out.add(m);
            }
        }
        return out;
    }

    synchronized JsonArray siteUpdates() {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Long> e : changed.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("cachablename", e.getKey());
            o.addProperty("updateIfOlderThan", e.getValue());
            out.add(o);
        }
        return out;
    }

    synchronized JsonObject modifiedSince(Member m, String siteId, Long since) {
        if (!m.siteId.equals(siteId)) {
            throw error(403, "403", "Not your library.");
        }
        JsonObject o = new JsonObject();
        List<String> ids = new ArrayList<>();
        long sinceSeconds = since == null ? 0L : since;
        for (Loan l : loans) {
            long last = Math.max(l.start, l.status.equals("history") ? l.end : 0L);
            if (l.siteId.equals(siteId) && last >= sinceSeconds && !ids.contains(l.productId)) {
                ids.add(l.productId);
            }
        }
        o.add("modified", strings(ids));
        return o;
    }
}
