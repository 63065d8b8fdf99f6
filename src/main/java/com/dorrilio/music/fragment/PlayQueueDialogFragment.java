/*
 * Shows the current play queue as a bottom dialog and lets the user play, delete or clear its
 * entries, in one of two modes fixed when the fragment is created: online, backed by the
 * application's video list and web player controller, or local, backed by MusicPlayback. onStart
 * sizes the window and runs LoadPlayQueueTask, whose background step builds musicList and whose
 * onPostExecute hands it to showPlayList, which builds the adapter on that same list. Row taps and
 * deletes inside the adapter change the queue and push parallel path, title and artist arrays to
 * the player controller; in online mode a delete also writes the list back to the application
 * through syncPlayQueue. Worker threads return to the main thread through updateHandler or
 * runOnUiThread, and an EventBus subscription held from onCreate to onDestroy redraws the rows
 * when playback changes.
 */
package com.dorrilio.music.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilio.music.MainApplication;
import com.dorrilio.music.R;
import com.dorrilio.music.dialog.AddToPlaylistDialog;
import com.web.player.util.HandlerUtils;
import com.dorrilio.music.store.PlayQueueStore;
import com.dorrilio.music.loader.PlayQueueLoader;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;
import com.dorrilio.music.widget.DividerDecoration;
import com.web.player.control.PlayerController;

import free.rm.dorrilio.model.VideoInfo;
import free.rm.dorrilio.model.event.SearchEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放列表 DialogFragment
 */
public class PlayQueueDialogFragment extends BaseDialogFragment {

    /**
     * Queue shown by the dialog; showPlayList passes this same object to the adapter, so removals
     * made through the adapter are seen by fillTrackArrays and syncPlayQueue. Left at its earlier
     * value, possibly null, when loading finds no items.
     */
    private ArrayList<MusicInfo> musicList;

    private PlayQueueAdapter adapter;
    private RecyclerView recyclerView;
    private TextView playListNumberView;
    private TextView addToView;
    private TextView clearAllView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;


    private PlayQueueStore playQueueStore;
    private MusicInfo currentMusic;
    private Handler handler;
    private PlayPositionListener positionListener;

    private MainApplication application;

    /**
     * Set once in onCreate from whether the web player is playing; every later choice between
     * online and local handling reads this flag, so the mode holds for the dialog's whole life.
     */
    private boolean isOnlineMode;

    /**
     * In online mode a row is highlighted when its musicName equals this value; the online delete,
     * row taps, updateHandler and type 15 events all rewrite it.
     */
    private String currentTitle;//当前播放歌曲的稿件名称


    //线上模式 列表相关参数
    private String[] pathArray;
    /**
     * Together with pathArray these are parallel arrays indexed like musicList, rebuilt by
     * fillTrackArrays and passed to PlayerController.updateList, so index i in each describes the
     * same track.
     */
    private String[] titleArray;
    private String[] artistArray;

