/*
 * Stand-in server data and answers (stub). Stands for the catalogues behind SHOUTcast, Last.fm,
 * musixmatch, the genres API, the image hosts, SoundCloud, the YouTube Data API and Google search
 * suggestions: it loads the small data files of stubs/server-data (tracks.tsv, stations.tsv,
 * playlists.tsv, lyrics/, audio/, image.png) and computes each answer from the request over them,
 * in the format each real service gives and the app's code reads. Used by StubServer.
 */
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubs.server.StubServer.Answer;
import stubs.server.StubServer.Query;

final class Catalogue {

    static final class Track {
        String id, title, artist, genre, audioFile, videoId, listeners;
        byte[] wav;
        short[] samples;
        int sampleRate;

        int durationMs() {
            return (int) (samples.length * 1000L / sampleRate);
        }

        String thumbnail(String size) {
            return "https://i.ytimg.com/vi/" + videoId + "/" + size + ".jpg";
        }
    }

    static final class Station {
        String id, name, genre, genre2, bitrate, mediaType, listeners;
        Track current;
    }

    static final class Playlist {
        String id, title;
        final List<Track> videos = new ArrayList<>();
    }

    final List<Track> tracks = new ArrayList<>();
    private final List<Station> stations = new ArrayList<>();
    private final List<Playlist> playlists = new ArrayList<>();
    private final File dir;
    private final byte[] image;

    Catalogue(File dir) throws IOException {
        this.dir = dir;
        for (String[] f : rows("tracks.tsv")) {
            Track t = new Track();
            t.id = f[0];
            t.title = f[1];
            t.artist = f[2];
            t.genre = f[3];
            t.audioFile = f[4];
            t.videoId = f[5];
            t.listeners = f[6];
            t.wav = Files.readAllBytes(new File(dir, "audio/" + t.audioFile).toPath());
            readWav(t);
            tracks.add(t);
        }
        for (String[] f : rows("stations.tsv")) {
            Station s = new Station();
            s.id = f[0];
            s.name = f[1];
            s.genre = f[2];
            s.bitrate = f[3];
            s.mediaType = f[4];
            s.listeners = f[5];
            s.current = trackById(f[6]);
            s.genre2 = f[7];
            stations.add(s);
        }
        for (String[] f : rows("playlists.tsv")) {
            Playlist p = new Playlist();
            p.id = f[0];
            p.title = f[1];
            for (String videoId : f[2].split(",")) {
                for (Track t : tracks) {
                    if (t.videoId.equals(videoId.trim())) {
                        p.videos.add(t);
                    }
                }
            }
            playlists.add(p);
        }
        image = Files.readAllBytes(new File(dir, "image.png").toPath());
    }

    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    /** Reads the 16-bit PCM samples of a RIFF/WAVE file. */
    private static void readWav(Track t) {
        ByteBuffer b = ByteBuffer.wrap(t.wav).order(ByteOrder.LITTLE_ENDIAN);
        b.position(12);
        while (b.remaining() >= 8) {
            String id = new String(t.wav, b.position(), 4, StandardCharsets.US_ASCII);
            b.position(b.position() + 4);
            int size = b.getInt();
            if (id.equals("fmt ")) {
                t.sampleRate = b.getInt(b.position() + 4);
            } else if (id.equals("data")) {
                t.samples = new short[size / 2];
                for (int i = 0; i < t.samples.length; i++) {
                    t.samples[i] = b.getShort(b.position() + 2 * i);
                }
                return;
            }
            b.position(b.position() + size + (size & 1));
        }
    }

