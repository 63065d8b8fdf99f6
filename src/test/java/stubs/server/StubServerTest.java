package stubs.server;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Message;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.dorrilio.music.lyric.fetch.LyricFetcher;
import com.dorrilio.music.lyric.fetch.LyricStorage;
import com.dorrilio.music.lyric.fetch.TrackSearcher;
import com.dorrilio.radio.Station;
import com.dorrilio.radio.StationXmlHandler;
import com.music.response.ResponseParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.SAXParserFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/** Each host of the stand-in server, reached by its real name through the app's fetching code. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    @BeforeClass public static void startServer() { StubServer.start(); }
    @AfterClass public static void stopServer() { StubServer.stop(); }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String okGet(String url) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.code() + " " + r.body().string();
        }
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setReadTimeout(10000);
        try (InputStream in = c.getInputStream()) {
            return StubServer.readAll(in);
        }
    }

    private static List<Station> stations(String url) throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(new StringRequest(url, body::set, e -> body.set("error " + e)));
        waitFor(() -> body.get() != null);
        StationXmlHandler handler = new StationXmlHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(body.get().getBytes(StandardCharsets.UTF_8)), handler);
        return handler.getStations();
    }

    @Test public void shoutcastListsStationsByBitrateWithStreams() throws Exception {
        List<Station> all = stations("http://api.shoutcast.com/legacy/Top500?k=KEY&limit=0,20");
        assertEquals(5, all.size());
        assertEquals("Harbour FM", all.get(0).getName());
        assertEquals(2, stations("http://api.shoutcast.com/legacy/Top500?k=KEY&limit=0,20&br=64").size());
        assertEquals(0, stations("http://api.shoutcast.com/legacy/Top500?k=KEY&limit=0,20&br=320").size());
        assertEquals("RIFF", new String(get(all.get(0).getStreamUrl()), 0, 4, StandardCharsets.US_ASCII));
    }

    /** A handler on the main looper that records the messages' what. */
    private static Handler recorder(List<Integer> what) {
        return new Handler(getMainLooper()) {
            @Override public void handleMessage(Message msg) { what.add(msg.what); }
        };
    }

    @Test public void lastFmSearchesTitlesThroughTrackSearcher() throws Exception {
        List<Integer> what = new ArrayList<>();
        TrackSearcher searcher = new TrackSearcher(recorder(what));
        searcher.search("northern lights");
        waitFor(() -> what.size() == 1);
        assertEquals(Arrays.asList(1831602), what);
        assertEquals(1, searcher.getTracks().size());
        assertEquals("Anna Weller", searcher.getTracks().get(0).getArtist());
        searcher.search("unheard");
        waitFor(() -> what.size() == 2);
        assertEquals(1831602, (int) what.get(1));
        assertTrue(searcher.getTracks().isEmpty());
    }

    @Test public void musixmatchSearchAndLyricPages() throws Exception {
        String page = new String(get("https://www.musixmatch.com/search/Anna%20Weller"), StandardCharsets.UTF_8);
        assertEquals("[/lyrics/Anna-Weller/Morning-Tide, /lyrics/Anna-Weller/Morning-Tide, /lyrics/Anna-Weller/Northern-Lights]",
                Jsoup.parse(page).select("h2.media-card-title a").eachAttr("href").toString());
        List<Integer> what = new ArrayList<>();
        Handler handler = recorder(what);
        new LyricFetcher(handler, 7).fetchByArtistTitle("Anna-Weller", "Morning-Tide");
        waitFor(() -> what.size() == 1);
        assertEquals(1831202, (int) what.get(0));
        assertTrue(new String(Files.readAllBytes(new java.io.File(LyricStorage.getPath(7)).toPath()), StandardCharsets.UTF_8)
                .contains("I let the morning tide come in"));
        new LyricFetcher(handler, 8).fetchByArtistTitle("Anna-Weller", "Unsung");
        waitFor(() -> what.size() == 2);
        assertEquals(1831201, (int) what.get(1));
    }

    @Test public void genresAnswerOnlyTheAskedGenres() throws Exception {
        String base = "https://subtitle.musicapp.example/mobilePlatform/getGenresMusicApi.php?timestamp=1&sign=s&genres=";
        JSONArray rock = new JSONObject(okGet(base + "Rock").substring(4)).getJSONArray("data");
        assertEquals(2, rock.length());
        assertEquals("Rock", rock.getJSONObject(1).getString("genre"));
        assertEquals(0, new JSONObject(okGet(base + "Metal").substring(4)).getJSONArray("data").length());
    }

    @Test public void imagesArePngsThroughGlide() throws Exception {
        InputStream in = new HttpUrlFetcher(new GlideUrl("https://i.ytimg.com/vi/a1MornTideW/hqdefault.jpg")).loadData(Priority.NORMAL);
        byte[] png = StubServer.readAll(in);
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
    }

    interface SoundCloudSearch {
        @GET("/tracks?client_id=ID") List<Map<String, Object>> search(@Query("q") String q);
    }

    @Test public void soundCloudSearchAndStreamThroughRetrofit() throws Exception {
        SoundCloudSearch api = new RestAdapter.Builder().setEndpoint("https://api.soundcloud.com").build().create(SoundCloudSearch.class);
        List<Map<String, Object>> hits = api.search("rain");
        assertEquals(1, hits.size());
        assertEquals("City of Rain", hits.get(0).get("title"));
        assertEquals("RIFF", new String(get((String) hits.get(0).get("stream_url")), 0, 4, StandardCharsets.US_ASCII));
        assertTrue(api.search("opera").isEmpty());
    }

    @Test public void youTubePlaylistPages() throws Exception {
        String base = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&playlistId=PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth&maxResults=4&key=K";
        JSONObject first = new JSONObject(okGet(base).substring(4));
        assertEquals(4, first.getJSONArray("items").length());
        JSONObject second = new JSONObject(okGet(base + "&pageToken=" + first.getString("nextPageToken")).substring(4));
        assertEquals("f6DustGoldL", second.getJSONArray("items").getJSONObject(1).getJSONObject("snippet").getJSONObject("resourceId").getString("videoId"));
        assertFalse(second.has("nextPageToken"));
        assertTrue(okGet(base.replace("PLFgq", "PLxxx")).startsWith("404"));
    }

    @Test public void suggestionsFollowTheQuery() throws Exception {
        JSONArray hit = new JSONArray(new String(get("https://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=city"), StandardCharsets.UTF_8));
        assertEquals("city of rain", hit.getJSONArray(1).getString(0));
        assertEquals(0, new JSONArray(new String(get("https://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=zq"), StandardCharsets.UTF_8)).getJSONArray(1).length());
    }

    private static String recognize(String token, byte[] pcm) throws Exception {
        int[] cuts = {0, 3001, 9000, pcm.length};
        for (int i = 0; i < 3; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL("https://recognition.musicapp.example/v1/upload?appid=a&accesskey=k&token="
                    + token + "&seq=" + (i == 2 ? -2 : i + 1) + "&total=3").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(Arrays.copyOfRange(pcm, cuts[i], cuts[i + 1]));
            }
            assertTrue(new String(StubServer.readAll(c.getInputStream()), StandardCharsets.UTF_8).contains("\"status\":1"));
        }
        return new String(get("https://recognition.musicapp.example/v1/query?appid=a&accesskey=k&token=" + token), StandardCharsets.UTF_8);
    }

    @Test public void recognitionMatchesCatalogueClipsOnly() throws Exception {
        byte[] wav = Files.readAllBytes(new java.io.File(StubServer.dataDir(), "audio/northern_lights.wav").toPath());
        ResponseParser match = new ResponseParser().parse(recognize("t1", Arrays.copyOfRange(wav, 44 + 2000, 44 + 14000)));
        assertEquals(2, match.getStatus());
        assertEquals("Northern Lights", match.getResults().get(0).getMusicName());
        byte[] noise = new byte[12000];
        new java.util.Random(5).nextBytes(noise);
        ResponseParser none = new ResponseParser().parse(recognize("t2", noise));
        assertEquals(1, none.getStatus());
        assertTrue(none.getResults().isEmpty());
    }
}