    /**
     * dialog 风格设置
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style only; window gravity is set in onCreateView and the size in onStart.
        setStyle(STYLE_NO_FRAME, R.style.CustomDatePickerDialog);
        playQueueStore = PlayQueueStore.getInstance(context);
        handler = HandlerUtils.getHandler(context);
        application = ((MainApplication) getActivity().getApplicationContext());
        if (application != null && application.isWebPlayerPlaying()) {
            isOnlineMode = true;
        }
        currentTitle = application.getPlayingTitle();
        // Registered here and unregistered in onDestroy, so type 15 events reach ActionMessage for
        // the fragment's whole life, including while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Anchors the dialog window to the bottom edge, centred horizontally.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(layoutParams);
        View view = inflater.inflate(R.layout.fragment_queue, container);
        playListNumberView = view.findViewById(R.id.play_list_number);
        addToView = view.findViewById(R.id.playlist_addto);
        clearAllView = view.findViewById(R.id.playlist_clear_all);
        // In online mode the add button is made INVISIBLE, so it keeps its space in the layout; in
        // local mode it opens AddToPlaylistDialog with the current musicList.
        if (isOnlineMode) {
            addToView.setVisibility(View.INVISIBLE);
        } else {
            addToView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加到播放列表
                    AddToPlaylistDialog.newInstance(musicList).show(getFragmentManager(), "add");
                }
            });
        }

        clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online clear empties the shared list under the fragment's lock, the same monitor
                // fillTrackArrays and syncPlayQueue take, then drops the application's video list,
                // playing flag and title and closes the web player. If the list, adapter or
                // application is missing nothing happens and the dialog stays open.
                if (isOnlineMode) {
                    if (musicList != null && adapter != null && application != null) {
                        synchronized (PlayQueueDialogFragment.this) {
                            musicList.clear();
                        }
                        adapter.notifyDataSetChanged();
                        application.setVideoList(null);
                        application.setWebPlayerPlaying(false);
                        application.setPlayingTitle("");
                        PlayerController playerController = application.getPlayerController();
                        if (playerController != null) {
                            playerController.closePlayer(getActivity());
                        }
                        // Posts a SearchEvent of type 10 with an empty string for other
                        // subscribers.
                        EventBus.getDefault().post(new SearchEvent(10, ""));
                        //清空队列后关闭弹窗
                        dismiss();
                    }
                } else {
                    // Local clear stops playback, empties the MusicPlayback queue, deletes the
                    // cached playlist file and clears PlayQueueStore, then dismisses and announces
                    // the change with a type 5 SearchEvent and a stop broadcast carrying FLAG 3.
                    MusicPlayback.stopPlayback();
                    MusicPlayback.clearQueue();
                    File file = new File(context.getCacheDir(), "playlist");
                    if (file.exists()) {
                        file.delete();
                    }
                    PlayQueueStore.getInstance(context).clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    dismiss();
                    EventBus.getDefault().post(new SearchEvent(5, ""));
                    Intent intent = new Intent("com.dorrilio.music.stop");
                    intent.putExtra("FLAG", 3);
                    context.sendBroadcast(intent);
                }
            }
        });
        // Only the layout manager is set here; the adapter is attached after loading, in
        // showPlayList.
        recyclerView = view.findViewById(R.id.play_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        return view;
    }

    /**
     * 弹窗显示 异步加载数据
     */
    @Override
    public void onStart() {
        super.onStart();
        // Height is 60 percent of the screen height, for example 1920 pixels gives 1152; the cast
        // drops any fraction.
        int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        getDialog().setCanceledOnTouchOutside(true);//外部点击消失
        // Runs each time the dialog starts, so the queue is reloaded whenever the dialog becomes
        // visible again.
        new LoadPlayQueueTask().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the web player was hidden while the dialog was open, it is shown again and the hidden
        // flag is reset.
        if (application != null && application.isWebPlayerHidden() && application.getPlayerController() != null) {
            application.getPlayerController().showPlayer(getActivity());
            application.setWebPlayerHidden(false);
        }
        // Clearing pending messages and nulling updateHandler lets the delete worker thread and
        // handleMessage see that the fragment is gone.
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
            updateHandler = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Index of the last bound row that matched the playing track; a tap redraws this row and the
     * tapped one so the highlight moves. Only onBindViewHolder writes it.
     */
    private int currentPosition = 0;//实际为播放的位置

    /**
     * Binds musicList rows, highlighting the playing track, and handles row taps and deletes; its
     * musicList field shadows the fragment's, so code inside the view holder works on the
     * adapter's list.
     */
    class PlayQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList<MusicInfo> musicList = new ArrayList<>();

        public PlayQueueAdapter(ArrayList<MusicInfo> musicList) {
            this.musicList = musicList;
        }

        /**
         * Replaces the list reference only; the caller must notify the adapter itself, as the
         * local delete does with notifyDataSetChanged.
         */
        public void updateData(ArrayList<MusicInfo> musicList) {
            this.musicList = musicList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlayQueueViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_playqueue_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Writes the fragment-level currentMusic, so that field holds the most recently bound
            // row rather than the playing one.
            currentMusic = musicList.get(position);
            if (currentMusic != null) {
                Log.i("current", MusicPlayback.getCurrentId() + "   " + currentMusic.songId);
            }
            // Online rows hide the artist line and match by title against currentTitle, so every
            // row whose title equals it is highlighted.
            if (isOnlineMode) {
                if (currentMusic != null) {
                    ((PlayQueueViewHolder) holder).nameText.setText(currentMusic.musicName);
                }
                ((PlayQueueViewHolder) holder).artistText.setVisibility(View.GONE);
                if (currentTitle != null && currentMusic != null && currentTitle.equals(currentMusic.musicName)) {
                    ((PlayQueueViewHolder) holder).playStateIcon.setVisibility(View.VISIBLE);
                    ((PlayQueueViewHolder) holder).playStateIcon.setImageResource(R.drawable.song_play_icon);
                    // Recording the matching index lets the next tap clear this row's highlight.
                    currentPosition = position;
                    ((PlayQueueViewHolder) holder).nameText.setTextColor(getActivity().getResources().getColor(R.color.theme_title_color));
                    ((PlayQueueViewHolder) holder).artistText.setTextColor(getActivity().getResources().getColor(R.color.theme_title_color));
                } else {
                    ((PlayQueueViewHolder) holder).playStateIcon.setVisibility(View.GONE);
                    ((PlayQueueViewHolder) holder).nameText.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    ((PlayQueueViewHolder) holder).artistText.setTextColor(getActivity().getResources().getColor(R.color.play_queue_subtitle_color));
                }
            } else {
                // Local rows show name and "-artist"; a null entry keeps the recycled view's old
                // text and is never highlighted.
                if (currentMusic != null) {
                    ((PlayQueueViewHolder) holder).nameText.setText(currentMusic.musicName);
                    ((PlayQueueViewHolder) holder).artistText.setText("-" + currentMusic.artist);
                }
                if (currentMusic != null && MusicPlayback.getCurrentId() == currentMusic.songId) {
                    Log.e("current", MusicPlayback.getCurrentId() + "   " + currentMusic.songId);
                    ((PlayQueueViewHolder) holder).playStateIcon.setVisibility(View.VISIBLE);
                    ((PlayQueueViewHolder) holder).playStateIcon.setImageResource(R.drawable.song_play_icon);
                    currentPosition = position;
                    ((PlayQueueViewHolder) holder).nameText.setTextColor(getActivity().getResources().getColor(R.color.theme_title_color));
                    ((PlayQueueViewHolder) holder).artistText.setTextColor(getActivity().getResources().getColor(R.color.theme_title_color));
                } else {
                    ((PlayQueueViewHolder) holder).playStateIcon.setVisibility(View.GONE);
                    ((PlayQueueViewHolder) holder).nameText.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    ((PlayQueueViewHolder) holder).artistText.setTextColor(getActivity().getResources().getColor(R.color.play_queue_subtitle_color));
                }
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return musicList == null ? 0 : musicList.size();
        }

        class PlayQueueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView playStateIcon;
            ImageView deleteButton;
            TextView nameText;
            TextView artistText;


            public PlayQueueViewHolder(View itemView) {
                super(itemView);
                playStateIcon = itemView.findViewById(R.id.play_state);
                deleteButton = itemView.findViewById(R.id.play_list_delete);
                nameText = itemView.findViewById(R.id.play_list_musicname);
                artistText = itemView.findViewById(R.id.play_list_artist);
                itemView.setOnClickListener(this);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap while the row is being removed finds no position.
                        if (getAdapterPosition() == -1) {
                            return;
                        }
                        // Online delete removes the row from the adapter and the list at once on
                        // the main thread; the player update and write-back run on a new thread.
                        if (isOnlineMode) {
                            final int p = getAdapterPosition();
                            final String name = musicList.get(p).musicName;
                            notifyItemRemoved(p);
                            synchronized (PlayQueueDialogFragment.this) {
                                musicList.remove(p);
                            }

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Arrays are rebuilt after removal, so the controller receives
                                    // the shortened queue; if the list is now empty,
                                    // fillTrackArrays leaves the old arrays in place.
                                    fillTrackArrays();
                                    application.getPlayerController().updateList(getActivity(), pathArray, titleArray, artistArray);

                                    // Only when the deleted title is the one playing does the
                                    // controller get a start index.
                                    if (application.isWebPlayerPlaying() && !TextUtils.isEmpty(name) && application.getPlayingTitle().equals(name)) {
                                        //当前播放被删除的歌曲
                                        try {
                                            // With three tracks, deleting index 2 leaves size 2
                                            // equal to p, so index 0 plays; deleting index 1
                                            // leaves size 2 and plays the track that moved into
                                            // index 1. With two tracks, deleting index 1 leaves
                                            // size 1, the else branch reads past the end and the
                                            // exception is caught and printed with the title
                                            // unchanged.
                                            if (musicList.size() == p && musicList.size() > 1) {
                                                //若删除了最后一首不播放 同时只有一首以上播放第一首
                                                currentTitle = musicList.get(0).musicName;
                                                application.getPlayerController().updateList(getActivity(), pathArray, titleArray, artistArray, 0);
                                            } else {
                                                if (musicList.get(p) != null) {
                                                    currentTitle = musicList.get(p).musicName;
                                                    application.getPlayerController().updateList(getActivity(), pathArray, titleArray, artistArray, p);
                                                }
                                            }
                                        } catch (IndexOutOfBoundsException exception) {
                                            if (exception != null) {
                                                exception.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            if (e != null) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    // Writes the shortened list back to the application so the
                                    // next LoadPlayQueueTask rebuilds the same queue.
                                    syncPlayQueue();
                                    // updateHandler was created on the main thread, so the title
                                    // choice and the list refresh run there rather than on this
                                    // worker thread.
                                    // onDestroy clears updateHandler, and then nothing is sent.
                                    Handler target = updateHandler;
                                    if (target != null) {
                                        Message msg = target.obtainMessage();
                                        msg.what = 0;
                                        // The deleted index travels as msg.obj; handleMessage
                                        // repeats the title choice from it on the main thread.
                                        msg.obj = p;
                                        target.sendMessage(msg);
                                    }
                                }
                            }).start();

                        } else {
                            // Local delete runs on the main thread: it removes by song id, then
                            // reloads the whole queue from PlayQueueLoader instead of editing the
                            // list in place.
                            final int p = getAdapterPosition();
                            long id = musicList.get(p).songId;
                            notifyItemRemoved(p);
                            MusicPlayback.removeById(id);
                            // From here the adapter holds a freshly loaded queue, which the
                            // fragment's musicList follows for add-to-playlist.
                            updateData(PlayQueueLoader.loadQueue(context));
                            // Inside the holder musicList is the adapter's field, so this points
                            // the fragment's list at the newly loaded queue.
                            PlayQueueDialogFragment.this.musicList = musicList;
                            if (musicList == null) {
                                MusicPlayback.clearQueue();
                            }
                            // Skips to the next song only when playback is running and the removed
                            // id is still reported as current.
                            if (MusicPlayback.isPlaying() && MusicPlayback.getCurrentId() == id) {

                                //删除的是正在播放的歌曲
                                MusicPlayback.playNext();
                            }
                            notifyDataSetChanged();
                            //更新播放列表名称
                            if (musicList != null) {
                                // Header shows the count in full-width parentheses, for example
                                // three songs gives the play_list string followed by （3）.
                                playListNumberView.setText(getActivity().getResources().getString(R.string.play_list) + "（" + musicList.size() + "）");
                            } else {
                                playListNumberView.setText(getActivity().getResources().getString(R.string.play_list));
                            }
                        }

                    }
                });
            }

            @Override
            public void onClick(View v) {

                // Tap work is delayed 70 ms on the HandlerUtils handler; the position is read when
                // the delay ends, so a row removed meanwhile gives -1 and is ignored.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final int position = getAdapterPosition();
                        if (isOnlineMode) {
                            // Online tap rebuilds the arrays and restarts the controller at the
                            // tapped index on a worker thread, marks the web player playing, and
                            // returns to the UI thread to redraw the old and new highlighted rows.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (position != -1) {

                                        if (application != null) {
                                            PlayerController playerController = application.getPlayerController();
                                            //线上播放
                                            if (application != null && musicList != null && musicList.size() > 0) {
                                                fillTrackArrays();
                                                playerController.updateList(getActivity(), pathArray, titleArray, artistArray, position);

                                                if (application != null) {
                                                    application.setWebPlayerPlaying(true);// 播放状态更新
                                                    // titleArray was just filled from musicList, so this
                                                    // is the tapped row's title and the next bind
                                                    // highlights that row.
                                                    currentTitle = titleArray[position];
                                                }

                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        notifyItemChanged(currentPosition);
                                                        notifyItemChanged(position);
                                                    }
                                                });

                                            }

                                        }


                                    }
                                }
                            }).start();

                        } else {
                            // A row whose song is missing from the map is null and shows nothing.
                            if (position != -1 && musicList.get(position) != null) {

                                // Local tap plays by queue index and reports the same index to
                                // positionListener when one is set.
                                MusicPlayback.playAt(getActivity(), position);
                                if (positionListener != null) {
                                    positionListener.onPositionSelected(position);
                                }
                                notifyItemChanged(currentPosition);
                                notifyItemChanged(position);
                            }
                        }

                    }
                }, 70);

            }
        }
    }

    /**
     * Receives the deleted index from the online delete thread, picks currentTitle with the same
     * rule used there, then rebinds all rows and updates the count in the header.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A message sent as onDestroy ran finds updateHandler cleared and is dropped.
            if (updateHandler == null) {
                return;
            }
            // The delete thread puts the index in obj as an Integer; what is not checked.
            int p = (int) msg.obj;
            try {
                // Reads the fragment's musicList, the same object the delete removed from, so its
                // size already reflects the removal.
                if (musicList.size() == p && musicList.size() > 1) {
                    //若删除了最后一首不播放 同时只有一首以上播放第一首
                    currentTitle = musicList.get(0).musicName;
                } else {
                    if (musicList.get(p) != null) {
                        currentTitle = musicList.get(p).musicName;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                if (e != null) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (musicList != null) {
                playListNumberView.setText(getActivity().getResources().getString(R.string.play_list) + "（" + musicList.size() + "）");
            } else {
                playListNumberView.setText(getActivity().getResources().getString(R.string.play_list));
            }

        }

    };

    /**
     * Rebuilds the three parallel arrays from musicList under the fragment lock, so clear-all and
     * the online remove, which take the same monitor, cannot change the list mid-copy. A null or
     * empty list leaves the previous arrays untouched.
     */
    private synchronized void fillTrackArrays() {
        if (musicList != null) {
            int listsize = musicList.size();
            if (listsize > 0) {
                if (pathArray != null) {
                    pathArray = null;
                }
                if (titleArray != null) {
                    titleArray = null;
                }
                if (artistArray != null) {
                    artistArray = null;
                }
                pathArray = new String[listsize];
                titleArray = new String[listsize];
                artistArray = new String[listsize];
                for (int i = 0; i < listsize; i++) {
                    pathArray[i] = musicList.get(i).getPath();
                    titleArray[i] = musicList.get(i).getTitle();
                    artistArray[i] = musicList.get(i).getArtist();
                }
            }
        }
    }

    //同步全局变量数据
    private synchronized void syncPlayQueue() {
        // Converts each MusicInfo back to a VideoInfo, path to url, title to title and artist to
        // author, the reverse of LoadPlayQueueTask's online mapping, and replaces the
        // application's list; an emptied queue is stored as an empty list, not null.
        if (musicList != null && application != null) {
            int listsize = musicList.size();
            ArrayList<VideoInfo> infolist = new ArrayList<>();
            for (int i = 0; i < listsize; i++) {
                VideoInfo info = new VideoInfo();
                info.setUrl(musicList.get(i).getPath());// 解析地址
                info.setTitle(musicList.get(i).getTitle());// 解析标题
                info.setAuthor(musicList.get(i).getArtist());// 解析作者
                infolist.add(info);
            }
            application.setVideoList(infolist);
        }
    }

    /**
     * 加载播放列表
     */
    private class LoadPlayQueueTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs off the main thread and assigns musicList directly; onPostExecute then reads it on
         * the main thread. A source with no items leaves musicList as it was.
         */
        protected Void doInBackground(Void... arg0) {
            if (context != null) {
                try {
                    if (isOnlineMode) {
                        //线上播放
                        if (application != null) {
                            // Online queue is copied from the application's video list into new
                            // MusicInfo objects, url becoming path and author becoming artist.
                            ArrayList<VideoInfo> videoinfo = application.getVideoList();
                            if (videoinfo != null && videoinfo.size() > 0) {
                                int infosize = videoinfo.size();
                                musicList = new ArrayList<>();
                                for (int i = 0; i < infosize; i++) {
                                    MusicInfo musicInfo = new MusicInfo();
                                    musicInfo.setPath(videoinfo.get(i).getUrl());
                                    musicInfo.setTitle(videoinfo.get(i).getTitle());
                                    musicInfo.setArtist(videoinfo.get(i).getAuthor());
                                    musicList.add(musicInfo);
                                }
                            }
                        }

                    } else {
                        //本地播放
                        HashMap<Long, MusicInfo> hashMap = MusicPlayback.getSongMap();
                        if (hashMap != null && hashMap.size() > 0) {
                            // Local queue follows the order of MusicPlayback's id array, looking
                            // each id up in the song map; an id missing from the map adds a null
                            // row.
                            long[] idArr = MusicPlayback.getSongIds();
                            int infosize = idArr.length;
                            musicList = new ArrayList<>();
                            for (int i = 0; i < infosize; i++) {
                                MusicInfo musicInfo = hashMap.get(idArr[i]);
                                musicList.add(musicInfo);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure is printed and musicList keeps whatever was built before it.
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            showPlayList(result);
        }
    }

    /**
     * Builds a new adapter and divider only for a non-empty list; an empty or null list leaves the
     * previous adapter and header as they were.
     */
    protected void showPlayList(Void result) {
        if (musicList != null && musicList.size() > 0) {
            // Adapter receives the same list object as the fragment, which the online delete and
            // clear-all depend on.
            adapter = new PlayQueueAdapter(musicList);
            recyclerView.setAdapter(adapter);
            // Each reload in onStart replaces the divider instead of adding one more.
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            itemDecoration = new DividerDecoration(context, LinearLayoutManager.VERTICAL);
            recyclerView.addItemDecoration(itemDecoration);
            if (playListNumberView != null && getActivity() != null) {
                playListNumberView.setText(getActivity().getResources().getString(R.string.play_list) + "（" + musicList.size() + "）");
            }
            // Scrolls to each row matching the playing track in turn, so the last match decides
            // the final position.
            for (int i = 0; i < musicList.size(); i++) {
                MusicInfo info = musicList.get(i);
                if (isOnlineMode) {
                    if (info != null && application != null && application.getPlayingTitle() != null && application.getPlayingTitle().equals(info.musicName)) {
                        recyclerView.scrollToPosition(i);
                    }
                } else {
                    if (info != null && MusicPlayback.getCurrentId() == info.songId) {
                        recyclerView.scrollToPosition(i);
                    }
                }
            }
        }
    }

    /**
     * Callback for the local row tap, receiving the queue index just passed to
     * MusicPlayback.playAt.
     */
    public interface PlayPositionListener {
        public void onPositionSelected(int position);
    }

    /**
     * ASYNC mode delivers events on a background thread, so the work moves to the UI thread before
     * touching views; only type 15 is handled and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void ActionMessage(SearchEvent stateevent) {
        if (stateevent != null) {
            switch (stateevent.getType()) {
                case 15:
                    //更新列表 显示当前播放的歌曲
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            //线上播放
                            if (application != null && isOnlineMode) {
                                // Online mode re-reads the playing title at once but waits 3000 ms
                                // before rebinding rows; this Handler is created inside
                                // runOnUiThread, so the delayed redraw runs on the UI thread too.
                                currentTitle = application.getPlayingTitle();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }, 3000);

                            } else {
                                //离线播放
                                if (adapter != null) {
                                    // Local mode rebinds at once, since each row compares against
                                    // MusicPlayback's current id during binding.
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
