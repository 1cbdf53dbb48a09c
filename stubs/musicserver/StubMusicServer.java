// Stand-in for the user's own music server, which can't be had here: it serves, on 127.0.0.1,
// exactly the /api/v1/ endpoints the app's MusicApi and ScrobbleApi call, from a JSON catalog.
package musicserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubMusicServer {
    public record Scrobble(String songId, long playedAt, String user) {}

    private static final class Fail extends RuntimeException {
        final int status;
        Fail(int status) { super(null, null, false, false); this.status = status; }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Set<String> ROUTES = Set.of("POST auth/login", "GET users/me", "GET playlists",
            "GET playlists/*/songs", "GET artists", "GET artists/*/songs", "GET artists/*/albums", "GET albums/*/songs",
            "GET songs/search", "POST songs/*/star", "DELETE songs/*/star", "POST scrobble", "GET songs/*/stream",
            "HEAD songs/*/stream");
    private final Map<String, Map<String, JsonObject>> db = new HashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> starred = ConcurrentHashMap.newKeySet();
    private final List<Scrobble> scrobbles = new CopyOnWriteArrayList<>();
    private final Queue<String> paths = new ConcurrentLinkedQueue<>();
    private final Map<String, int[]> failures = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    public StubMusicServer() { this(Path.of("stubs/catalog.json")); }

    public StubMusicServer(Path catalog) {
        try {
            JsonObject c = JsonParser.parseString(Files.readString(catalog)).getAsJsonObject();
            for (String kind : List.of("users", "artists", "albums", "songs", "playlists")) {
                Map<String, JsonObject> m = new LinkedHashMap<>();
                for (JsonElement e : c.getAsJsonArray(kind)) m.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
                db.put(kind, m);
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        all("songs").filter(s -> s.has("starred") && s.get("starred").getAsBoolean()).forEach(s -> starred.add(str(s, "id")));
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) { throw new UncheckedIOException(e); }
        server.setExecutor(pool = Executors.newFixedThreadPool(8));
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/"; }
    public List<Scrobble> scrobbles() { return List.copyOf(scrobbles); }
    public boolean isStarred(String songId) { return starred.contains(songId); }
    public int requestCount(String pathPrefix) { return (int) paths.stream().filter(p -> p.startsWith(pathPrefix)).count(); }

    public void failNext(String pathPrefix, int status, int times) {
        synchronized (failures) { failures.put(pathPrefix, new int[]{status, times}); }
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
        paths.add(path);
        try {
            synchronized (failures) {
                for (Map.Entry<String, int[]> f : failures.entrySet())
                    if (path.startsWith(f.getKey()) && f.getValue()[1]-- > 0) throw new Fail(f.getValue()[0]);
                failures.values().removeIf(f -> f[1] <= 0);
            }
            if (!path.startsWith("/api/v1/")) throw new Fail(404);
            String[] seg = path.substring(8).split("/");
            String id = seg.length == 3 ? seg[1] : null;
            String route = method + " " + (id == null ? String.join("/", seg) : seg[0] + "/*/" + seg[2]);
            if (!ROUTES.contains(route)) throw new Fail(404);
            if (route.endsWith("/stream")) { stream(x, get("songs", id)); return; }
            String user = route.equals("POST auth/login") ? null : user(x);
            JsonObject item = id == null ? null : get(seg[0], id);
            Map<String, String> q = query(x);
            String text = q.getOrDefault(route.equals("GET artists") ? "name" : "query", "").toLowerCase(Locale.ROOT);
            Object body = switch (route) {
                case "POST auth/login" -> login(body(x));
                case "GET users/me" -> userJson(get("users", user));
                case "GET playlists" -> page(q, all("playlists")
                        .filter(p -> !p.has("userId") || user.equals(str(p, "userId"))).map(this::playlistJson));
                case "GET playlists/*/songs" -> page(q, songsOf(item).map(this::songJson));
                case "GET artists" -> page(q, all("artists").filter(a -> lower(a, "name").contains(text))
                        .sorted(Comparator.comparing(a -> lower(a, "name"))).map(a -> obj("id", str(a, "id"), "name", str(a, "name"))));
                case "GET artists/*/songs" -> page(q, songsWhere("artistId", item));
                case "GET albums/*/songs" -> page(q, songsWhere("albumId", item));
                case "GET artists/*/albums" -> page(q, all("albums").filter(a -> id.equals(str(a, "artistId")))
                        .map(a -> obj("id", str(a, "id"), "name", str(a, "name"), "releaseYear", a.get("releaseYear").getAsInt(), "imageUrl", str(a, "imageUrl"))));
                case "GET songs/search" -> page(q, all("songs")
                        .filter(s -> !q.containsKey("artistId") || q.get("artistId").equals(str(s, "artistId")))
                        .filter(s -> Stream.of(lower(s, "title"), lower(get("artists", str(s, "artistId")), "name"),
                                lower(get("albums", str(s, "albumId")), "name")).anyMatch(t -> t.contains(text)))
                        .map(this::songJson));
                case "POST songs/*/star" -> { starred.add(id); yield null; }
                case "DELETE songs/*/star" -> { starred.remove(id); yield null; }
                case "POST scrobble" -> scrobble(body(x), get("users", user));
                default -> throw new Fail(404);
            };
            send(x, body == null ? 204 : 200, body);
        } catch (Fail f) {
            send(x, f.status, error(f.status));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, error(500));
        } finally {
            x.close();
        }
    }

    private String user(HttpExchange x) {
        String a = x.getRequestHeaders().getFirst("Authorization");
        String u = a != null && a.startsWith("Bearer ") ? tokens.get(a.substring(7).trim()) : null;
        if (u == null) throw new Fail(401);
        return u;
    }

    private Object login(JsonObject b) {
        String who = Stream.of("email", "userName", "username").map(k -> str(b, k)).filter(Objects::nonNull)
                .findFirst().orElseThrow(() -> new Fail(400));
        JsonObject u = all("users").filter(v -> who.equalsIgnoreCase(str(v, "email")) || who.equals(str(v, "username")))
                .filter(v -> Objects.equals(str(b, "password"), str(v, "password"))).findFirst().orElseThrow(() -> new Fail(401));
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "id"));
        return obj("token", token, "user", userJson(u));
    }

    private Object scrobble(JsonObject b, JsonObject user) {
        JsonObject song = get("songs", Optional.ofNullable(str(b, "songId")).orElseThrow(() -> new Fail(400)));
        String at = str(b, "playedAt");
        long playedAt;
        try {
            playedAt = at == null ? System.currentTimeMillis() : at.matches("-?\\d+") ? Long.parseLong(at) : Instant.parse(at).toEpochMilli();
        } catch (RuntimeException e) { throw new Fail(400); }
        scrobbles.add(new Scrobble(str(song, "id"), playedAt, str(user, "username")));
        return obj();
    }

    private void stream(HttpExchange x, JsonObject song) throws IOException {
        byte[] wav = wav(song.get("durationMs").getAsLong());
        int len = wav.length, a = 0, b = len - 1, status = 200;
        Headers h = x.getResponseHeaders();
        String range = x.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split(",")[0].split("-", 2);
            try {
                if (r[0].isBlank()) a = (int) Math.max(0, len - Long.parseLong(r[1].trim()));
                else {
                    a = (int) Math.min(Long.parseLong(r[0].trim()), len);
                    if (!r[1].isBlank()) b = (int) Math.min(b, Long.parseLong(r[1].trim()));
                }
                if (a > b) { h.set("Content-Range", "bytes */" + len); throw new Fail(416); }
                status = 206;
                h.set("Content-Range", "bytes " + a + "-" + b + "/" + len);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) { a = 0; b = len - 1; }
        }
        h.set("Content-Type", "audio/wav");
        h.set("Accept-Ranges", "bytes");
        int n = b - a + 1;
        if (x.getRequestMethod().equals("HEAD")) {
            h.set("Content-Length", String.valueOf(n));
            x.sendResponseHeaders(status, -1);
            return;
        }
        x.sendResponseHeaders(status, n);
        try { x.getResponseBody().write(wav, a, n); } catch (IOException ignored) { }
    }

    // 16-bit mono PCM at 8000 Hz, 440 Hz sine, at most 600 s.
    static byte[] wav(long ms) {
        int n = (int) Math.min(Math.max(ms, 0), 600_000) * 8;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF_8)).putInt(36 + 2 * n).put("WAVEfmt ".getBytes(UTF_8)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(UTF_8)).putInt(2 * n);
        for (int i = 0; i < n; i++) b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / 8000) * 8000));
        return b.array();
    }

    private Map<String, Object> page(Map<String, String> q, Stream<?> items) {
        List<?> list = items.toList();
        int p = Math.max(1, num(q.get("page"), 1)), size = Math.min(100, Math.max(1, num(q.get("pageSize"), 20)));
        int from = (int) Math.min(list.size(), (long) (p - 1) * size), to = Math.min(list.size(), from + size);
        return obj("data", list.subList(from, to), "meta", obj("currentPage", p, "hasNext", to < list.size(), "totalCount", list.size()));
    }

    private Map<String, Object> userJson(JsonObject u) {
        return obj("id", str(u, "id"), "username", str(u, "username"), "email", str(u, "email"), "userId", str(u, "id"),
                "name", str(u, "name"), "thumbnailUrl", Objects.toString(str(u, "thumbnailUrl"), ""), "imageUrl", str(u, "imageUrl"));
    }

    private Map<String, Object> playlistJson(JsonObject p) {
        List<JsonObject> songs = songsOf(p).toList();
        long t = songs.stream().mapToLong(s -> s.get("durationMs").getAsLong()).sum() / 1000;
        String d = t >= 3600 ? String.format("%d:%02d:%02d", t / 3600, t / 60 % 60, t % 60) : String.format("%d:%02d", t / 60, t % 60);
        return obj("id", str(p, "id"), "name", str(p, "name"), "description", str(p, "description"), "songCount", songs.size(), "durationFormatted", d);
    }

    private Map<String, Object> songJson(JsonObject s) {
        JsonObject album = get("albums", str(s, "albumId"));
        String id = str(s, "id");
        return obj("id", id, "title", str(s, "title"), "artist", str(get("artists", str(s, "artistId")), "name"),
                "album", str(album, "name"), "albumId", str(album, "id"), "durationMs", s.get("durationMs").getAsInt(),
                "streamUrl", baseUrl() + "songs/" + id + "/stream",
                "imageUrl", s.has("imageUrl") ? str(s, "imageUrl") : str(album, "imageUrl"), "starred", starred.contains(id));
    }

    private Stream<JsonObject> songsOf(JsonObject playlist) {
        return StreamSupport.stream(playlist.getAsJsonArray("songIds").spliterator(), false).map(e -> get("songs", e.getAsString()));
    }

    private Stream<Map<String, Object>> songsWhere(String key, JsonObject owner) {
        return all("songs").filter(s -> str(owner, "id").equals(str(s, key))).map(this::songJson);
    }

    private Stream<JsonObject> all(String kind) { return db.get(kind).values().stream(); }

    private JsonObject get(String kind, String id) {
        JsonObject o = id == null ? null : db.get(kind).get(id);
        if (o == null) throw new Fail(404);
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String lower(JsonObject o, String k) { return Objects.toString(str(o, k), "").toLowerCase(Locale.ROOT); }

    private static int num(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static JsonObject body(HttpExchange x) throws IOException {
        try { return JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject(); }
        catch (RuntimeException e) { throw new Fail(400); }
    }

    private static Map<String, String> query(HttpExchange x) {
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return q;
    }

    private static Map<String, Object> error(int s) {
        String t = switch (s) {
            case 400 -> "Bad Request"; case 401 -> "Unauthorized"; case 404 -> "Not Found"; case 405 -> "Method Not Allowed";
            case 416 -> "Range Not Satisfiable"; case 429 -> "Too Many Requests"; case 502 -> "Bad Gateway";
            case 503 -> "Service Unavailable"; default -> s >= 500 ? "Internal Server Error" : "Error";
        };
        return obj("type", t.toLowerCase(Locale.ROOT).replace(' ', '_'), "title", t, "status", s, "traceId", UUID.randomUUID().toString());
    }

    private static void send(HttpExchange x, int status, Object body) throws IOException {
        boolean none = body == null || x.getRequestMethod().equals("HEAD");
        byte[] b = none ? new byte[0] : GSON.toJson(body).getBytes(UTF_8);
        if (!none) x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, none ? -1 : b.length);
        if (!none) x.getResponseBody().write(b);
    }

    public static void main(String[] args) {
        StubMusicServer s = new StubMusicServer(Path.of(args.length > 1 ? args[1] : "stubs/catalog.json"));
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        JsonObject u = s.all("users").findFirst().orElseThrow();
        System.out.println("Stub music server at " + s.baseUrl());
        System.out.println("Sign in as " + str(u, "email") + " (user name " + str(u, "username") + "), password " + str(u, "password"));
    }
}
