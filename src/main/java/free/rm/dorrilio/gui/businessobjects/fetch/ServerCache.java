package free.rm.dorrilio.gui.businessobjects.fetch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

import free.rm.dorrilio.app.AppLog;
import free.rm.dorrilio.model.VideoInfo;

/**
 * The genres API's request values (timestamp, sign) and the reading of its answer
 * {"status":1,"data":[{"videoId":..,"title":..,"thumbnail":..,"genre":..}]}.
 */
public class ServerCache {

    /** Seconds since the epoch. */
    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The request's sign: MD5 (lower-case hex) of the genres followed by the timestamp. */
    public static String sign(String genres, String timestamp) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((genres + timestamp).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer's videos; an answer that is not status 1 or not JSON gives none. */
    public static ArrayList<VideoInfo> parseJson(String json) {
        ArrayList<VideoInfo> videos = new ArrayList<>();
        try {
            JsonObject root = new JsonParser().parse(json).getAsJsonObject();
            if (root.get("status").getAsInt() != 1) {
                return videos;
            }
            JsonArray data = root.getAsJsonArray("data");
            for (JsonElement element : data) {
                JsonObject item = element.getAsJsonObject();
                VideoInfo video = new VideoInfo();
                video.setId(item.get("videoId").getAsString());
                video.setTitle(item.get("title").getAsString());
                video.setThumbnailUrl(item.has("thumbnail") ? item.get("thumbnail").getAsString() : null);
                videos.add(video);
            }
        } catch (Exception e) {
            AppLog.error("genres answer: " + e);
        }
        return videos;
    }
}
