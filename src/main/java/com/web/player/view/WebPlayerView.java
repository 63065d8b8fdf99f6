/*
 * Hosts a web page player inside a WebView and connects it to native code in two directions. load
 * configures the WebView, registers a JsBridge object under the name WebPlayerInterface and loads
 * page HTML built from a raw resource for one video id; play, pause, seekTo and cueVideo send
 * commands by running javascript: URLs in that page. The page reports back through the JsBridge
 * methods, which convert state names to PlayerState values and parse time strings before
 * forwarding them to the PlayerCallback given to load. load must run before the command methods,
 * since they call functions defined by the loaded page.
 */
package com.web.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.web.player.util.PlayerKeys;
import com.web.player.util.RawResourceReader;

/**
 * Simple WebView implementation for the YoutubePlayer. We are keeping it nice and simple. This is a player, it should only be capable of playing videos.
 * 核心类，控制WebView的播放，初始化设置WebView，交互处理
 *
 */
public class WebPlayerView extends WebView {

    private Context context;
    private PlayerCallback callback;
    /**
     * A single bridge instance is kept so that every load registers the same object.
     */
    private JsBridge jsBridge = new JsBridge();
    /**
     * Passed to RawResourceReader when the page HTML is built.
     */
    private String backgroundColor = "#000000";
    /**
     * volatile makes writes from the JavaScript bridge thread visible to getPlayerState callers on
     * other threads.
     */
    private volatile PlayerState state = PlayerState.UNSTARTED;

    public WebPlayerView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * !!! Xml创建 WebPlayerView需要初始化上下文变量!!!，加载raw资源时使用。上层xml文件使用标签的时候还是需要写 WebPlayerView，而不是 WebView
     *
     * @param context: 上下文
     */
    public WebPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors store the context, which loadHtml needs to read the raw page.
        this.context = context;
    }

    /**
     * 解析@JavascriptInterface方法
     * 初始化WebView配置，触发播放视频，播放回调的回调接口
     * @param videoId
     * @param playerCallback 数据回调接口
     * @param chromeClient   普通客户端
     */
    @SuppressLint("JavascriptInterface")
    public void load(String videoId, PlayerCallback playerCallback, WebChromeClient chromeClient) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);
        // This second call replaces the previous one, so ON_DEMAND is the setting in effect.
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17; setting it to false lets
        // the page start media without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // 设置为手机上的User-Agent
        getSettings().setUserAgentString("Mozilla/5.0 (Linux\u037e U\u037e Android 4.4.4\u037e zhcn\u037e OPPO R7 Build/KTU84P) AppleWebKit/537.36 (KHTML, like Gecko)Version/4.0 Chrome/37.0.0.0 MQQBrowser/7.1 Mobile Safari/537.36");

        if (chromeClient != null) {
            setWebChromeClient(chromeClient);
        }

        // Reset without calling the callback, and callback replaced before the page loads, so
        // events from the new page go to the new handler.
        state = PlayerState.UNSTARTED;
        callback = playerCallback;

        setLayerType(View.LAYER_TYPE_NONE, null);
        measure(0, 0);

        // Registered before loadHtml because an added JavaScript interface appears only in pages
        // loaded after the call.
        addJavascriptInterface(jsBridge, "WebPlayerInterface");

        loadHtml(videoId);

        // Consume long clicks so no context menu is shown
        setLongClickable(true);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    public void loadHtml(String videoId) {
        // A null or empty id loads nothing, and the previous page stays.
        if (!TextUtils.isEmpty(videoId)) {
            String html = RawResourceReader.loadHtml(context, videoId, backgroundColor);
            // The fixed https base URL gives the inline HTML that origin for the scripts and
            // requests it makes.
            loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
        }
    }

    public PlayerState getPlayerState() {
        return this.state;
    }

    // Public facing API for Javascript.
    public void play() {
        // 执行js代码，触发回调
        loadUrl("javascript:onVideoPlay()");
    }

    public void pause() {
        // Like play, this only runs a page function; the new state comes back later through
        // JsBridge.onStateChange.
        loadUrl("javascript:onVideoPause()");
    }

    public void seekTo(double playTime) {
        // The double is written out in Java form, e.g. 12.5 produces onSeekTo(12.5).
        loadUrl("javascript:onSeekTo(" + playTime + ")");
    }

    public void cueVideo(String videoId) {
        // Escape the id so it cannot break out of the JS string literal
        String safeId = videoId == null ? null : videoId.replace("\\", "\\\\").replace("'", "\\'");
        loadUrl("javascript:cueVideo('" + safeId + "')");
    }

    // Used for callbacks.
    private class JsBridge {
        //播放器准备就绪
        @JavascriptInterface
        public void onReady(String arg) {
            // The argument from the page is ignored.
            if (callback != null) {
                callback.onReady();
            }
        }

        @JavascriptInterface
        public void onStateChange(String state) {
            // Names are matched ignoring case against PlayerKeys constants; an unknown name
            // changes no state and sends no callback.
            if (PlayerKeys.unstartedState.equalsIgnoreCase(state)) {
                // 未开始
                setState(PlayerState.UNSTARTED);
            } else if (PlayerKeys.bufferingState.equalsIgnoreCase(state)) {
                // 缓冲
                setState(PlayerState.BUFFERING);
            } else if (PlayerKeys.playingState.equalsIgnoreCase(state)) {
                // 播放中
                setState(PlayerState.PLAYING);
            } else if (PlayerKeys.endedState.equalsIgnoreCase(state)) {
                // 播放结束
                setState(PlayerState.ENDED);
            } else if (PlayerKeys.pausedState.equalsIgnoreCase(state)) {
                // 暂停中
                setState(PlayerState.PAUSED);
            } else if (PlayerKeys.cuedState.equalsIgnoreCase(state)) {
                // 已加入播放队列
                setState(PlayerState.CUED);
            }
        }

        @JavascriptInterface
        public void onError(String error) {
            if (callback != null) {
                callback.onError(error);
            }
        }

        @JavascriptInterface
        public void currentSeconds(final String currentTime) {
            if (callback != null && !TextUtils.isEmpty(currentTime)) {
                try {
                    // Example: the string 12.5 is passed on as 12.5; text that fails to parse is
                    // printed and dropped, so the callback is not called.
                    callback.onProgress(Double.parseDouble(currentTime));
                } catch (NumberFormatException e) {
                    if (e != null) e.printStackTrace();
                } catch (Exception e) {
                    if (e != null) e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void duration(final String duration) {
            //获取视频长度
            if (callback != null && !TextUtils.isEmpty(duration)) {
                try {
                    // Parsed and handled the same way as currentSeconds.
                    callback.onDuration(Double.parseDouble(duration));
                } catch (NumberFormatException e) {
                    if (e != null) e.printStackTrace();
                } catch (Exception e) {
                    if (e != null) e.printStackTrace();
                }

            }
        }
    }

    /**
     * The callback runs before the field is updated, so getPlayerState still returns the previous
     * state during onStateChange.
     */
    private void setState(PlayerState state) {
        if (callback != null) {
            callback.onStateChange(state);
        }
        this.state = state;
    }

    public enum PlayerState {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, NONE,
    }

    // Callback handler that the player should/can implement to respond to changes.
    public interface PlayerCallback {
        /**
         * Each method is called from a JsBridge method, so it runs on the WebView JavaScript
         * bridge thread, not the UI thread.
         */
        void onReady();
        void onStateChange(PlayerState state);
        void onError(String error);
        void onProgress(double currentTime);
        void onDuration(double duration);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
