// Replacement for the online music API the app was made for (that service is on the internet and
// can't be had): a small local server answering every call of http/HttpClient from
// stubs/musicapi/data/catalog.json, and serving the files in stubs/musicapi/data/files/.
package com.music.kuxuanmusic.musicapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The music API on 127.0.0.1. GET only:
 * songlists?page_no=&page_size=&tag=, songlist?listid=, albums?offset=&limit=&title=,
 * album?album_id=, today?page_no=&page_size=, mvs?page_no=&page_size=&area=, song?song_id=,
 * files/&lt;name&gt;. Unknown ids and files give 404, bad numbers 400. Picture and file paths of
 * the catalog are answered as absolute URLs on this server.
 */
public class MusicApiServer {

    private static final String CATALOG = "stubs/musicapi/data/catalog.json";

    private static final String FILES_DIR = "stubs/musicapi/data/files";

    private final HttpServer server;

    private final JsonObject catalog;

    private final Map<String, JsonObject> songs = new HashMap<>();

    private final String baseUrl;

    private MusicApiServer(int port) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(CATALOG)), StandardCharsets.UTF_8);
        catalog = JsonParser.parseString(json).getAsJsonObject();
        for (JsonElement song : catalog.getAsJsonArray("songs")) {
            songs.put(song.getAsJsonObject().get("song_id").getAsString(), song.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts the server on the port (0: any free port), reading the catalog from the project root. */
    public static MusicApiServer start(int port) throws IOException {
        MusicApiServer musicApi = new MusicApiServer(port);
        musicApi.server.start();
        return musicApi;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(8731);
        System.out.println("Music API on http://127.0.0.1:8731/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            JsonElement answer;
            if (path.startsWith("/files/")) {
                sendFile(exchange, path.substring("/files/".length()));
                return;
            } else if (path.equals("/songlists")) {
                answer = songLists(intParam(query, "page_no"), intParam(query, "page_size"), query.get("tag"));
            } else if (path.equals("/songlist")) {
                answer = songsOf(find("songlists", "listid", query.get("listid")));
            } else if (path.equals("/albums")) {
                answer = albums(intParam(query, "offset"), intParam(query, "limit"), query.get("title"));
            } else if (path.equals("/album")) {
                answer = album(find("albums", "album_id", query.get("album_id")), true);
            } else if (path.equals("/today")) {
                answer = today(intParam(query, "page_no"), intParam(query, "page_size"));
            } else if (path.equals("/mvs")) {
                answer = mvs(intParam(query, "page_no"), intParam(query, "page_size"), query.get("area"));
            } else if (path.equals("/song")) {
                answer = downloadInfo(query.get("song_id"));
            } else {
                answer = null;
            }
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "text/plain; charset=utf-8", ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Song lists rotate endlessly: item i is list (page_no * page_size + i) mod N. "全部" is every tag. */
    private JsonArray songLists(int pageNo, int pageSize, String tag) {
        JsonArray lists = new JsonArray();
        for (JsonElement list : catalog.getAsJsonArray("songlists")) {
            if ("全部".equals(tag) || list.getAsJsonObject().get("tag").getAsString().equals(tag)) {
                lists.add(list);
            }
        }
        JsonArray answer = rotate(lists, pageNo, pageSize);
        for (JsonElement list : answer) {
            list.getAsJsonObject().remove("songs");
            absolute(list.getAsJsonObject(), "pic_300");
        }
        return answer;
    }

    /** Music videos of the area, rotating like the song lists. */
    private JsonArray mvs(int pageNo, int pageSize, String area) {
        JsonArray mvs = new JsonArray();
        for (JsonElement mv : catalog.getAsJsonArray("mvs")) {
            if (mv.getAsJsonObject().get("area").getAsString().equals(area)) {
                mvs.add(mv);
            }
        }
        JsonArray answer = rotate(mvs, pageNo, pageSize);
        for (JsonElement mv : answer) {
            mv.getAsJsonObject().remove("area");
            absolute(mv.getAsJsonObject(), "posterPic");
        }
        return answer;
    }

    /** Albums of the category, from offset, at most limit of them, without their songs. */
    private JsonArray albums(int offset, int limit, String category) {
        JsonArray answer = new JsonArray();
        int index = 0;
        for (JsonElement album : catalog.getAsJsonArray("albums")) {
            if (album.getAsJsonObject().get("category").getAsString().equals(category)) {
                if (index >= offset && answer.size() < limit) {
                    answer.add(album(album.getAsJsonObject(), false));
                }
                index++;
            }
        }
        return answer;
    }

    private JsonObject album(JsonObject album, boolean withSongs) {
        if (album == null) {
            return null;
        }
        JsonObject answer = album.deepCopy();
        answer.remove("category");
        answer.remove("songs");
        absolute(answer, "pic_radio");
        if (withSongs) {
            answer.add("songlist", songsOf(album));
        }
        return answer;
    }

    /** Today's songs; page_no starts at 1. */
    private JsonArray today(int pageNo, int pageSize) {
        JsonArray ids = catalog.getAsJsonArray("today");
        JsonArray answer = new JsonArray();
        for (int i = Math.max(0, (pageNo - 1) * pageSize); i < Math.min(ids.size(), pageNo * pageSize); i++) {
            JsonObject song = songs.get(ids.get(i).getAsString());
            JsonObject item = brief(song);
            item.addProperty("pic_big", url(song.get("pic").getAsString()));
            answer.add(item);
        }
        return answer;
    }

    /** songinfo always; bitrate only when the song has a file. */
    private JsonObject downloadInfo(String songId) {
        JsonObject song = songs.get(songId);
        if (song == null) {
            return null;
        }
        JsonObject songInfo = new JsonObject();
        songInfo.addProperty("title", song.get("title").getAsString());
        songInfo.addProperty("author", song.get("author").getAsString());
        songInfo.addProperty("pic_radio", url(song.get("pic").getAsString()));
        JsonObject answer = new JsonObject();
        answer.add("songinfo", songInfo);
        if (song.has("file")) {
            JsonObject bitrate = new JsonObject();
            bitrate.addProperty("file_link", url(song.get("file").getAsString()));
            answer.add("bitrate", bitrate);
        }
        return answer;
    }

    /** The songs an album or song list names, as {song_id, title, author}. */
    private JsonArray songsOf(JsonObject owner) {
        if (owner == null) {
            return null;
        }
        JsonArray answer = new JsonArray();
        for (JsonElement id : owner.getAsJsonArray("songs")) {
            answer.add(brief(songs.get(id.getAsString())));
        }
        return answer;
    }

    private static JsonObject brief(JsonObject song) {
        JsonObject item = new JsonObject();
        item.addProperty("song_id", song.get("song_id").getAsString());
        item.addProperty("title", song.get("title").getAsString());
        item.addProperty("author", song.get("author").getAsString());
        return item;
    }

    /** Copies of items (page_no * page_size + i) mod N for i below page_size. */
    private static JsonArray rotate(JsonArray items, int pageNo, int pageSize) {
        JsonArray answer = new JsonArray();
        for (int i = 0; i < pageSize && items.size() > 0; i++) {
            answer.add(items.get((pageNo * pageSize + i) % items.size()).deepCopy());
        }
        return answer;
    }

    private JsonObject find(String section, String key, String id) {
        for (JsonElement item : catalog.getAsJsonArray(section)) {
            if (item.getAsJsonObject().get(key).getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private void absolute(JsonObject item, String key) {
        item.addProperty(key, url(item.get(key).getAsString()));
    }

    private String url(String relative) {
        return baseUrl + relative;
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(FILES_DIR, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = "application/octet-stream";
        if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".wav")) {
            type = "audio/wav";
        } else if (name.endsWith(".mp3")) {
            type = "audio/mpeg";
        }
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static int intParam(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return Integer.parseInt(value);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }
}
