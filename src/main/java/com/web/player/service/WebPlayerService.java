/*
 * Runs a floating video player as an overlay window owned by a started service. onCreate inflates
 * the layout into a FrameLayout and prepares the WindowManager parameters. Every later command
 * arrives as an Intent to onStartCommand, which checks a fixed series of extras and handles the
 * first one that is set: close, play or pause, next or previous track, one of four window sizes,
 * list replacement, visibility, play mode or seek. If none is set, it loads a video id or a list.
 * Callbacks from WebPlayerView reach PlayerEventListener, which stores state, time and duration in
 * fields, posts message 1 to uiHandler to refresh the controls, and broadcasts through
 * ReceiverManager. When a track ends, it picks the next playIndex by playMode and posts message 6
 * to playbackHandler, which cues that entry.
 */
package com.web.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.web.player.WebPlayerResources;
import com.web.player.util.ReceiverManager;
import com.web.player.util.TimeFormatter;
import com.web.player.util.PackageUtils;
import com.web.player.util.PlayerKeys;
import com.web.player.util.DensityUtils;
import com.web.player.util.HandlerUtils;
import com.web.player.view.WebPlayerView;

import java.lang.reflect.Field;
import java.util.Random;

public class WebPlayerService extends Service {

    /**
     * True from the first addView in showOrUpdateWindow until closePlayer or onDestroy removes the
     * view; while it is false, the window-size commands in onStartCommand are ignored.
     */
    private boolean viewAttached = false;

    private boolean commandPending = false;

    private WindowManager windowManager;

    private WindowManager.LayoutParams layoutParams;

    private WebPlayerView playerView;

    private FrameLayout container;

    private View rootView;

    private ImageView maskView;

    private ImageView closeButton;

    /**
     * Raw screen coordinates at ACTION_DOWN in drag mode, with the status bar height subtracted
     * from Y so they match touchLastX/touchLastY.
     */
    private float touchDownX, touchDownY;

    /**
     * Latest raw coordinates seen by the drag listener; on ACTION_UP they are compared with the
     * down coordinates to tell a tap from a drag.
     */
    private float touchLastX, touchLastY;

    /**
     * Id handed to the player, either given directly or taken from playList; each load command
     * resets it to empty first.
     */
    private String currentId = "";

    /**
     * Shared index into playList, titles and thumbnails, which are read in parallel, so entry i of
     * each array describes the same video.
     */
    private int playIndex = 0;

    /**
     * Cached height in pixels; 0 means not yet measured, and getStatusBarHeight or moveWindow fill
     * it in on first use.
     */
    private int statusBarHeight;

    private String[] playList;

    private String[] titles;

    private String[] thumbnails;

    /**
     * Guards enableDrag so the drag listener is installed once; bindMaskTouch clears it so that a
     * later enableDrag installs the listener again.
     */
    private boolean dragEnabled;

    /**
     * True only between showFullWindow and showCornerWindow; the progress, time and icon updaters
     * return early while it is false, and releasing the seek bar sends a seek only while it is
     * true.
     */
    private boolean expanded;

    /**
     * The first load command calls load with a new listener; every later one only calls loadHtml
     * on the same view.
     */
    private boolean playerLoaded;

    /**
     * Play modes accepted from the playModeKey extra; any other value leaves playMode unchanged.
     */
    private final int modeSequential = 1;

    private final int modeListLoop = 2;

    private final int modeSingleLoop = 3;

    private final int modeRandom = 4;

    private int playMode = modeSequential;

    /**
     * -1 tells buildParams to keep the view's existing layout gravity.
     */
    private int defaultGravity = -1;

    private ImageView playButton;

    private ImageView nextButton;

    private TextView currentTimeView;

    private AppCompatSeekBar progressBar;

    private TextView totalTimeView;

    /**
     * Cleared while the user drags the seek bar so updateProgress does not move the thumb;
     * uiHandler message 2 sets it again 2 seconds after release.
     */
    private boolean progressUpdatesEnabled = true;

    /**
     * Created lazily by initHandler, which runs only for the enter-quick-controls command; it
     * handles messages 1 to 4 for the control strip.
     */
    private Handler uiHandler;

    /**
     * Last state reported by onStateChange; the play button decides between play and pause from
     * it.
     */
    private WebPlayerView.PlayerState playerState;

