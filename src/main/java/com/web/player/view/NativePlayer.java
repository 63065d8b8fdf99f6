/*
 * Runs a full-screen video playlist activity around a WebPlayerView: the launching intent supplies
 * parallel arrays of video ids, titles and thumbnails plus a start position, and the first chosen
 * id is loaded into the web page. Player events arrive through the inner PlayerEventHandler, which
 * records state, time and duration in fields and posts numbered messages to a Handler that updates
 * the play icon, seek bar, time labels and toolbar title. Next, previous and end-of-video advance
 * all change playIndex and then post message 6 to cue the new entry. The activity lifecycle pauses
 * and resumes playback through DefaultPlayerController.
 */
package com.web.player.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.web.player.WebPlayerResources;
import com.web.player.control.DefaultPlayerController;
import com.web.player.util.HandlerUtils;
import com.web.player.util.PlayerKeys;
import com.web.player.util.TimeFormatter;

public class NativePlayer extends AppCompatActivity {

    private Toolbar toolbar;
    private ActionBar actionBar;
    private WebPlayerView playerView;

    private ImageView playButton, nextButton, prevButton;
    private TextView durationPlayedText, durationText;
    private SeekBar seekBar;
    private Handler handler;
    private DefaultPlayerController controller;
    /**
     * Last state reported by PlayerEventHandler; it stays null until the first state callback, so
     * the play button does nothing before then.
     */
    private WebPlayerView.PlayerState playerState;
    /**
     * Set on PLAYING and cleared on ENDED, so the playlist only auto-advances when PLAYING was
     * seen before the ENDED event.
     */
    private boolean playedOnce;
    /**
     * Set by onPause only when a video was playing, so onResume restarts only what the lifecycle
     * stopped and a video the user paused stays paused.
     */
    private boolean pausedByLifecycle;

    private String[] playList;
    private String[] titleList;
    private String[] thumbnailList;

    /**
     * Written by the player callbacks and read later by handler messages 5 and 4; the seek bar
     * uses the same unit, since its max comes from duration and its progress from currentTime.
     */
    private double duration = 0;
    private double currentTime = 0;

    private String currentVideoId = "";
    /**
     * Index shared by playList and titleList; next, previous and auto-advance first change it,
     * then undo the change when it leaves 0 to length - 1.
     */
    private int playIndex = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(WebPlayerResources.LayoutResources.activity_native_player);

