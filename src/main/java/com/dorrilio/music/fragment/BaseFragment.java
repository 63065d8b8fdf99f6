/*
 * Provides shared helpers for fragments. It keeps the attached activity as both activity and
 * context, builds a fixed list of featured playlists, and offers an adapter that shows playlists
 * as tiles, each opening a playlist screen when tapped. PlaylistAdapter binds PlaylistItem lists
 * such as the one getFeaturedPlaylists builds, and for each item it chooses a bundled drawable or
 * a downloaded thumbnail. readStream and pickRandomItems are standalone utilities for subclasses.
 */
package com.dorrilio.music.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrilio.music.R;
import com.dorrilio.music.activity.PlaylistNetActivity;

import free.rm.dorrilio.app.PrefsHelper;
import free.rm.dorrilio.model.PlaylistItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so this and context stay null until the fragment is first attached;
     * afterwards both hold the same Activity object.
     */
    public Activity activity;
    public Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Builds a new list of nine fixed playlists on each call, each with a bundled drawable in
     * thumbnailImg. The six drawables repeat from the seventh entry on. Because thumbnailImg is
     * set, PlaylistAdapter shows these drawables instead of loading a URL, and it logs taps on
     * them under Featured_Playlist.
     */
    protected ArrayList<PlaylistItem> getFeaturedPlaylists() {

        ArrayList<PlaylistItem> playlists = new ArrayList<PlaylistItem>();
        PlaylistItem playlist = new PlaylistItem();
        playlist.thumbnailImg = R.drawable.ic_hot_1;
        playlist.setThumbnailUrl("");
        playlist.setTitle("Billboard Hot 200");
        playlist.setPlaylistId("PL55713C70BA91BD6E");
        playlists.add(playlist);

        playlist = new PlaylistItem();
        playlist.thumbnailImg = R.drawable.ic_hot_2;
        playlist.setThumbnailUrl("");
        playlist.setTitle("iTunes Song Chart Top 100");
        playlist.setPlaylistId("PLJhKEt4Hct7X5ox53HIqxCHRdhghj581o");
        playlists.add(playlist);

        playlist = new PlaylistItem();
        playlist.thumbnailImg = R.drawable.ic_hot_3;
        playlist.setThumbnailUrl("");
        playlist.setTitle("Official UK Top 40");
        playlist.setPlaylistId("PL2vrmw2gup2Jre1MK2FL72rQkzbQzFnFM");
        playlists.add(playlist);

        playlist = new PlaylistItem();
        playlist.thumbnailImg = R.drawable.ic_hot_4;
        playlist.setThumbnailUrl("");
        playlist.setTitle("Hot Vevo Top 100");
        playlist.setPlaylistId("PL9tY0BWXOZFvC7SwuIOJ7y7xx4hhpkcTT");
        playlists.add(playlist);

        playlist = new PlaylistItem();
        playlist.thumbnailImg = R.drawable.ic_hot_5;
        playlist.setThumbnailUrl("");
        playlist.setTitle("Most Views Music Videos");
        playlist.setPlaylistId("PLirAqAtl_h2qppGMwb4mnla35Rn7vBlDh");
        playlists.add(playlist);

        playlist = new PlaylistItem();
        playlist.thumbnailImg = R.drawable.ic_hot_6;
        playlist.setThumbnailUrl("");
        playlist.setTitle("YouTube Top 100");
        playlist.setPlaylistId("PLFgquLnL59altZg1f_Kr1kGUYE6j-NE0M");
        playlists.add(playlist);

        playlist = new PlaylistItem();
        playlist.thumbnailImg = R.drawable.ic_hot_1;
        playlist.setThumbnailUrl("");
        playlist.setTitle("France NRJ Top 20");
        playlist.setPlaylistId("PLI9_0zOMkG8QgoDx4ByU3Pz2GB5jiaJtt");
        playlists.add(playlist);

        playlist = new PlaylistItem();
        playlist.thumbnailImg = R.drawable.ic_hot_2;
        playlist.setThumbnailUrl("");
        playlist.setTitle("Bollywood Top 50");
        playlist.setPlaylistId("PL9bw4S5ePsEHkoLZLsiI2BcAMILG6yyFE");
        playlists.add(playlist);

        playlist = new PlaylistItem();
        playlist.thumbnailImg = R.drawable.ic_hot_3;
        playlist.setThumbnailUrl("");
        playlist.setTitle("Hindi Top 50");
        playlist.setPlaylistId("PL095CA373D64B70C0");
        playlists.add(playlist);
        return playlists;
    }

    /**
     * The list may be null, in which case no rows show; setItems replaces the reference and
     * redraws every row.
     */
    public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<PlaylistItem> items;

        public PlaylistAdapter(ArrayList<PlaylistItem> items) {
            this.items = items;
        }

        public void setItems(ArrayList<PlaylistItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new AlbumViewHolder(inflater.inflate(R.layout.recommend_newalbums_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // An item that is null, or whose thumbnail URL is null, is skipped, so the recycled
            // holder keeps its previous image, title and click listener.
            final PlaylistItem item = items.get(position);
            if (item != null && item.getThumbnailUrl() != null) {
                // A bundled drawable takes precedence over the URL. Only items whose thumbnailImg
                // is -1 load their thumbnail through Glide, and those show a default image while
                // loading.
                if (item.thumbnailImg != -1) {
                    ((AlbumViewHolder) holder).albumArt.setImageDrawable(getActivity().getResources().getDrawable(item.thumbnailImg));
                } else {
                    Glide.with(getActivity()).load(item.getThumbnailUrl())
                            .placeholder(R.drawable.thumbnail_default)
                            .into(((AlbumViewHolder) holder).albumArt);
                }
                ((AlbumViewHolder) holder).albumName.setText(item.getTitle());

                ((AlbumViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole item goes into the intent as a Serializable extra under the
                        // key youtube_playlist.
                        Intent intent = new Intent(getActivity(), PlaylistNetActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("youtube_playlist", item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // The same thumbnailImg test also splits analytics. Drawable-backed items
                        // count as Featured_Playlist and URL-backed ones as Charts, and each tap
                        // logs an event and calls trackFirstTime with that category.
                        if (item.thumbnailImg != -1) {

                            PrefsHelper.logEvent("Online_Music", "OM_Count", "Featured_Playlist");
                            PrefsHelper.trackFirstTime(getActivity(), "Online_Music", "OM_Person", "Featured_Playlist");
                        } else {

                            PrefsHelper.logEvent("Online_Music", "OM_Count", "Charts");
                            PrefsHelper.trackFirstTime(getActivity(), "Online_Music", "OM_Person", "Charts");
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Caps the row count at six: a list of 5 gives 5, a list of 7 or 9 gives 6, and a null
            // list gives 0.
            return items == null ? 0 : items.size() < 7 ? items.size() : 6;
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private SimpleDraweeView albumArt;
            private TextView artistName;
            private TextView albumName;

            public AlbumViewHolder(View itemView) {
                super(itemView);
                albumArt = (SimpleDraweeView) itemView.findViewById(R.id.album_art);
                albumName = (TextView) itemView.findViewById(R.id.album_name);
                artistName = (TextView) itemView.findViewById(R.id.artist_name);
            }

            @Override
            public void onClick(View v) {
            }
        }
    }

    /**
     * Decodes the stream as UTF-8 and rebuilds it line by line, ending every line with a newline.
     * CRLF endings therefore come out as plain newlines, and an empty stream gives an empty
     * string. Closing the stream is left to the caller.
     */
    protected String readStream(InputStream is) throws IOException {
        InputStreamReader input = new InputStreamReader(is, "utf-8");
        BufferedReader reader = new BufferedReader(input);
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = reader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        return buffer.toString();
    }

    /**
     * Returns the given list itself when it holds count items or fewer; otherwise it returns a new
     * list of count distinct elements drawn at random. For a list of 10 and count 3, random
     * indices are drawn until three different ones have been seen, repeats are skipped, and
     * elements are added in draw order. The map only records indices already used. A count of zero
     * or less gives an empty list.
     */
    protected List pickRandomItems(List list, int count) {
        Map<Integer, String> map = new HashMap<Integer, String>();
        List resultList = new ArrayList();
        if (list.size() > count) {
            while (map.size() < count) {
                int random = (int) (Math.random() * list.size());
                if (!map.containsKey(random)) {
                    map.put(random, "");
                    System.out.println(random + "===========" + list.get(random));
                    resultList.add(list.get(random));
                }
            }
            return resultList;
        }
        return list;
    }
}