    private Track trackById(String id) {
        for (Track t : tracks) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    // ---- matching ----

    /** Lower case, every run of other characters than letters and digits made one '-'. */
    static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "-").replaceAll("^-|-$", "");
    }

    /** True when every word of the query occurs in one of the fields; an empty query matches nothing. */
    private static boolean matches(String query, String... fields) {
        String q = query == null ? "" : slug(query);
        if (q.isEmpty()) {
            return false;
        }
        StringBuilder all = new StringBuilder();
        for (String f : fields) {
            all.append('-').append(slug(f)).append('-');
        }
        for (String word : q.split("-")) {
            if (all.indexOf(word) < 0) {
                return false;
            }
        }
        return true;
    }

    // ---- SHOUTcast ----

    Answer shoutcastTop(Query q) {
        String key = q.get("k");
        if (key == null || key.isEmpty()) {
            return Answer.text(400, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error>missing k</error>");
        }
        int offset = 0;
        int limit = 500;
        String l = q.get("limit");
        if (l != null) {
            String[] parts = l.split(",");
            try {
                if (parts.length == 2) {
                    offset = Integer.parseInt(parts[0].trim());
                    limit = Integer.parseInt(parts[1].trim());
                } else {
                    limit = Integer.parseInt(parts[0].trim());
                }
            } catch (NumberFormatException e) {
                return Answer.text(400, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><error>bad limit</error>");
            }
        }
        String br = q.get("br");
        String mt = q.get("mt");
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<stationlist>\n");
        sb.append("<tunein base=\"/sbin/tunein-station.pls\" base-m3u=\"/sbin/tunein-station.m3u\" base-xspf=\"/sbin/tunein-station.xspf\"/>\n");
        int index = 0;
        for (Station s : stations) {
            if ((br != null && !br.equals(s.bitrate)) || (mt != null && !mt.equals(s.mediaType))) {
                continue;
            }
            if (index++ < offset || index > offset + limit) {
                continue;
            }
            sb.append("<station name=\"").append(xml(s.name))
                    .append("\" mt=\"").append(xml(s.mediaType))
                    .append("\" id=\"").append(s.id)
                    .append("\" br=\"").append(s.bitrate)
                    .append("\" genre=\"").append(xml(s.genre))
                    .append("\" genre2=\"").append(xml(s.genre2))
                    .append("\" logo=\"https://images.example/logos/").append(s.id).append(".png")
                    .append("\" ct=\"").append(xml(s.current.artist + " - " + s.current.title))
                    .append("\" lc=\"").append(s.listeners).append("\"/>\n");
        }
        sb.append("</stationlist>\n");
        return Answer.text(200, "text/xml", sb.toString());
    }

    /** The tune-in playlist (PLS) of yp.shoutcast.com/sbin/tunein-station.pls?id=: the station's stream. */
    Answer tuneIn(Query q) {
        String id = q.get("id");
        if (id == null || id.isEmpty()) {
            return Answer.notFound();
        }
        // The real tune-in playlist lists the station's own stream servers. This one always points
        // at the single stream for the id, even for an id with no station, which stationStream
        // then answers with 404.
        return Answer.text(200, "audio/x-scpls", "[playlist]\nnumberofentries=1\nFile1=http://api.shoutcast.com/stream/"
                + id + "\nLength1=-1\nVersion=2\n");
    }

    Answer stationStream(String id) {
        for (Station s : stations) {
            if (s.id.equals(id)) {
                // A SHOUTcast stream is live, never ends and is MP3 or AAC as mediaType says. Here
                // the current track's WAV bytes are sent whole whatever the station lists, so
                // playback stops at the end of that track.
                return new Answer(200, "audio/x-wav", s.current.wav);
            }
        }
        return Answer.notFound();
    }

    // ---- Last.fm ----

    Answer lastFm(Query q) {
        // The api_key parameter is never checked, whereas Last.fm answers a missing or unknown key
        // with error 10.
        if (!"track.search".equals(q.get("method"))) {
            return Answer.json("{\"error\":3,\"message\":\"Invalid Method - No method with that name in this package\"}");
        }
        String track = q.get("track");
        if (track == null) {
            return Answer.json("{\"error\":6,\"message\":\"You must supply a track name\"}");
        }
        // All matches come back in one answer: Last.fm's limit and page parameters are ignored,
        // even though itemsPerPage claims 30.
        StringBuilder items = new StringBuilder();
        int n = 0;
        for (Track t : tracks) {
            if (!matches(track, t.title)) {
                continue;
            }
            if (n++ > 0) {
                items.append(',');
            }
            items.append("{\"name\":").append(json(t.title))
                    .append(",\"artist\":").append(json(t.artist))
                    .append(",\"url\":").append(json("https://www.last.fm/music/" + t.artist.replace(' ', '+') + "/_/" + t.title.replace(' ', '+')))
                    .append(",\"streamable\":\"FIXME\",\"listeners\":").append(json(t.listeners))
                    .append(",\"image\":[{\"#text\":").append(json(t.thumbnail("default"))).append(",\"size\":\"small\"},{\"#text\":")
                    .append(json(t.thumbnail("hqdefault"))).append(",\"size\":\"large\"}],\"mbid\":\"\"}");
        }
        return Answer.json("{\"results\":{\"opensearch:Query\":{\"#text\":\"\",\"role\":\"request\",\"startPage\":\"1\"},"
                + "\"opensearch:totalResults\":\"" + n + "\",\"opensearch:startIndex\":\"0\",\"opensearch:itemsPerPage\":\"30\","
                + "\"trackmatches\":{\"track\":[" + items + "]},\"@attr\":{}}}");
    }

    // ---- musixmatch ----

    private static String pathName(String s) {
        return s.replaceAll("[^\\p{L}\\p{N}]+", "-").replaceAll("^-|-$", "");
    }

    /** The search page: the best hit's top-result card first, then the list of all hits. */
    Answer musixmatchSearch(String query) {
        StringBuilder top = new StringBuilder();
        StringBuilder list = new StringBuilder();
        for (Track t : tracks) {
            if (!matches(query, t.title, t.artist)) {
                continue;
            }
            // The card carries only a title link and an artist link with their classes, far less
            // markup than a real search page.
            String card = "<h2 class=\"media-card-title\"><a class=\"title\" href=\"/lyrics/" + pathName(t.artist) + '/'
                    + pathName(t.title) + "\">" + xml(t.title) + "</a></h2><h3 class=\"media-card-subtitle\"><a class=\"artist\""
                    + " href=\"/artist/" + pathName(t.artist) + "\">" + xml(t.artist) + "</a></h3>";
            if (top.length() == 0) {
                top.append("<div class=\"search-top-result\"><h2>Top result</h2><div class=\"media-card\">").append(card).append("</div></div>\n");
            }
            list.append("<li class=\"media-card\">").append(card).append("</li>\n");
        }
        return Answer.text(200, "text/html", "<!DOCTYPE html><html><head><title>Search results</title></head><body>\n" + top
                + "<ul class=\"search-results\">\n" + list + "</ul>\n</body></html>\n");
    }

    Answer musixmatchLyrics(String rest) throws IOException {
        String[] parts = rest.split("/");
        if (parts.length < 2) {
            return Answer.notFound();
        }
        for (Track t : tracks) {
            if (slug(parts[0]).equals(slug(t.artist)) && slug(parts[1]).equals(slug(t.title))) {
                String lyric = new String(Files.readAllBytes(new File(dir, "lyrics/" + t.id + ".txt").toPath()), StandardCharsets.UTF_8);
                return Answer.text(200, "text/html", "<!DOCTYPE html><html><head><title>" + xml(t.artist + " - " + t.title)
                        + " Lyrics</title></head><body>\n<h1 class=\"mxm-track-title__track\">" + xml(t.title) + "</h1>\n"
                        + "<h2><a class=\"mxm-track-title__artist\">" + xml(t.artist) + "</a></h2>\n"
                        + "<div class=\"mxm-lyrics\"><p class=\"mxm-lyrics__content \">" + xml(lyric.trim()) + "</p></div>\n</body></html>\n");
            }
        }
        return Answer.notFound();
    }

    // ---- genres API ----

    Answer genres(Query q) {
        String genres = q.get("genres");
        if (isEmpty(q.get("timestamp")) || isEmpty(q.get("sign")) || genres == null) {
            return Answer.json("{\"status\":0,\"data\":[]}");
        }
        Set<String> asked = new LinkedHashSet<>();
        for (String g : genres.split("[,;|]")) {
            if (!g.trim().isEmpty()) {
                asked.add(g.trim().toLowerCase(Locale.ROOT));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Track t : tracks) {
            if (!asked.contains(t.genre.toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append("{\"videoId\":").append(json(t.videoId))
                    .append(",\"title\":").append(json(t.artist + " - " + t.title))
                    .append(",\"thumbnail\":").append(json(t.thumbnail("hqdefault")))
                    .append(",\"genre\":").append(json(t.genre)).append('}');
        }
        return Answer.json("{\"status\":1,\"data\":[" + sb + "]}");
    }

    // ---- images ----

    Answer image() {
        // Every image request gets the same PNG, whatever logo or thumbnail URL was asked for.
        return new Answer(200, "image/png", image);
    }

    // ---- SoundCloud ----

    private static String soundCloudTrack(Track t) {
        return "{\"kind\":\"track\",\"id\":" + t.id
                + ",\"title\":" + json(t.title)
                + ",\"genre\":" + json(t.genre)
                + ",\"duration\":" + t.durationMs()
                + ",\"streamable\":true"
                + ",\"stream_url\":" + json("https://api.soundcloud.com/tracks/" + t.id + "/stream")
                + ",\"artwork_url\":" + json(t.thumbnail("hqdefault"))
                + ",\"user\":{\"id\":" + (1000 + Integer.parseInt(t.id)) + ",\"username\":" + json(t.artist) + "}}";
    }

    Answer soundCloudSearch(Query q) {
        if (isEmpty(q.get("client_id"))) {
            return Answer.text(401, "application/json", "{\"errors\":[{\"error_message\":\"401 - Unauthorized\"}]}");
        }
        // Every match is returned at once, because the limit and offset parameters of the
        // SoundCloud API are ignored.
        StringBuilder sb = new StringBuilder("[");
        for (Track t : tracks) {
            if (matches(q.get("q"), t.title, t.artist, t.genre)) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(soundCloudTrack(t));
            }
        }
        return Answer.json(sb.append(']').toString());
    }

    Answer soundCloudStream(String id) {
        Track t = trackById(id);
        // The track's WAV file is sent as the stream, where SoundCloud streams compressed audio.
        // Unlike in the search, no client_id is required here.
        return t == null ? Answer.notFound() : new Answer(200, "audio/x-wav", t.wav);
    }

    // ---- YouTube Data API ----

    private static Answer youTubeError(int code, String reason, String message) {
        return Answer.text(code, "application/json", "{\"error\":{\"code\":" + code + ",\"message\":" + json(message)
                + ",\"errors\":[{\"reason\":" + json(reason) + ",\"message\":" + json(message) + "}]}}");
    }

    Answer playlistItems(Query q) {
        // Only key is checked. The part parameter, which the YouTube Data API requires, is
        // ignored, and the snippet is always included.
        if (isEmpty(q.get("key"))) {
            return youTubeError(403, "forbidden", "The request is missing a valid API key.");
        }
        Playlist playlist = null;
        for (Playlist p : playlists) {
            if (p.id.equals(q.get("playlistId"))) {
                playlist = p;
            }
        }
        if (playlist == null) {
            return youTubeError(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        int max = 5;
        int start = 0;
        try {
            if (q.get("maxResults") != null) {
                max = Math.max(0, Math.min(50, Integer.parseInt(q.get("maxResults"))));
            }
            // Page tokens here are "P" followed by a start index, not the opaque strings the real
            // API issues, so a token taken from the real service is answered with 400
            // invalidParameter.
            String token = q.get("pageToken");
            if (!isEmpty(token)) {
                if (!token.startsWith("P")) {
                    throw new NumberFormatException(token);
                }
                start = Integer.parseInt(token.substring(1));
            }
        } catch (NumberFormatException e) {
            return youTubeError(400, "invalidParameter", "Invalid value: " + e.getMessage());
        }
        int end = Math.min(playlist.videos.size(), start + max);
        StringBuilder sb = new StringBuilder("{\"kind\":\"youtube#playlistItemListResponse\"");
        if (end < playlist.videos.size()) {
            sb.append(",\"nextPageToken\":\"P").append(end).append('"');
        }
        if (start > 0) {
            sb.append(",\"prevPageToken\":\"P").append(Math.max(0, start - max)).append('"');
        }
        sb.append(",\"pageInfo\":{\"totalResults\":").append(playlist.videos.size())
                .append(",\"resultsPerPage\":").append(max).append("},\"items\":[");
        for (int i = start; i < end; i++) {
            Track t = playlist.videos.get(i);
            if (i > start) {
                sb.append(',');
            }
            sb.append("{\"kind\":\"youtube#playlistItem\",\"id\":").append(json(playlist.id + "." + i))
                    .append(",\"snippet\":{\"publishedAt\":\"2020-01-01T00:00:00Z\"")
                    .append(",\"title\":").append(json(t.artist + " - " + t.title))
                    .append(",\"description\":").append(json(t.title + " by " + t.artist + " (" + t.genre + ")"))
                    .append(",\"thumbnails\":{\"default\":{\"url\":").append(json(t.thumbnail("default")))
                    .append(",\"width\":120,\"height\":90},\"medium\":{\"url\":").append(json(t.thumbnail("mqdefault")))
                    .append(",\"width\":320,\"height\":180},\"high\":{\"url\":").append(json(t.thumbnail("hqdefault")))
                    .append(",\"width\":480,\"height\":360}}")
                    .append(",\"channelTitle\":").append(json(t.artist))
                    .append(",\"playlistId\":").append(json(playlist.id))
                    .append(",\"position\":").append(i)
                    .append(",\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":").append(json(t.videoId)).append("}}}");
        }
        return Answer.json(sb.append("]}").toString());
    }

    // ---- search suggestions ----

    Answer suggest(Query q) {
        String query = q.get("q") == null ? "" : q.get("q");
        String lower = query.trim().toLowerCase(Locale.ROOT);
        Set<String> first = new LinkedHashSet<>();
        Set<String> then = new LinkedHashSet<>();
        if (!lower.isEmpty()) {
            for (Track t : tracks) {
                for (String s : new String[]{t.title, t.artist, t.artist + " " + t.title}) {
                    String c = s.toLowerCase(Locale.ROOT);
                    if (c.startsWith(lower)) {
                        first.add(c);
                    } else if (c.contains(lower)) {
                        then.add(c);
                    }
                }
            }
        }
        first.addAll(then);
        StringBuilder sb = new StringBuilder("[").append(json(query)).append(",[");
        int n = 0;
        for (String s : first) {
            if (n == 10) {
                break;
            }
            if (n++ > 0) {
                sb.append(',');
            }
            sb.append(json(s));
        }
        return Answer.json(sb.append("]]").toString());
    }

    // ---- text helpers ----

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '<' || c == '>' || c == '&') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
