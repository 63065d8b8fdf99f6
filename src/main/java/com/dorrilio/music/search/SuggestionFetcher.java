/*
 * Runs one suggestion request, meant for a worker thread. It builds the query URL, reads the whole
 * response and takes the second element of the JSON array as the list of suggestions. It posts
 * that list to the adapter through the activity's UI thread. When anything fails it posts nothing,
 * so the adapter keeps its previous rows.
 */
package com.dorrilio.music.search;

import android.app.Activity;

import com.dorrilio.music.search.source.SourceLookup;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the suggestions for a query from the suggestion service (off the UI thread) and hands
 * them to the adapter on the UI thread. The service answers ["query",["s1","s2",...]].
 */
public class SuggestionFetcher implements Runnable {

    private static final String SUGGEST_URL = "https://suggestqueries.google.com/complete/search?client=firefox";

    private final int sourceIndex;
    private final String query;
    private final Activity activity;
    private final SuggestionAdapter adapter;

    public SuggestionFetcher(int sourceIndex, String query, Activity activity, SuggestionAdapter adapter) {
        this.sourceIndex = sourceIndex;
        this.query = query;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        final List<String> suggestions = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            String url = SUGGEST_URL;
            // A negative index sends no "ds" data set, so the suggestions are not limited to any
            // source.
            if (sourceIndex >= 0) {
                url += "&ds=" + SourceLookup.getSuggestSet(sourceIndex);
            }
            // The query is percent-encoded, so spaces and symbols stay inside the one parameter.
            url += "&q=" + URLEncoder.encode(query, "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Element 0 echoes the query and element 1 holds the suggestions; a response of
            // another shape throws and ends up in the catch below.
            JSONArray list = new JSONArray(out.toString("UTF-8")).getJSONArray(1);
            for (int i = 0; i < list.length(); i++) {
                suggestions.add(list.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still disconnects before this return.
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The list is built completely before it is handed over, and adapter changes happen only
        // on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setSuggestions(suggestions);
            }
        });
    }
}
