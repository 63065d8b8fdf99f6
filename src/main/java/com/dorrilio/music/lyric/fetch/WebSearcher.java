/*
 * Searches a lyrics site by loading its search page in a supplied WebView, then scrapes the
 * rendered HTML for song titles, artists and lyrics page URLs. search configures the WebView and
 * loads the page. When loading finishes, injected JavaScript hands the whole document back through
 * the local_obj bridge, and parseAsync parses it on a new thread. Each parse replaces results
 * whole and sends 1831302, or sends 1831301 on failure. release drops the handler, context and
 * WebView, after which search does nothing and late parses send no messages.
 */
package com.dorrilio.music.lyric.fetch;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.dorrilio.music.lyric.info.LyricInfo;

public class WebSearcher {

    private Context context;
    private WebView webView;
    /**
     * Keeps the WebView's agent string from before configureWebView overrides it.
     */
    private String userAgent;
    private Handler handler;

    /**
     * Volatile so that a list published by a parse thread is seen by callers of getResults on
     * other threads.
     */
    private volatile List<LyricInfo> results = new ArrayList<LyricInfo>();

    //构造器
    public WebSearcher(Context c, Handler h, WebView wv) {
        this.context = c;
        this.webView = wv;
        this.handler = h;
    }

    // 第二步   加载搜索页面
    private void loadPage(String query) {
        //第一步 发起加载
        webView.clearHistory();
        webView.loadUrl(buildSearchUrl(query));//使用Query的 加载页面
    }

    private String buildSearchUrl(String query) {
        // The query goes into the path as given, without encoding.
        String url = "https://www.musixmatch.com/search/" + query;

        return url;
    }

    //第一步  配置WebView
    private void configureWebView() {

        // The client's onPageFinished is what starts scraping, so it must be set before loadPage
        // runs.
        webView.setWebViewClient(new SearchPageClient());//设置客户端回调

        userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setJavaScriptEnabled(true);//准许使用Js方法
        webView.getSettings().setUserAgentString("html.css in trunk/Source/WebCore/css");
        webView.getSettings().getUserAgentString();

        // showSource is the one method page scripts can call, under the name local_obj. It starts
        // a parse thread and returns at once.
        webView.addJavascriptInterface(new Object() {//添加一个Js解析器
            @JavascriptInterface
            public void showSource(String html) {
                parseAsync(html);
            }
        }, "local_obj");//代表js调用来源
    }


    //第六步 解析
    private String absoluteUrl(String relativeUrl) {
        // Expects a root-relative href such as /lyrics/Jay-Sean/Behind-These-Hazel-Eyes, to which
        // the site's scheme and host are prefixed.
        return "https://www.musixmatch.com" + relativeUrl;
    }

