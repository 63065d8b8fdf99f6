/*
 * Declares the Retrofit 1.9 interface for the track search and one lazily built instance of it.
 * Both access paths return the instance held by Client. searchSongs sends its result to the
 * callback instead of returning it.
 */
package com.dorrilio.music.soundcloud;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The SoundCloud API (Retrofit 1.9). Callers reach the one service as
 * {@code SoundCloud.Client.getService()} or {@code SoundCloud.SoundCloudApi.getService()}.
 */
public class SoundCloud {

    public static final String API_URL = "https://api.soundcloud.com";
    public static final String CLIENT_ID = "YOUR_SOUNDCLOUD_CLIENT_ID";

    public interface SoundCloudApi {

        /**
         * The client id is fixed in the path, and Retrofit appends the query as the "q" parameter.
         */
        @GET("/tracks?client_id=" + CLIENT_ID)
        void searchSongs(@Query("q") String query, Callback<List<Track>> callback);

        static SoundCloudApi getService() {
            return Client.getService();
        }
    }

    public static class Client {

        private static SoundCloudApi service;

        /**
         * Synchronized, so two threads making the first call at the same time still share one
         * built service.
         */
        public static synchronized SoundCloudApi getService() {
            if (service == null) {
                service = new RestAdapter.Builder().setEndpoint(API_URL).build().create(SoundCloudApi.class);
            }
            return service;
        }
    }
}