    private LinearLayout quickControls;

    /**
     * Seconds as reported by onProgress and onDuration; uiHandler message 1 copies them into the
     * seek bar and time labels.
     */
    private double currentTime, duration;

    /**
     * Set on PLAYING and cleared when ENDED is handled, so an automatic advance happens only for
     * an ENDED that follows actual playback.
     */
    private boolean wasPlaying;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so clients control the player only through startService Intents handled
        // in onStartCommand.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The views and window parameters are built once per service instance; every later command
        // reuses them.
        initWindow();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent skips all handling and goes straight to showOrUpdateWindow. Otherwise the
        // extras are checked in this order and the first one set returns, so an Intent carrying
        // several flags performs only the earliest.
        if (intent != null) {
            boolean closePlayer = intent.getBooleanExtra(PlayerKeys.closePlayerKey, false);
            if (closePlayer) {
                closePlayer();
                return START_NOT_STICKY;
            }
            boolean pausePlayer = intent.getBooleanExtra(PlayerKeys.pausePlayerKey, false);
            if (pausePlayer) {
                if (playerView != null)
                    playerView.pause();
                return START_NOT_STICKY;
            }
            boolean playingPlayer = intent.getBooleanExtra(PlayerKeys.playingPlayerKey, false);
            if (playingPlayer) {
                if (playerView != null)
                    playerView.play();
                return START_NOT_STICKY;
            }
            boolean nextTrack = intent.getBooleanExtra(PlayerKeys.nextTrackKey, false);
            if (nextTrack) {
                // Random mode picks a uniform index in [0, length), which may repeat the current
                // one; for example, a length of 5 yields 0 to 4, so the bounds check always
                // passes.
                if(playMode==modeRandom){
                    if(playList!=null){
                        int end = playList.length;
                        Random random =new Random();
                        playIndex = random.nextInt(end);
                        if(playList.length>playIndex) {
                            HandlerUtils.sendMessage(playbackHandler, 6);
                        }
                    }
                    return START_NOT_STICKY;
                }
                // Increment, then roll back if the index ran past the end: at index 4 of 5, next
                // gives 5, fails the check and returns to 4, so this command never wraps, even in
                // list-loop mode.
                playIndex++;
                if(playList!=null && (playList.length>playIndex) && (playIndex +1<=playList.length)){
                    HandlerUtils.sendMessage(playbackHandler, 6);
                }else {
                    playIndex--;
                }
                return START_NOT_STICKY;
            }
            boolean previousTrack = intent.getBooleanExtra(PlayerKeys.previousTrackKey, false);
            if (previousTrack) {
                // Same roll-back pattern downward: at index 0, previous becomes -1, fails
                // playIndex >= 0 and returns to 0.
                playIndex--;
                if(playList!=null && (playList.length>playIndex) && (playIndex >= 0)){
                    HandlerUtils.sendMessage(playbackHandler, 6);
                }else {
                    playIndex++;
                }
                return START_NOT_STICKY;
            }
            boolean bigFloat = intent.getBooleanExtra(PlayerKeys.bigFloatPlayerKey, false);
            // The size commands call updateViewLayout on the overlay, so they act only once the
            // container has been added to the window.
            if (viewAttached && bigFloat) {
                showSmallWindow();
                return START_NOT_STICKY;
            }
            boolean bigQuick = intent.getBooleanExtra(PlayerKeys.enterBigFloatQuickControlsKey, false);
            if (viewAttached && bigQuick) {
                showFullWindow();
                // uiHandler must exist before the delayed message 3, which hides the quick
                // controls 2 seconds after entering full size.
                initHandler();
                HandlerUtils.sendMessageDelayed(uiHandler, 3, 2000);
                return START_NOT_STICKY;
            }
            boolean smallQuick = intent.getBooleanExtra(PlayerKeys.exitBigFloatQuickControlsKey, false);
            if (viewAttached && smallQuick) {
                showCornerWindow();
                return START_NOT_STICKY;
            }
            boolean smallFloat = intent.getBooleanExtra(PlayerKeys.smallFloatPlayerKey, false);
            if (viewAttached && smallFloat) {
                showMiniWindow();
                return START_NOT_STICKY;
            }
            boolean updateVideoList = intent.getBooleanExtra(PlayerKeys.updateVideoListKey, false);
            // Replaces all three arrays together but keeps playIndex, so the current index now
            // points into the new list; an absent extra leaves its array null.
            if (updateVideoList) {
                playList=null;
                titles=null;
                thumbnails=null;
                playList = intent.getStringArrayExtra(PlayerKeys.videoIdArrayKey);
                titles = intent.getStringArrayExtra(PlayerKeys.videoTitleArrayKey);
                thumbnails = intent.getStringArrayExtra(PlayerKeys.thumbnailArrayKey);
                return START_NOT_STICKY;
            }
            boolean hidePlayer = intent.getBooleanExtra(PlayerKeys.hidePlayerKey, false);
            if (hidePlayer) {
                // Hides only the player view and close button; the mask and quick controls keep
                // their visibility.
                if (playerView != null){
                    playerView.setVisibility(View.GONE);
                    if(closeButton != null)
                    {
                        closeButton.setVisibility(View.GONE);
                        return START_NOT_STICKY;
                    }
                }
                return START_NOT_STICKY;
            }
            boolean showPlayer = intent.getBooleanExtra(PlayerKeys.showPlayerKey, false);
            if (showPlayer) {
                if (playerView != null)
                    playerView.setVisibility(View.VISIBLE);
                return START_NOT_STICKY;
            }
            boolean showAllPlayerView = intent.getBooleanExtra(PlayerKeys.showAllPlayerViewKey, false);
            if (showAllPlayerView) {
                if (playerView != null)
                {
                    playerView.setVisibility(View.VISIBLE);
                    if(closeButton != null){
                        closeButton.setVisibility(View.VISIBLE);
                        return START_NOT_STICKY;
                    }
                }
                return START_NOT_STICKY;
            }
            // The local variable shadows the field; 0 is the default for an absent extra, and
            // values outside 1 to 4 fall through to the seek and load handling below.
            int playMode = intent.getIntExtra(PlayerKeys.playModeKey, 0);
            if (playMode != 0 && (playMode == modeSequential ||
                    playMode == modeListLoop ||
                    playMode == modeSingleLoop ||
                    playMode == modeRandom)) {
                this.playMode = playMode;
                return START_NOT_STICKY;
            }
            // -1 is the default for an absent extra, so a seek to 0 is still accepted; the seek
            // bar sends its progress here, and its max is set from the duration in seconds.
            double seekToMillis = intent.getDoubleExtra(PlayerKeys.seekToMillisKey, -1);
            if (seekToMillis >= 0 && playerView != null) {
                playerView.seekTo(seekToMillis);
                return START_NOT_STICKY;
            }

            // Reaching this point means no action extra matched, so the Intent is treated as a
            // load command that either names one video or supplies a list.
            String videoId = intent.getStringExtra(PlayerKeys.videoIdKey);
            currentId = "";
            playIndex = 0;
            if (!TextUtils.isEmpty(videoId)) {
                // Direct video ID provided; a list loaded before no longer applies
                currentId = videoId;
                playList = null;
                titles = null;
                thumbnails = null;
            } else {
                // Resolve ID from list
                playList = intent.getStringArrayExtra(PlayerKeys.videoIdArrayKey);
                titles   = intent.getStringArrayExtra(PlayerKeys.videoTitleArrayKey);
                thumbnails = intent.getStringArrayExtra(PlayerKeys.thumbnailArrayKey);
                // The arrays have already been replaced even when the command returns here because
                // the list is empty.
                if (playList == null || playList.length <= 0) {
                    // Nothing to load
                    return START_NOT_STICKY;
                }
                // get play position
                int playPosition = intent.getIntExtra(PlayerKeys.playPositionKey, -1);
                //get current id
                if (TextUtils.isEmpty(playList[0])) {
                    Log.e("WebPlayerService", "playList[0] is null, can't excute onStartCommand");
                    return START_NOT_STICKY;
                }
                // Both the -1 default and 0 select the first entry, as does a position past the
                // end; for example, a position of 3 in a longer list loads playList[3] and sets
                // playIndex to 3 for later next and previous commands.
                if(playPosition>0 && playPosition<playList.length) {
                    playIndex = playPosition;
                    currentId = playList[playIndex];
                }else {
                    currentId = playList[0];
                }

                if (playList != null && playList.length > 0) {

                }
            }


            // The player is loaded once; later commands only reload its content
            if (playerLoaded) {
                if (viewAttached) {
                    playerView.loadHtml(currentId);
                }
            } else {
                // The one PlayerEventListener is created here, so every later player callback goes
                // through this single instance.
                playerLoaded = true;
                WebChromeClient client = new WebChromeClient();
                playerView.load(currentId, new PlayerEventListener(playerView), client);
            }

        }

