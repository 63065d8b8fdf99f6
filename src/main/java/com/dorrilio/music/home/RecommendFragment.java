/*
 * Builds the Music home tab: a container that shows a spinning daily-music screen the first time a
 * day number is seen, or else the recommend view with a loading spinner. On refresh, a background
 * task reads playlist entries from a bundled JSON asset and picks up to five random items each for
 * the album and radio sections. onPostExecute then either swaps in a no-network screen whose tap
 * retries, or inflates the three sections, gives the picked items to their adapters, and adds the
 * sections to sectionLayout in the order saved in DailyPrefs. onResume re-applies that order when
 * the saved value has changed. These steps share state only through the fields, so refresh needs
 * the views and adapters that onCreateView sets up.
 */
package com.dorrilio.music.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dorrilio.music.R;
import com.dorrilio.music.activity.ChartsActivity;
import com.dorrilio.music.activity.NetItemChangeActivity;
import com.dorrilio.music.activity.PlaylistNetActivity;
import com.dorrilio.music.activity.PresonRecommedActivity;
import com.dorrilio.music.uitl.NetworkUtil;
import com.dorrilio.music.fragment.BaseFragment;
import com.dorrilio.music.uitl.DailyPrefs;
import com.dorrilio.music.widget.LoodView;
import free.rm.dorrilio.model.PlaylistItem;
import free.rm.dorrilio.model.VideoListType;
import free.rm.dorrilio.app.AppLog;
import free.rm.dorrilio.app.PrefsHelper;
import free.rm.dorrilio.gui.businessobjects.VideoListAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class RecommendFragment extends BaseFragment {

    private View recommendView;
    private RecyclerView playlistRecycler;
    private RecyclerView albumsRecycler;
    private RecyclerView radioRecycler;
    private VideoListAdapter playlistAdapter;
    private View radioSection;
    private View playlistSection;
    private View albumsSection;
    private BaseFragment.PlaylistAdapter albumsAdapter;
    private BaseFragment.PlaylistAdapter radioAdapter;
    /**
     * Each load replaces these lists with the ones returned by pickRandomItems, and onPostExecute
     * then hands them to the adapters.
     */
    private ArrayList<PlaylistItem> albumItems = new ArrayList<>();
    private ArrayList<PlaylistItem> radioItems = new ArrayList<>();
    private boolean firstLoadFlag = true;
    private LoodView loopView;
    private TabSwitcher tabSwitcher;
    private ViewGroup containerView;
    private LayoutInflater layoutInflater;
    private View loadingView;
    private LinearLayout sectionLayout;
    /**
     * Stays null until a load reaches the section-building step, which onResume uses to tell
     * whether any sections exist yet.
     */
    private String sectionOrder;
    private HashMap<String, View> sectionViews;
    /**
     * True when this view creation showed the daily loading screen; it keeps recommendView out of
     * the container until onPostExecute adds it.
     */
    private boolean dayLoading;

    /**
     * The Featured Playlist "more" click calls selectTab(1) on this, so it has to be set before
     * that section can be tapped.
     */
    public void setTabSwitcher(TabSwitcher tabSwitcher) {
        this.tabSwitcher = tabSwitcher;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned container holds either the daily screen or recommendView; onPostExecute
        // later clears it and puts recommendView in.
        containerView = (ViewGroup) inflater.inflate(R.layout.fragment_recommend_container, container, false);

        layoutInflater = LayoutInflater.from(context);

        recommendView = layoutInflater.inflate(R.layout.recommend, container, false);

        // Day of month as text, e.g. "7" on the 7th; it is both the shown date and the only key
        // passed to DailyPrefs, so the 7th of any month uses the same key.
        String day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "";
        TextView dailyText = (TextView) recommendView.findViewById(R.id.daily_text);
        dailyText.setText(day);

        sectionLayout = (LinearLayout) recommendView.findViewById(R.id.recommend_layout);

        //Daily Music
        if (!DailyPrefs.getInstance(context).isDayShown(day)) {
            // The day is marked before the screen appears, so later view creations with the same
            // day number skip it.
            DailyPrefs.getInstance(context).setDayShown(day);
            View loadingDailyView = layoutInflater.inflate(R.layout.loading_daymusic, container, false);
            ImageView loadingDay = (ImageView) loadingDailyView.findViewById(R.id.loading_dayimage);
            // Spins about the image centre (pivots at half its width and height), one full turn
            // per 20000 ms at constant speed, repeating without end.
            RotateAnimation r = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            r.setDuration(20000);
            r.setInterpolator(new LinearInterpolator());
            r.setRepeatCount(Animation.INFINITE);
            r.setRepeatMode(Animation.INFINITE);
            loadingDay.startAnimation(r);
            dayLoading = true;
            containerView.addView(loadingDailyView);
        }


        // The spinner sits inside sectionLayout until onPostExecute clears it and adds the
        // sections in its place.
        loadingView = layoutInflater.inflate(R.layout.loading, null, false);
        sectionLayout.addView(loadingView);

        loopView = (LoodView) recommendView.findViewById(R.id.loop_view);

        recommendView.findViewById(R.id.rl_daily).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PresonRecommedActivity.class));
                PrefsHelper.logEvent("Daily_list","DaliyList_count","Hit");
                PrefsHelper.trackFirstTime(getActivity(),"Online_Music","DaliyList_Person","Hit");
            }
        });
        recommendView.findViewById(R.id.net_item_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NetItemChangeActivity.class));
            }
        });


        // While the daily screen shows, recommendView waits for onPostExecute, which clears the
        // container before adding it.
        if (!dayLoading) {
            containerView.addView(recommendView);
        }

        // Created empty here and kept across refreshes; onPostExecute fills them with setItems and
        // onResume notifies the album one.
        albumsAdapter = new PlaylistAdapter(null);
        radioAdapter = new PlaylistAdapter(null);


        ImageView ivTitle = (ImageView) recommendView.findViewById(R.id.iv_title);

       // The placeholder drawable shows until Glide has loaded the banner image.
       Glide.with(getActivity()).load("https://images.example/images/genres_banner.jpg").placeholder(R.drawable.default_artist_ban).into(ivTitle);

        return containerView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // loopView is null until onCreateView runs, hence the check before giving it focus.
        if (isVisibleToUser) {
            if (null != loopView)
                loopView.requestFocus();
        }
    }

    /**
     * Called by TabsFragment and by the no-network retry; each call starts a new AsyncTask that
     * rebuilds all three sections.
     */
    public void refresh() {
        loadContent();
    }


    private void loadContent() {
        // doInBackground only fills albumItems and radioItems; all view work waits for
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Any exception here is logged and swallowed, so onPostExecute still runs with
                // whatever albumItems and radioItems hold at that point.
                try {
                    String[] titles = context.getResources().getStringArray(R.array.playlist_title);
                    InputStream jsonInput = getActivity().getAssets().open("playlist_source.json");
                    String content = readStream(jsonInput);
                    ArrayList<PlaylistItem> playlistlist = new ArrayList<>();

                    JsonObject jsonObject = new JsonParser().parse(content).getAsJsonObject();
                    Gson gson = new Gson();
                    // The first three titles name the JSON arrays to read; their elements are
                    // merged into one pool, e.g. arrays of 10, 8 and 12 items give 30 to pick
                    // from.
                    for (int i = 0; i < 3; i++) {
                        JsonArray jsonArray = jsonObject.getAsJsonArray(titles[i]);
                        for (JsonElement temp : jsonArray) {
                            PlaylistItem item = gson.fromJson(temp,new TypeToken<PlaylistItem>() {
                            }.getType());
                            playlistlist.add(item);
                        }
                    }

                    albumItems.clear();
                    radioItems.clear();
                    // The radio section draws from getFeaturedPlaylists rather than from the
                    // asset.
                    ArrayList<PlaylistItem> radioList = getFeaturedPlaylists();

                    // pickRandomItems is cast to ArrayList, so the list it returns must be an ArrayList
                    // or this line throws. Each section gets up to 5 items.
                    albumItems = (ArrayList<PlaylistItem>) pickRandomItems(playlistlist, 5);
                    radioItems = (ArrayList<PlaylistItem>) pickRandomItems(radioList, 5);
                } catch (Exception e) {
                    AppLog.error(e.toString());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                //No Network
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    // The network check comes only after the background read; clearing the
                    // container drops both the daily screen and recommendView, and a tap on the
                    // notice reruns the whole load.
                    View networkView = layoutInflater.inflate(R.layout.layout_no_network, sectionLayout, false);
                    containerView.removeAllViews();
                    containerView.addView(networkView);
                    networkView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refresh();
                        }
                    });
                    return;
                }

                firstLoadFlag = false;

                // Fresh section views are inflated on every load, while the playlist adapter is
                // reused and only rebound to the current activity.
                playlistSection = layoutInflater.inflate(R.layout.recommend_playlist, sectionLayout, false);
                playlistRecycler = (RecyclerView) playlistSection.findViewById(R.id.recommend_playlist_recyclerview);
                if (playlistAdapter == null) {
                    playlistAdapter = new VideoListAdapter(getActivity(), 1);
                } else {
                    playlistAdapter.setActivity(getActivity());
                }
                View loading = layoutInflater.inflate(R.layout.loading, null, false);
                playlistAdapter.setLoadingView(loading);
                // The top-music section pages through one fixed playlist source rather than the
                // asset items.
                playlistAdapter.setVideoSource(VideoListType.PLAYLIST_VIDEOS, "PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth");
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                playlistRecycler.setLayoutManager(linearLayoutManager);
                playlistRecycler.setHasFixedSize(true);
                playlistRecycler.setAdapter(playlistAdapter);

                
                playlistSection.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same playlist id in PlaylistNetActivity, passing a
                        // PlaylistItem as a Serializable extra under "youtube_playlist".
                        Intent intent = new Intent(context, PlaylistNetActivity.class);
                        PlaylistItem playlistItem = new PlaylistItem();
                        playlistItem.setPlaylistId("PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth");
                        playlistItem.setTitle("Top Music");
                        playlistItem.setThumbnailUrl("https://i.ytimg.com/vi/ryr75N0nki0/hqdefault.jpg");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("youtube_playlist", playlistItem);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                        PrefsHelper.logEvent("Online_Music","OM_Count", "Top_ViewAll");
                        PrefsHelper.trackFirstTime(getActivity(),"Online_Music","OM_Person","Top_ViewAll");
                    }
                });


                albumsSection = layoutInflater.inflate(R.layout.recommend_newalbums, sectionLayout, false);
                albumsRecycler = (RecyclerView) albumsSection.findViewById(R.id.recommend_newalbums_recyclerview);
                LinearLayoutManager ll = new LinearLayoutManager(getActivity());
                ll.setOrientation(LinearLayoutManager.HORIZONTAL);
                albumsRecycler.setLayoutManager(ll);
                albumsRecycler.setHasFixedSize(true);
                albumsRecycler.setAdapter(albumsAdapter);

                albumsSection.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 1 is the Playlist page in TabsFragment's pager.
                        tabSwitcher.selectTab(1);
                        PrefsHelper.logEvent("Online_Music","OM_Count","Playlist_ViewAll");
                        PrefsHelper.trackFirstTime(getActivity(),"Online_Music","OM_Person","Playlist_ViewAll");
                    }
                });


                radioSection = layoutInflater.inflate(R.layout.recommend_radio, sectionLayout, false);
                radioRecycler = (RecyclerView) radioSection.findViewById(R.id.recommend_radio_recyclerview);
                LinearLayoutManager ll2 = new LinearLayoutManager(getActivity());
                ll2.setOrientation(LinearLayoutManager.HORIZONTAL);
                radioRecycler.setLayoutManager(ll2);
                radioRecycler.setHasFixedSize(true);
                radioRecycler.setAdapter(radioAdapter);

                radioSection.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getActivity(), ChartsActivity.class));
                        PrefsHelper.logEvent("Online_Music","OM_Count","Charts_ViewAll");
                        PrefsHelper.trackFirstTime(getActivity(),"Online_Music","OM_Person","Charts_ViewAll");
                    }
                });

                // Hands over the lists picked in doInBackground; these are new list objects on
                // each load.
                albumsAdapter.setItems(albumItems);
                radioAdapter.setItems(radioItems);

                // The saved order is a comma-separated list of the three section names.
                sectionOrder = DailyPrefs.getInstance(context).getSectionOrder();

                // Map each section name to its section view
                sectionViews = new HashMap<>();
                // These keys must match the names in the saved order exactly, since
                // arrangeSections looks each name up here.
                sectionViews.put("Top Music", playlistSection);
                sectionViews.put("Featured Playlist", albumsSection);
                sectionViews.put("Charts", radioSection);


                // Drops the spinner and the sections of an earlier load, which the new ones replace.
                sectionLayout.removeAllViews();
                // Clears the daily screen or an earlier no-network view before recommendView goes
                // back in.
                containerView.removeAllViews();
                containerView.addView(recommendView);

                arrangeSections();
            }
        }.execute();
    }

    /**
     * Adds the section views in saved order, e.g. "Charts,Top Music,Featured Playlist" puts Charts
     * first; split keeps spaces, so "Charts, Top Music" would look up " Top Music" and not find
     * it.
     */
    private void arrangeSections() {
        String[] sections = sectionOrder.split(",");
        for (int i = 0; i < sections.length; i++) {
            sectionLayout.addView(sectionViews.get(sections[i]));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A null sectionOrder means no load has built the sections yet, so there is nothing to
        // reorder.
        if (sectionOrder != null) {
            String s = DailyPrefs.getInstance(context).getSectionOrder();
            // Rebuilds the section order only when the saved value differs from the one last
            // applied.
            if (!s.equals(sectionOrder)) {
                sectionOrder = s;
                sectionLayout.removeAllViews();
                arrangeSections();
            }
            if (null != albumsAdapter)
                albumsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loopView is set in onCreateView, so it is stopped here when the fragment is destroyed.
        loopView.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