    private void parseAsync(final String html) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                parseHtml(html);
            }
        }).start();
    }

    /**
     * An empty page or any exception sends 1831301. A page with no matching titles still publishes
     * an empty list and sends 1831302.
     */
    private void parseHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            MessageSender.sendMessage(handler, 1831301);
            return;
        }
        try {
            // Each parse fills its own list and publishes it whole, so parses never share a list.
            List<LyricInfo> parsed = new ArrayList<LyricInfo>();
            Document doc = Jsoup.parse(html);
            if (doc == null) {
                MessageSender.sendMessage(handler, 1831301);
                return;
            }

            //第一步 先找出标题的元素
            //<h2 class="media-card-title">Behind These Hazel Eyes</h2>
            Elements elements = doc.select("h2.media-card-title");//已经把所有h2的标题 全部选出来
            if (elements == null) {
                MessageSender.sendMessage(handler, 1831301);
                return;
            }

            // Each h2 title yields at most one result. Titles whose link has no href, or an href
            // without lyrics in it, are skipped.
            Iterator<Element> iterator = elements.iterator();//将所有h2的标题 去除

            boolean isNeedParseTrackInfo = false;
            while (iterator.hasNext()) {
                Element nextElement = iterator.next();//得到一个H2的标题元素
                LyricInfo lyricInfo = new LyricInfo();//去封装数据
                Elements select_a_tag = nextElement.getElementsByTag("a");//取出A 标签
                lyricInfo.setTitle(select_a_tag.text());

                if (select_a_tag != null) {
                    String relativeUrl = select_a_tag.attr("href");//得到相对路径

                    if (TextUtils.isEmpty(relativeUrl)
                            || !relativeUrl.contains("lyrics")) {
                        continue;
                    } else {
                        lyricInfo.setUrl(absoluteUrl(relativeUrl));//拼成绝对路径

                        String trackId = extractTrackId(relativeUrl);
                        // A percent sign means the last path segment is URL-encoded, so the link
                        // text stays as the title and artists are taken from the subtitles after
                        // the loop. Otherwise the segment becomes the title and the segment before
                        // it the artist, so the example path gives title Behind-These-Hazel-Eyes
                        // and artist Jay-Sean.
                        if (!TextUtils.isEmpty(trackId) && trackId.contains("%")) {
                            isNeedParseTrackInfo = true;
                            parsed.add(lyricInfo);

                        } else {
                            lyricInfo.setTitle(trackId);
                            lyricInfo.setArtist(extractArtist(relativeUrl));

                            parsed.add(lyricInfo);
                        }
                    }
                }
            }

            if (isNeedParseTrackInfo) {
                //第二步 得到所有的歌手
                Elements select_artist = doc.select("h3.media-card-subtitle");//选出所有歌手

                // Subtitles are paired with results by index, which lines up only when both lists
                // have the same length. Skipped titles can make the counts differ, and then no
                // artist is taken from subtitles. When the counts match, every result, including
                // those whose artist came from the path, takes the subtitle link text as its
                // artist.
                if (select_artist == null || parsed.size() != select_artist.size()) {
                } else {

                    //接下来制造绑定
                    for (int i = 0; i < select_artist.size(); i++) {
                        LyricInfo currentResult = parsed.get(i);
                        if (currentResult == null || select_artist.get(i) == null) {
                            continue;
                        } else {
                            Elements select_artist_a_tag = select_artist.get(i).getElementsByTag("a");
                            if (select_artist_a_tag != null) {
                                currentResult.setArtist(select_artist_a_tag.text());
                            }
                        }
                    }
                }

            }

            results = parsed;
            MessageSender.sendMessage(handler, 1831302);
        } catch (Exception e) {
            MessageSender.sendMessage(handler, 1831301);
        }

    }

    /**
     * Returns the text after the last slash. The example gives Behind-These-Hazel-Eyes, while a
     * trailing slash or an input without a slash gives an empty string.
     */
    private String extractTrackId(String relativeUrl) {
        //V:/lyrics/Jay-Sean/Behind-These-Hazel-Eyes

        String trackId = "";
        if (!TextUtils.isEmpty(relativeUrl)
                && relativeUrl.length() > 0
                && relativeUrl.contains("/")) {

            int lastIndex = relativeUrl.lastIndexOf("/");
            trackId = relativeUrl.substring(lastIndex + 1, relativeUrl.length());
        }
        return trackId;
    }

    /**
     * Returns the segment before the last one. The example first drops /Behind-These-Hazel-Eyes to
     * leave /lyrics/Jay-Sean, then takes Jay-Sean after its last slash. An href with fewer than
     * two slashes gives an empty string.
     */
    private String extractArtist(String relativeUrl) {
        String artist = "";
        if (!TextUtils.isEmpty(relativeUrl)
                && relativeUrl.length() > 0
                && relativeUrl.contains("/")) {

            try {
                int lastIndex = relativeUrl.lastIndexOf("/");
                String sub_artist = relativeUrl.substring(0, lastIndex);

                if (TextUtils.isEmpty(sub_artist)
                        || !sub_artist.contains("/")) {
                } else {
                    lastIndex = sub_artist.lastIndexOf("/");
                    artist = sub_artist.substring(lastIndex + 1, sub_artist.length());
                }
            } catch (StringIndexOutOfBoundsException e) {
            } catch (Exception e) {
            }
        }

        return artist;
    }

    public List<LyricInfo> getResults() {
        return results;
    }

    /**
     * A null WebView, as after release, or an empty query returns without loading anything. The
     * current results list is emptied in place, so a list already obtained from getResults becomes
     * empty too until the next parse publishes a new one.
     */
    public void search(String query) {
        //0 开始搜索 对所有的历史记录进行清理
        if (webView == null || TextUtils.isEmpty(query)) {
            return;
        }
        if (getResults() != null) {
            getResults().clear();
        }

        //1 配置WebView
        configureWebView();

        //2 加载页面
        loadPage(query);
    }

    /**
     * Clears pending handler messages first, then drops every reference. MessageSender ignores the
     * null handler, so a parse still running finishes silently.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (context != null) {
            context = null;
        }
        if (webView != null) {
            webView.clearHistory();
            webView = null;
        }
    }

    //第四步 接管网页加载
    private class SearchPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs after every finished load, including pages reached by following links. The
            // script hands the html element's inner HTML, wrapped in head tags, to showSource
            // through the bridge.
            if (url == null) {
            } else {
                //第五步 抓取页面元素
                view.loadUrl("javascript:window.local_obj.showSource('<head>'" + "+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {//网页SSL错误，https访问时报错

            // A page whose certificate fails the check is not loaded.
            handler.cancel();
        }
    }
}