        // Adds the overlay on the first pass and only updates its layout after that; a list
        // command that returned early never reaches this.
        commandPending = false;
        showOrUpdateWindow();
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pausing the web view, removing the overlay and clearing the handlers' messages keeps
        // the window and delayed hide, resume and cue messages from outliving the service.
        if (playerView != null) {
            playerView.onPause();
        }
        if (viewAttached) {
            windowManager.removeView(rootView);
            viewAttached = false;
        }
        HandlerUtils.removeAllMessages(uiHandler);
        HandlerUtils.removeAllMessages(playbackHandler);
    }

    public void closePlayer() {
        // Removes the overlay if it is attached, broadcasts the close with an empty payload, then
        // stops; a later startService runs onCreate again and builds new views.
        if (viewAttached) {
            windowManager.removeView(rootView);
            viewAttached = false;
        }
        ReceiverManager.getInstance(this).sendResult("ACTION_CLOSE_PLAYER",
                "", PackageUtils.getPackageName(WebPlayerService.this));

        stopSelf();

    }

    private void initWindow() {
        container = new FrameLayout(this) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return super.onInterceptTouchEvent(ev);
            }
        };
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // inflate with a non-null root attaches the layout and returns that root, so rootView and
        // container are the same view, which is why addView(container) and
        // updateViewLayout(rootView) refer to one window.
        rootView = inflater.inflate(WebPlayerResources.LayoutResources.web_player_main, container);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The window type given here is replaced just below according to the SDK level;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and both overlay types need
        // the system overlay permission.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT
        );
        // With left and bottom gravity, layoutParams.x and y are offsets from the bottom-left
        // corner of the screen.
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        bindViews(rootView);

    }

    private void bindViews(View root) {
        // The inflated layout must contain all of these ids; a click on the close button runs the
        // same path as the closePlayer command.
        playerView = root.findViewById(WebPlayerResources.IdResources.web_player_view);
        maskView = root.findViewById(WebPlayerResources.IdResources.iv_player_mask);
        closeButton = root.findViewById(WebPlayerResources.IdResources.iv_close_player);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePlayer();
            }
        });
        // At creation expanded is false, so bindMaskTouch installs the listener that swallows
        // every touch on the mask.
        bindControls(root);
        bindMaskTouch();
    }

    private void bindControls(View root) {
        if (root == null)
            return;
        quickControls = root.findViewById(WebPlayerResources.IdResources.layout_quick_controls);

        playButton = root.findViewById(WebPlayerResources.IdResources.start);
        nextButton = root.findViewById(WebPlayerResources.IdResources.iv_playnext);
        currentTimeView = root.findViewById(WebPlayerResources.IdResources.current);
        progressBar = root.findViewById(WebPlayerResources.IdResources.progress);
        totalTimeView = root.findViewById(WebPlayerResources.IdResources.total);

        // Toggles from the last reported state; in any other state, such as buffering or cued, a
        // click does nothing, and the icon changes only when the next state callback arrives.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerState != null && playerState == WebPlayerView.PlayerState.PAUSED) {
                    if (playerView != null)
                        playerView.play();
                }
                if (playerState != null && playerState == WebPlayerView.PlayerState.PLAYING) {
                    if (playerView != null)
                        playerView.pause();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sends the command to itself so a click follows exactly the next-track path in
                // onStartCommand, including random mode.
                Intent intent = new Intent(WebPlayerService.this, WebPlayerService.class);
                intent.putExtra(PlayerKeys.nextTrackKey, true);
                startService(intent);
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                progressUpdatesEnabled = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release seeks only in full size; message 2 turns progress updates back on
                // after 2 seconds, so reports that arrive before then do not move the thumb.
                if (expanded) {
                    Intent intent = new Intent(WebPlayerService.this,
                            WebPlayerService.class);
                    Bundle bundle = new Bundle();
                    bundle.putDouble(PlayerKeys.seekToMillisKey, seekBar.getProgress());
                    intent.putExtras(bundle);
                    startService(intent);
                    HandlerUtils.sendMessageDelayed(uiHandler, 2, 2000);
                }
            }
        });
    }


    /**
     * Values outside [0, max] are dropped; before onDuration sets the max, the seek bar uses its
     * default max of 100. The cast truncates, so 12.9 becomes 12.
     */
    private void updateProgress(double value) {
        if (!expanded || progressBar == null || !progressUpdatesEnabled)
            return;
        if (value < 0 || value > progressBar.getMax())
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress((int) value, true);
        } else {
            progressBar.setProgress((int) value);
        }
    }

    private void updatePlayIcon(WebPlayerView.PlayerState state) {
        if (!expanded || playButton == null)
            return;
        if (state != null && state.equals(WebPlayerView.PlayerState.PLAYING)) {
            playButton.setImageResource(WebPlayerResources.DrawableResources.wbp_ic_video_pause);
        } else {
            playButton.setImageResource(WebPlayerResources.DrawableResources.wbp_ic_video_play);
        }
    }

    /**
     * The cast truncates the seconds, so 75.6 becomes 75 before TimeFormatter formats it; any
     * exception leaves the label unchanged.
     */
    private void updateCurrentTime(double value) {
        if (!expanded || currentTimeView == null) {
            return;
        }
        try {
            currentTimeView.setText(TimeFormatter.format((int) value));
        } catch (Exception e) {

        }
    }

    /**
     * Runs even when not expanded, so the seek bar max is already current when full size opens.
     */
    private void updateDuration(double value) {
        if (progressBar != null) {
            progressBar.setMax((int) value);
        }
        if (totalTimeView != null) {
            try {
                totalTimeView.setText(TimeFormatter.format((int) value));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Both branches clear dragEnabled, so calling this replaces any drag listener and lets a later
     * enableDrag install it again. In full size, touch down shows the controls at once (message 4)
     * and touch up hides them after 2 seconds (message 3). Otherwise the mask consumes every
     * touch, so the web view under it receives none.
     */
    private void bindMaskTouch() {
        if (expanded) {
            dragEnabled = false;
            maskView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            HandlerUtils.sendMessage(uiHandler, 4);
                            break;
                        case MotionEvent.ACTION_UP:
                            HandlerUtils.sendMessageDelayed(uiHandler, 3, 2000);
                            break;
                    }
                    return true;
                }
            });
        } else {
            dragEnabled = false;
            if (maskView != null) {
                maskView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }

        }
    }

    private void enableDrag() {
        if (dragEnabled)
            return;
        dragEnabled = true;

        maskView.setOnTouchListener(new View.OnTouchListener() {
            // Offset of the touch inside the mask at ACTION_DOWN; subtracting it from the raw
            // position keeps the grabbed point under the finger while moving.
            float[] point = new float[]{0, 0};

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Switches to top-left gravity on every touch so x and y become absolute offsets
                // from the top-left corner, whatever gravity the size mode set.
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        point[0] = event.getX();
                        point[1] = event.getY();
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY() - getStatusBarHeight();

                        touchLastX = event.getRawX();
                        touchLastY = event.getRawY() - getStatusBarHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // For example, a raw Y of 500, a touch offset of 20 and a status bar of 60
                        // give a window y of 420 after moveWindow subtracts the bar.
                        moveWindow(
                                (int) (event.getRawX() - point[0]),
                                (int) (event.getRawY() - point[1])
                        );
                        touchLastX = event.getRawX();
                        touchLastY = event.getRawY() - getStatusBarHeight();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Counts as a tap only if the finger ended exactly where it went down,
                        // with no MOVE changing the last coordinates.
                        boolean isTap = touchDownX == touchLastX && touchDownY == touchLastY;
                        if (!isTap) {
                            float deltaX = touchDownX - touchLastX;
                            float deltaY = touchDownY - touchLastY;
                            // down至up 坐标差不超越15px
                            boolean nearX = (deltaX > 0 && deltaX < 15) ||
                                    (deltaX < 0 && deltaX > -15) ||
                                    (touchDownX == touchLastX);
                            boolean nearY = (deltaY > 0 && deltaY < 15) ||
                                    (deltaY < 0 && deltaY > -15) ||
                                    (touchDownY == touchLastY);


                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Reads the platform's internal status_bar_height dimen through reflection and caches it; on
     * failure the value stays 0 and the next call tries again.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Only these four states are broadcast; others, such as CUED, send nothing.
     */
    private void broadcastPlayerState(WebPlayerView.PlayerState state) {
        if (state == WebPlayerView.PlayerState.PLAYING)
            ReceiverManager.getInstance(this).sendResult("ACTION_PLAYER_STATE",
                    PlayerKeys.playingState, PackageUtils.getPackageName(WebPlayerService.this));
        if (state == WebPlayerView.PlayerState.PAUSED)
            ReceiverManager.getInstance(this).sendResult("ACTION_PLAYER_STATE",
                    PlayerKeys.pausedState, PackageUtils.getPackageName(WebPlayerService.this));
        if (state == WebPlayerView.PlayerState.ENDED)
            ReceiverManager.getInstance(this).sendResult("ACTION_PLAYER_STATE",
                    PlayerKeys.endedState, PackageUtils.getPackageName(WebPlayerService.this));
        if (state == WebPlayerView.PlayerState.BUFFERING)
            ReceiverManager.getInstance(this).sendResult("ACTION_PLAYER_STATE",
                    PlayerKeys.bufferingState, PackageUtils.getPackageName(WebPlayerService.this));
    }

    /**
     * The length checks let the titles or thumbnails array be shorter than playList, or absent,
     * without throwing; this runs on every state change.
     */
    private void broadcastMediaInfo() {
        // Broadcast current title
        if (titles != null && titles.length > playIndex) {
            ReceiverManager.getInstance(this).sendResult("ACTION_PLAYER_TITLE",
                    titles[playIndex], PackageUtils.getPackageName(WebPlayerService.this));
        }
        // Broadcast current thumbnail URL
        if (thumbnails != null && thumbnails.length > playIndex) {
            ReceiverManager.getInstance(this).sendResult("ACTION_PLAYER_THUMBNAIL",
                    thumbnails[playIndex], PackageUtils.getPackageName(WebPlayerService.this));
        }
    }

    /**
     * Falls back to the top of the visible display frame when the status bar height is still 0,
     * then places the window relative to the top-left corner.
     */
    private void moveWindow(int newX, int newY) {
        if (statusBarHeight == 0) {
            View rootView = this.rootView.getRootView();
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
        }
        layoutParams.x = newX;
        layoutParams.y = newY - statusBarHeight;
        showOrUpdateWindow();
    }

    private void showOrUpdateWindow() {
        if (viewAttached) {
            windowManager.updateViewLayout(rootView, layoutParams);
        } else {
            windowManager.addView(container, layoutParams);
            viewAttached = true;
        }
    }

    /**
     * Resizes the player and mask to 200×112 dp at the top-right corner and enables dragging;
     * expanded and the quick controls are left as they were.
     */
    private void showSmallWindow() {

        layoutParams.x = 0;
        layoutParams.y = 0;
        playerView.setLayoutParams(buildSizedParams(playerView, 200, 112));
        maskView.setLayoutParams(buildSizedParams(maskView, 200, 112));
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        windowManager.updateViewLayout(rootView, layoutParams);
        enableDrag();
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Resizes the player and mask to 50×47 dp at the bottom-left corner; bindMaskTouch removes the
     * drag listener and the close button is hidden.
     */
    private void showMiniWindow() {
        layoutParams.x = 0;
        layoutParams.y = 0;
        playerView.setLayoutParams(buildSizedParams(playerView, 50, 47));
        maskView.setLayoutParams(buildSizedParams(maskView, 50, 47));
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        windowManager.updateViewLayout(rootView, layoutParams);
        bindMaskTouch();
        closeButton.setVisibility(View.INVISIBLE);
    }

    private void showFullWindow() {
        // Must be set before bindMaskTouch below, which installs the control-reveal listener only
        // when expanded is true.
        expanded = true;

        layoutParams.x = 0;
        layoutParams.y = 0;
        int[] margin = new int[]{0, 0, 0, 0};
        playerView.setLayoutParams(
                buildParams(
                        playerView,
                        360,
                        190,
                        margin,
                        defaultGravity
                )
        );
        maskView.setLayoutParams(
                buildParams(
                        maskView,
                        360,
                        190,
                        margin,
                        defaultGravity
                )
        );

        // The control strip is 360×60 dp pinned to the bottom of the container, over the lower
        // part of the 360×190 dp player.
        quickControls.setLayoutParams(
                buildParams(
                        quickControls,
                        360,
                        60,
                        margin,
                        Gravity.BOTTOM
                )
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        windowManager.updateViewLayout(rootView, layoutParams);
        bindMaskTouch();
        closeButton.setVisibility(View.INVISIBLE);
        quickControls.setVisibility(View.VISIBLE);

    }

    private void showCornerWindow() {
        layoutParams.x = 0;
        layoutParams.y = 0;
        int[] margin = new int[]{0, 0, 0, 0};
        playerView.setLayoutParams(
                buildParams(
                        playerView,
                        200,
                        112,
                        margin,
                        defaultGravity
                )
        );
        maskView.setLayoutParams(
                buildParams(
                        maskView,
                        200,
                        112,
                        margin,
                        defaultGravity
                )
        );

        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // With bottom gravity, y lifts the window 52 dp above the bottom edge; enableDrag below is
        // skipped if drag was already enabled.
        layoutParams.y = DensityUtils.dpToPx(this, 52);
        windowManager.updateViewLayout(rootView, layoutParams);
        enableDrag();
        closeButton.setVisibility(View.VISIBLE);
        quickControls.setVisibility(View.GONE);
        expanded = false;
    }

    /**
     * Changes and returns the view's own params in place, so the parent must be a FrameLayout; a
     * null target returns null.
     */
    private FrameLayout.LayoutParams buildSizedParams(
            View target,
            float widthDp,
            float heightDp
    ) {
        FrameLayout.LayoutParams params = null;
        if (target == null) {
            return params;
        }
        params = (FrameLayout.LayoutParams) target.getLayoutParams();
        params.width = DensityUtils.dpToPx(this, widthDp);
        params.height = DensityUtils.dpToPx(this, heightDp);
        return params;
    }


    /**
     * Width and height are in dp and converted to pixels, while margins go to setMargins unchanged
     * as pixels; a gravity of -1 keeps the current gravity.
     */
    private FrameLayout.LayoutParams buildParams(
            View target,
            int widthDp,
            float heightDp,
            int[] margins, // left top right bottom
            int gravity
    ) {
        FrameLayout.LayoutParams params = null;
        if (target == null || margins == null || margins.length < 4) {
            return params;
        }
        params = (FrameLayout.LayoutParams) target.getLayoutParams();
        params.width = DensityUtils.dpToPx(this, widthDp);
        params.height = DensityUtils.dpToPx(this, heightDp);
        int left = margins[0];
        int top = margins[1];
        int right = margins[2];
        int bottom = margins[3];
        params.setMargins(left, top, right, bottom);
        if (gravity != -1) {
            params.gravity = gravity;
        }
        return params;
    }

    /**
     * Message codes: 1 refreshes the seek bar, time labels and play icon from the stored fields; 2
     * re-enables progress updates; 3 hides the quick controls; 4 shows them.
     */
    private void initHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg == null) {
                        return;
                    }
                    switch (msg.what) {
                        case 1:
                            updateProgress(currentTime);
                            updateCurrentTime(currentTime);
                            updateDuration(duration);
                            updatePlayIcon(playerState);
                            break;
                        case 2:
                            progressUpdatesEnabled = true;
                            break;
                        case 3:
                            if (quickControls != null) {
                                quickControls.setVisibility(View.GONE);
                            }
                            break;
                        case 4:
                            if (quickControls != null) {
                                quickControls.setVisibility(View.VISIBLE);
                            }
                            break;

                    }
                }
            };
        }
    }
    /**
     * Handler() binds to the looper of the thread that creates the service, so these messages run
     * on the main thread. Message 1 starts playback; message 6 cues playList[playIndex], and every
     * sender checks the list and index first.
     */
    Handler playbackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // start playback
                    if (playerView != null) {
                        playerView.play();
                    }
                    break;
                case 6:
                    if (playerView != null) {
                        currentId = playList[playIndex];
                        playerView.cueVideo(currentId);
                    }
                    break;
                default:
                    break;
            }

        }

    };
    private class PlayerEventListener implements WebPlayerView.PlayerCallback {

        private WebPlayerView playerView;

        PlayerEventListener(WebPlayerView playerView) {
            this.playerView = playerView;
        }

        @Override
        public void onReady() {
            // Playback is started through playbackHandler so play runs on the main thread, not on
            // the thread that delivered the callback.
            HandlerUtils.sendMessage(playbackHandler, 1);
        }

        @Override
        public void onStateChange(WebPlayerView.PlayerState state) {
            // Stores the state for the play button and for message 1, then broadcasts the state
            // together with the title and thumbnail at playIndex.
            playerState = state;
            HandlerUtils.sendMessage(uiHandler, 1);
            broadcastPlayerState(state);
            broadcastMediaInfo();


            if (state == WebPlayerView.PlayerState.PLAYING) {
                wasPlaying = true;
            }
            // Pick the next track according to the play mode
            if (wasPlaying && state == WebPlayerView.PlayerState.ENDED) {
                wasPlaying = false;
                if (playList == null) {
                    return;
                }

                if (playMode == modeSequential) {
                    playIndex++;
                    if(playList.length>playIndex){
                        HandlerUtils.sendMessage(playbackHandler, 6);
                    }else{
                        playIndex--;
                    }

                } else if (playMode == modeListLoop) {
                    playIndex++;
                    if(playList.length == playIndex){
                        playIndex = 0;
                        HandlerUtils.sendMessage(playbackHandler, 6);
                        return;
                    }
                    if(playList.length>playIndex){
                        HandlerUtils.sendMessage(playbackHandler, 6);
                    }else{
                        playIndex--;
                    }
                } else if (playMode == modeSingleLoop) {
                    if(playList.length>playIndex){
                        HandlerUtils.sendMessage(playbackHandler, 6);
                    }
                } else if (playMode == modeRandom) {// Random
                    int end = playList.length;
                    Random random =new Random();
                    playIndex = random.nextInt(end);
                    if(playList.length>playIndex){
                        HandlerUtils.sendMessage(playbackHandler, 6);
                    }

                }
            }

            // CUED triggers play, so a track cued by message 6 starts on its own.
            if(state == WebPlayerView.PlayerState.CUED){
                HandlerUtils.sendMessage(playbackHandler, 1);
            }

        }

        @Override
        public void onError(String error) {
        }


        @Override
        public void onProgress(double seconds) {
            // Each progress tick broadcasts the time, play mode, index and current id, so
            // receivers can follow the position without separate queries.
            ReceiverManager.getInstance(WebPlayerService.this).sendResult("ACTION_PLAYER_CURRENT", seconds, PackageUtils.getPackageName(WebPlayerService.this));
            ReceiverManager.getInstance(WebPlayerService.this).sendResult("ACTION_PLAYER_PLAYMODE", playMode, PackageUtils.getPackageName(WebPlayerService.this));
            ReceiverManager.getInstance(WebPlayerService.this).sendResult("ACTION_PLAYING_POSITION", playIndex, PackageUtils.getPackageName(WebPlayerService.this));
            // Broadcast current video ID
            if (playList != null && playList.length > playIndex)
                ReceiverManager.getInstance(WebPlayerService.this).sendResult("ACTION_PLAYING_ID", playList[playIndex], PackageUtils.getPackageName(WebPlayerService.this));

            currentTime = seconds;
            HandlerUtils.sendMessage(uiHandler, 1);

        }
        @Override
        public void onDuration(double seconds) {
            // Stores the duration and posts message 1, which sets the seek bar max that
            // updateProgress checks against.
            ReceiverManager.getInstance(WebPlayerService.this).sendResult("ACTION_PLAYER_DURATION", seconds, PackageUtils.getPackageName(WebPlayerService.this));
            duration = seconds;
            HandlerUtils.sendMessage(uiHandler, 1);
        }

    }
}
