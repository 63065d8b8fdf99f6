/*
 * Stand-in for the music recognition service (stub). It cannot recognise music: it matches the
 * uploaded 16-bit PCM (little endian) against the catalogue's clips by a plain fingerprint, the
 * hashes of windows of WINDOW samples. Every clip is indexed at every sample offset; the upload,
 * accumulated per token over its chunks (ordered by |seq|, then arrival), is cut into windows every WINDOW
 * samples, and a clip matches when at least half of the upload's non-constant windows hit it at
 * one alignment. Used by StubServer for recognition.musicapp.example.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.server.StubServer.Answer;
import stubs.server.StubServer.Query;

final class Recognizer {

    static final int WINDOW = 256;
    private static final long BASE = 1_000_003L;

    private final Map<String, TreeMap<Long, byte[]>> uploads = new HashMap<>();
    private Map<Long, List<int[]>> index;

    synchronized Answer upload(Query q, byte[] body) {
        String token = q.get("token");
        if (token == null || token.isEmpty()) {
            return Answer.json("{\"status\":-1,\"message\":\"no token\",\"amount\":0}");
        }
        TreeMap<Long, byte[]> chunks = uploads.computeIfAbsent(token, k -> new TreeMap<>());
        long seq;
        try {
            seq = Math.abs(Long.parseLong(q.get("seq")));
        } catch (RuntimeException e) {
            seq = chunks.isEmpty() ? 0 : (chunks.lastKey() >> 32) + 1; // no number: after the others
        }
        // Ordered by |seq|, chunks of equal |seq| (an end packet -n after packet n) by arrival.
        chunks.put((seq << 32) | chunks.size(), body);
        return Answer.json("{\"status\":1,\"message\":\"ok\",\"amount\":0}");
    }

    synchronized Answer query(Query q, Catalogue catalogue) {
        TreeMap<Long, byte[]> chunks = uploads.get(q.get("token") == null ? "" : q.get("token"));
        if (chunks != null) {
            int length = 0;
            for (byte[] c : chunks.values()) {
                length += c.length;
            }
            byte[] all = new byte[length];
            int pos = 0;
            for (byte[] c : chunks.values()) {
                System.arraycopy(c, 0, all, pos, c.length);
                pos += c.length;
            }
            short[] samples = new short[all.length / 2];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (short) ((all[2 * i] & 0xff) | (all[2 * i + 1] << 8));
            }
            String match = match(samples, catalogue);
            if (match != null) {
                return Answer.json("{\"status\":2,\"message\":\"ok\",\"amount\":1,\"content\":[" + match + "]}");
            }
        }
        return Answer.json("{\"status\":1,\"message\":\"no match\",\"amount\":0}");
    }

    /** The content entry of the best matching clip, or null. */
    private String match(short[] samples, Catalogue catalogue) {
        if (index == null) {
            index = new HashMap<>();
            for (int t = 0; t < catalogue.tracks.size(); t++) {
                short[] clip = catalogue.tracks.get(t).samples;
                for (int off = 0; off + WINDOW <= clip.length; off++) {
                    if (!constant(clip, off)) {
                        index.computeIfAbsent(hash(clip, off), k -> new ArrayList<>()).add(new int[]{t, off});
                    }
                }
            }
        }
        Map<Long, Integer> votes = new HashMap<>(); // (track, clip offset - upload offset) -> hits
        int windows = 0;
        long best = 0;
        int bestVotes = 0;
        for (int u = 0; u + WINDOW <= samples.length; u += WINDOW) {
            if (constant(samples, u)) {
                continue;
            }
            windows++;
            List<int[]> hits = index.get(hash(samples, u));
            if (hits == null) {
                continue;
            }
            for (int[] hit : hits) {
                long key = ((long) hit[0] << 32) | ((hit[1] - u) & 0xffffffffL);
                int v = votes.merge(key, 1, Integer::sum);
                if (v > bestVotes) {
                    bestVotes = v;
                    best = key;
                }
            }
        }
        if (bestVotes == 0 || bestVotes * 2 < windows) {
            return null;
        }
        Catalogue.Track t = catalogue.tracks.get((int) (best >>> 32));
        int start = Math.max(0, (int) best) * 1000 / t.sampleRate;
        return "{\"song\":" + Catalogue.json(t.title) + ",\"singer\":" + Catalogue.json(t.artist)
                + ",\"start\":" + start + ",\"confidence\":" + ((double) bestVotes / windows) + "}";
    }

    private static boolean constant(short[] s, int off) {
        for (int i = off + 1; i < off + WINDOW; i++) {
            if (s[i] != s[off]) {
                return false;
            }
        }
        return true;
    }

    private static long hash(short[] s, int off) {
        long h = 0;
        for (int i = off; i < off + WINDOW; i++) {
            h = h * BASE + s[i];
        }
        return h;
    }
}