        // Must come before initBundleData, which sets the first title through actionBar.
        initToolBar();
        initBundleData(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag check keeps a second onPause from overwriting the flag, and only a PLAYING
        // state is paused.
        if (!pausedByLifecycle) {
            if (controller != null) {
                if (playerState == WebPlayerView.PlayerState.PLAYING) {
                    pausedByLifecycle = true;
                    controller.hideView(playerView);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // controller is null when the intent had no playlist, so nothing is resumed in that case.
        if (pausedByLifecycle) {
            if (controller != null) {
                pausedByLifecycle = false;
                controller.showView(playerView);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending messages so none reach handleMessage after the activity is destroyed.
        HandlerUtils.removeAllMessages(handler);
        if (playerView != null) {
            playerView.onPause();// Call Web player onPause to stop all playback.
            // Clearing the field makes a later message 6 skip cueing, because that case checks
            // playerView for null.
            playerView = null;
        }
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(WebPlayerResources.IdResources.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            // actionBar is used without a null check here; it comes from the toolbar that was just
            // set.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(WebPlayerResources.DrawableResources.wbp_actionbar_back);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Reads the playlist, titles and thumbnails from the intent. Playlist and title arrays are indexed
     * with the same playIndex, so they must be the same length and in the same order.
     */
    private void initBundleData(Intent intent) {
        if (intent == null) return;
        playList = intent.getStringArrayExtra(PlayerKeys.videoIdArrayKey);
        titleList = intent.getStringArrayExtra(PlayerKeys.videoTitleArrayKey);
        thumbnailList = intent.getStringArrayExtra(PlayerKeys.thumbnailArrayKey);
        // Returning here leaves the handler, views and controller unset, which is why the
        // lifecycle methods check controller for null.
        if (playList == null) return;
        final int startIndex = intent.getIntExtra(PlayerKeys.playPositionKey, -1);

        // Only the first entry is checked; later ids are used as they are.
        if (TextUtils.isEmpty(playList[0])) {
            Log.e("NativePlayer", "playList[0] is null, can't excute onStartCommand");
            return;
        }
        // A start index of 0, the default -1 or one at or past the end starts at the first entry;
        // an index of 2 in a longer list starts at playList[2].
        if (startIndex > 0 && startIndex < playList.length) {
            playIndex = startIndex;
            currentVideoId = playList[playIndex];
        } else {
            currentVideoId = playList[0];
        }

        if (actionBar != null) {
            actionBar.setTitle(titleList[playIndex]);
        }

        // The handler must exist before loadVideo, because player callbacks post to it.
        initHandler();

        playerView = (WebPlayerView) findViewById(WebPlayerResources.IdResources.native_youtube_player);
        playButton = (ImageView) findViewById(WebPlayerResources.IdResources.playing_play);
        nextButton = (ImageView) findViewById(WebPlayerResources.IdResources.playing_next);
        prevButton = (ImageView) findViewById(WebPlayerResources.IdResources.playing_pre);
        seekBar = (SeekBar) findViewById(WebPlayerResources.IdResources.play_seek);
        durationPlayedText = (TextView) findViewById(WebPlayerResources.IdResources.music_duration_played);
        durationText = (TextView) findViewById(WebPlayerResources.IdResources.music_duration);

        bindButtons();
        bindSeekBar();

        // Set player
        controller = new DefaultPlayerController();
        loadVideo(currentVideoId);
    }

    //显示播放状态
    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread from onCreate, so handleMessage can touch views while the callbacks that post to
        // it come from the web page.
        handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                if (msg == null) return;
                switch (msg.what) {
                    // Cue the video at the current play index
                    case 6: {
                        if (playerView != null) {
                            // playIndex is read when the message is handled, after a button or the
                            // ENDED callback has already changed it.
                            currentVideoId = playList[playIndex];
                            playerView.cueVideo(currentVideoId);

                            if (actionBar != null) {
                                actionBar.setTitle(titleList[playIndex]);
                            }
                        }
                        break;
                    }
                    // Show the play icon
                    case 2: {
                        showPlayIcon();
                        break;
                    }
                    // Show the pause icon
                    case 1: {
                        showPauseIcon();
                        break;
                    }
                    // Start playback
                    case 3: {
                        // Reached both from onReady and from the CUED state, so a newly cued video
                        // is also passed to showView.
                        controller.showView(playerView);
                        break;
                    }
                    // Update seek bar max and duration text
                    case 5: {
                        // Fractional duration is truncated, e.g. 213.7 becomes max 213; onProgress
                        // then ignores progress values above this max.
                        seekBar.setMax((int) duration);
                        durationText.setText(TimeFormatter.format((int) duration));
                        break;
                    }
                    // Update the played time text
                    case 4: {
                        durationPlayedText.setText(TimeFormatter.format((int) currentTime));
                        break;
                    }
                }
            }
        };

    }

    private void bindButtons() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only PAUSED and PLAYING toggle; with BUFFERING, CUED or ENDED a tap has no
                // effect.
                if (playerState != null) {
                    if (playerState == WebPlayerView.PlayerState.PAUSED) {
                        controller.showView(playerView);
                    }
                    if (playerState == WebPlayerView.PlayerState.PLAYING) {
                        controller.hideView(playerView);
                    }

                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIndex += 1;
                if (playList == null) {
                    playIndex -= 1;
                    return;
                }

                // Example with three entries: playIndex 2 becomes 3, 3 <= 3 holds, so it goes back
                // to 2 and no message is sent.
                if (playList.length <= playIndex || (playIndex + 1 > playList.length)) {
                    playIndex -= 1;
                    return;
                }

                HandlerUtils.sendMessage(handler, 6);
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playIndex -= 1;
                if (playList == null) {
                    playIndex += 1;
                    return;
                }

                // Example: playIndex 0 becomes -1, which fails the range check, so it returns to 0
                // and the first video stays.
                if (playList.length <= playIndex || playIndex < 0) {
                    playIndex += 1;
                    return;
                }

                HandlerUtils.sendMessage(handler, 6);

            }
        });
    }

    private void bindSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends, passing the bar position, which is in the same
                // unit as duration.
                controller.seekView(playerView, seekBar.getProgress());
            }
        });
    }

    private void loadVideo(String videoId) {
        // Each load gets a new PlayerEventHandler bound to the current view and a plain
        // WebChromeClient.
        playerView.load(videoId, new PlayerEventHandler(playerView), new WebChromeClient());
    }


    // View Icon操作
    private void showPlayIcon() {
        if (playButton != null) {
            playButton.setImageResource(WebPlayerResources.DrawableResources.wbp_play_rdi_btn_play);
        }
    }

    private void showPauseIcon() {
        if (playButton != null) {
            playButton.setImageResource(WebPlayerResources.DrawableResources.wbp_play_rdi_btn_pause);
        }
    }

    /**
     * 更新 播放的状态回调
     */
    private class PlayerEventHandler implements WebPlayerView.PlayerCallback {
        /**
         * The view passed at load; onStateChange does nothing while it is null.
         */
        private WebPlayerView playerView;

        PlayerEventHandler(WebPlayerView playerView) {
            this.playerView = playerView;
        }

        @Override
        public void onReady() {
            HandlerUtils.sendMessage(handler, 3);
        }

        @Override
        public void onStateChange(WebPlayerView.PlayerState state) {
            // Stored before WebPlayerView updates its own state field, so playerState can be newer
            // than getPlayerState during this call.
            playerState = state;
            if (playerView != null) {
                if (state == WebPlayerView.PlayerState.PAUSED) {
                    HandlerUtils.sendMessage(handler, 2);
                }
                if (state == WebPlayerView.PlayerState.PLAYING) {
                    HandlerUtils.sendMessage(handler, 1);
                }
                if (state == WebPlayerView.PlayerState.PLAYING) {
                    playedOnce = true;
                }
                // Example with three entries: ending index 2 gives 3, which is not below the
                // length, so the index returns to 2 and playback stops on the last video.
                if (playedOnce && state == WebPlayerView.PlayerState.ENDED) {
                    playedOnce = false;
                    playIndex += 1;
                    if (playList.length > playIndex) {
                        HandlerUtils.sendMessage(handler, 6);
                    } else {
                        playIndex -= 1;
                    }
                }

                // A CUED state from the message 6 cueVideo call posts message 3, which hands the
                // new video to controller.showView.
                if (state == WebPlayerView.PlayerState.CUED) {
                    HandlerUtils.sendMessage(handler, 3);
                }
            }
        }

        @Override
        public void onError(String error) {

        }

        @Override
        public void onProgress(double updateProgress) {
            // Values outside 0 to max leave the bar where it is but still update the time text;
            // before onDuration runs, max is the SeekBar default of 100.
            if (updateProgress >= 0 && updateProgress <= seekBar.getMax()) {
                // The animated setProgress overload exists only from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    seekBar.setProgress((int) updateProgress, true);
                } else {
                    seekBar.setProgress((int) updateProgress);
                }
            }

            currentTime = updateProgress;
            HandlerUtils.sendMessage(handler, 4);
        }

        @Override
        public void onDuration(double mDuration) {
            // Only stored here; message 5 applies it to the seek bar and label on the handler
            // thread.
            duration = mDuration;
            HandlerUtils.sendMessage(handler, 5);
        }
    }
}
