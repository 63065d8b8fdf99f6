/*
 * Runs the search entry screen: typed text shows live suggestions fetched on a background thread,
 * while empty text, or text still equal to the link the screen was opened with, shows the saved
 * history tags instead. A search submitted from the keyboard search key, the header search button
 * or a suggestion is split by UrlUtils.isUrl: links are moved to the front of the history and
 * saved under "key_search_history", and other terms open SearchResultActivity with
 * "key_search_terms". The history list is shared by the tag adapter, the clear-history dialog and
 * the EventBus subscriber, which gets terms that the result screen ran. setupViews must run before
 * initFromIntent, because the latter sets the field's text and so fires the watcher set up in
 * setupViews.
 */
package com.dorrilio.music.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dorrilio.music.MainApplication;
import com.dorrilio.music.R;
import com.dorrilio.music.search.SuggestionAdapter;
import com.dorrilio.music.search.SuggestionFetcher;
import com.dorrilio.music.search.source.SourceLookup;
import com.dorrilio.music.uitl.EventSearchTerms;
import com.dorrilio.music.uitl.SettingsStore;
import com.dorrilio.music.uitl.UrlUtils;
import com.dorrilio.music.widget.flowlayout.FlowLayout;
import com.dorrilio.music.widget.flowlayout.TagAdapter;
import com.dorrilio.music.widget.flowlayout.TagFlowLayout;
import free.rm.dorrilio.app.AppLog;
import free.rm.dorrilio.app.PrefsHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements View.OnClickListener{

    private EditText searchView;
    private ImageView clearButton;
    private ListView suggestionsList;
    private SuggestionAdapter suggestionAdapter;
    private TagFlowLayout historyFlowLayout;
    /**
     * Kept newest first without duplicates: each insertion removes any equal entry and then adds
     * at index 0. The initial empty list is replaced in setupViews by the stored list, and the tag
     * adapter is built from that stored list.
     */
    private ArrayList<String> searchHistory = new ArrayList<>();

    private View searchContainer;
    private View historyContainer;
    /**
     * Mirrors the field's text and is set only by the watcher, so it stays null until the text
     * first changes; the editor action and header button read it.
     */
    private String query;
    /**
     * Static, so it is shared by every instance: true from onCreate until onDestroy.
     */
    public static boolean isActive;
    /**
     * Stays -1 if the lookup in initFromIntent throws; it is handed to every SuggestionFetcher.
     */
    private int sourceIndex = -1;
    private LinearLayout clipboardParent;
    private TextView clipboardContent;

    private SettingsStore historyStore;
    /**
     * Link passed in "key_search_url"; while the field holds exactly this text, the watcher treats
     * it like empty text and shows history rather than suggestions.
     */
    private String initialUrl;

    private MainApplication app;


    /**
     * Layout first, then views and listeners, then intent data, so the text set from the intent
     * reaches a watcher that is already installed.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);


        setupViews();

        initFromIntent();

        app = (MainApplication) getApplicationContext();
        isActive = true;

        // Attaches to the activity tracker only when it is enabled and present; onDestroy detaches
        // under the same test.
        if (app != null && app.isHelperEnabled() && app.getActivityHelper() != null) {
            app.getActivityHelper().onActivityCreated(this);
        }
    }

    protected void setupViews() {
        // Registration lets onSearchTermsEvent receive terms posted by SearchResultActivity;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        searchContainer = findViewById(R.id.search_container);
        searchView = (EditText) findViewById(R.id.search_view);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        clipboardParent = (LinearLayout) findViewById(R.id.layout_clipboard_parent);
        clipboardContent = (TextView) findViewById(R.id.tv_clipboard_content);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                AppLog.debug("onTextChanged--"+s);
                // The watcher refers to suggestionsList and historyContainer, which are assigned
                // further down; this is fine because text changes only happen after setupViews
                // returns.
                query = s.toString();
                if(s.length()>0){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }

                // Example: opened with a link in the intent, the field holds that link, so
                // suggestions stay hidden and history shows if it has entries; adding one
                // character switches to suggestions.
                if (TextUtils.isEmpty(s) || s.toString().equals(initialUrl)) {
                    suggestionsList.setVisibility(View.GONE);
                    if (searchHistory.size() > 0) {
                        historyContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    suggestionsList.setVisibility(View.VISIBLE);
                    historyContainer.setVisibility(View.GONE);
                    // Each keystroke starts a separate fetch thread.
                    fetchSuggestions(s.toString(), suggestionAdapter);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                AppLog.debug("afterTextChanged--");
            }
        });
        searchView.setOnEditorActionListener(new OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                AppLog.debug("onEditorAction: " + actionId);

                boolean handled = false;
                // Other editor actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Blank input such as "   " passes the first check but fails the trimmed one
                    // and shows the toast.
                    if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(query.trim())) {

                        query = SearchActivity.trimSpaces(query);
                        if (UrlUtils.isUrl(query)) {

                            if (searchHistory == null) {
                                searchHistory = new ArrayList<String>();
                            }
                            // Move-to-front: with history [a, b, c], submitting b gives [b, a, c].
                            if (searchHistory.contains(query)) {
                                searchHistory.remove(query);
                            }
                            searchHistory.add(0, query);

                            suggestionsList.setVisibility(View.GONE);
                            historyContainer.setVisibility(View.VISIBLE);
                            historyFlowLayout.getAdapter().notifyDataChanged();
                            // Links are saved here right away; plain terms are added to history
                            // later by SearchResultActivity.runSearch, which posts them back
                            // through EventBus.
                            historyStore.putStringList("key_search_history", searchHistory);
                        } else {
                            startSearch(query);
                        }
                    } else {
                        Toast.makeText(SearchActivity.this, "Enter search terms", Toast.LENGTH_SHORT).show();
                    }

                    handled = true;
                }

                return handled;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                searchView.setText("");
                PrefsHelper.logEvent("HomepageSearch", "HS_Count", "Search_Delete");
                PrefsHelper.trackFirstTime(SearchActivity.this,"HomepageSearch", "HS_Person", "Search_Delete");
            }
        });

        suggestionsList = (ListView) findViewById(R.id.search_suggestions);
        suggestionAdapter = new SuggestionAdapter(this);
        suggestionsList.setAdapter(suggestionAdapter);
        suggestionsList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The chosen suggestion is written into the field, which fires the watcher, and
                // then goes down the same link-or-search split as the editor action.
                String search = suggestionAdapter.getSuggestion(pos);
                searchView.setText(search);

                if (UrlUtils.isUrl(search)) {

                    if (searchHistory == null) {
                        searchHistory = new ArrayList<String>();
                    }
                    if (searchHistory.contains(query)) {
                        searchHistory.remove(query);
                    }
                    searchHistory.add(0, query);

                    suggestionsList.setVisibility(View.GONE);
                    historyContainer.setVisibility(View.VISIBLE);
                    historyFlowLayout.getAdapter().notifyDataChanged();
                    historyStore.putStringList("key_search_history", searchHistory);
                } else {
                    startSearch(search);
                }
            }
        });

        // The history is loaded before the tag adapter is built from it and before the visibility
        // check below.
        historyStore = new SettingsStore(this);
        searchHistory = historyStore.getStringList("key_search_history");
        historyContainer = findViewById(R.id.search_history_container);
        historyFlowLayout = (TagFlowLayout) findViewById(R.id.search_flowlayout);
        View historyDelete = findViewById(R.id.search_history_delete);
        historyDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearHistoryDialog();

                PrefsHelper.logEvent("HomepageSearch", "HS_Count", "Search_DelHistory");
                PrefsHelper.trackFirstTime(SearchActivity.this,"HomepageSearch", "HS_Person", "Search_DelHistory");

            }
        });
        historyFlowLayout.setAdapter(new TagAdapter<String>(searchHistory) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.item_search_history,
                                historyFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(final View view, final int position, FlowLayout parent) {
                // The action runs 100 ms after the tap, and the entry is read from searchHistory
                // at that moment using the tapped position.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (UrlUtils.isUrl(searchHistory.get(position))) {
                            // links from the history are not searched
                            String link = searchHistory.get(position);
                            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                                link = "http://" + link;
                            }
                        } else {

                            // A term from the history clears the field, resets the tag's
                            // background, hides the keyboard and opens the results screen. It does
                            // not go through startSearch.
                            searchView.setText("");
                            view.setBackgroundResource(R.drawable.normal_bg);
                            hideKeyboard();
                            Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                            intent.putExtra("key_search_terms", searchHistory.get(position));
                            startActivity(intent);
                        }
                    }
                }, 100);
                return true;
            }
        });

        // The null check covers the store returning no list; an empty list also hides the history
        // block.
        if (searchHistory != null && searchHistory.size() > 0) {
            historyContainer.setVisibility(View.VISIBLE);
        } else {
            historyContainer.setVisibility(View.GONE);
        }

        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.header_search).setOnClickListener(this);


        // Shows the first clip item's trimmed text as a shortcut row. Tapping the row searches
        // that text only when it is not a link. A missing clipboard, a missing clip, empty text or
        // any exception hides the row.
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager != null){ClipData data = clipboardManager.getPrimaryClip();
            if (data !=null){
                try{
                    ClipData.Item item = data.getItemAt(0);
                    if (item != null && !TextUtils.isEmpty(item.getText())) {
                        final String clipboardText = item.getText().toString().trim();
                        clipboardContent.setText(clipboardText);
                        clipboardParent.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //start search
                                if (!UrlUtils.isUrl(clipboardText)){
                                    startSearch(clipboardText);
                                }
                            }
                        });
                    }else {
                        clipboardParent.setVisibility(View.GONE);
                    }
                }catch(RuntimeException e){
                    e.printStackTrace();
                    clipboardParent.setVisibility(View.GONE);
                }catch(Exception e){
                    e.printStackTrace();
                    clipboardParent.setVisibility(View.GONE);
                }
            }else {
                clipboardParent.setVisibility(View.GONE);
            }

        } else {
            clipboardParent.setVisibility(View.GONE);
        }

    }

    /**
     * Removes leading and trailing whitespace and keeps inner spaces: "  a b  " becomes "a b". The
     * pattern is compiled again on every call.
     */
    public static String trimSpaces(String str) {
        Pattern pattern = Pattern.compile("^\\s*|\\s*$");
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    protected void initFromIntent() {

        try{
            // If this lookup fails, sourceIndex keeps -1 and suggestions are fetched with that
            // value.
            sourceIndex = SourceLookup.getSourceIndex("Youtube");
        }catch(Exception e){
            e.printStackTrace();
        }

        Intent data = getIntent();
        if (data != null) {
            // initialUrl is assigned before setText, so the watcher sees text equal to it and
            // keeps suggestions hidden.
            this.initialUrl = data.getStringExtra("key_search_url");
            if (!TextUtils.isEmpty(initialUrl)) {
                this.searchView.setText(initialUrl);
                // Puts the cursor at the end of the prefilled link.
                searchView.setSelection(initialUrl.length());
            }
        }
    }

    /**
     * Runs on the main thread and updates the in-memory list and tags only; saving is left to the
     * poster, SearchResultActivity.runSearch, which writes its own list loaded from the same store
     * key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchTermsEvent(EventSearchTerms event) {
        if (event != null) {
            // Shows the history block even if it was hidden because the list was empty.
            if (historyContainer.getVisibility() != View.VISIBLE) {
                historyContainer.setVisibility(View.VISIBLE);
            }
            if (searchHistory == null) {
                searchHistory = new ArrayList<String>();
            }
            if (searchHistory.contains(event.getTerms())) {
                searchHistory.remove(event.getTerms());
            }
            searchHistory.add(0, event.getTerms());
            historyFlowLayout.getAdapter().notifyDataChanged();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to match the registration in setupViews, and clears the static
        // flag.
        EventBus.getDefault().unregister(this);
        isActive = false;

        if (app != null && app.isHelperEnabled() && app.getActivityHelper() != null) {
            app.getActivityHelper().onActivityDestroyed(this);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_search, menu);

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            startActivity(new Intent(this, NetSearchWordsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds nothing to history; it only makes sure the list exists. Clearing the field fires the
     * watcher's empty branch before the results screen opens.
     */
    private void startSearch(String q) {
        if (searchHistory == null) {
            searchHistory = new ArrayList<String>();
        }
        suggestionsList.setVisibility(View.GONE);
        searchView.setText("");
        hideKeyboard();




        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("key_search_terms", q);
        startActivity(intent);
    }


    /**
     * Uses the window token of the focused view; with no focused view it does nothing.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Each call starts a new thread with its own fetcher, and earlier fetchers are not stopped, so
     * several can run at once for successive keystrokes.
     */
    public void fetchSuggestions(String query, SuggestionAdapter adapter) {

        SuggestionFetcher suggestionFetcher = new SuggestionFetcher(sourceIndex, query, SearchActivity.this, adapter);
        new Thread(suggestionFetcher).start();
    }

    /**
     * Confirming clears the shared list in place, saves the empty list and hides the history
     * block; cancelling does nothing.
     */
    private void showClearHistoryDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_search_history_title)
                .content(R.string.dialog_search_history_content)
                .positiveText(R.string.dialog_confirm).positiveColor(getResources().getColor(R.color.text_color_black))
                .negativeText(R.string.dialog_cancel).negativeColor(getResources().getColor(R.color.text_color_black))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The list is cleared in place, not replaced, so the tag adapter built
                        // from this list sees the change.
                        searchHistory.clear();
                        historyStore.putStringList("key_search_history", searchHistory);
                        historyContainer.setVisibility(View.GONE);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // The header search button logs its events, then does the same as the keyboard search key,
        // except that it hides the keyboard first and does nothing while query is still null.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.header_search:
                PrefsHelper.logEvent("HomepageSearch", "HS_Count", "Search_Enter");
                PrefsHelper.trackFirstTime(SearchActivity.this,"HomepageSearch", "HS_Person", "Search_Enter");

                if (query != null) {
                    hideKeyboard();

                    if (!TextUtils.isEmpty(query.trim())) {
                        query = SearchActivity.trimSpaces(query);
                        AppLog.debug("url-------------"+UrlUtils.isUrl(query));
                        if (UrlUtils.isUrl(query)) {

                            if (searchHistory == null) {
                                searchHistory = new ArrayList<String>();
                            }
                            if (searchHistory.contains(query)) {
                                searchHistory.remove(query);
                            }
                            searchHistory.add(0, query);

                            suggestionsList.setVisibility(View.GONE);
                            historyContainer.setVisibility(View.VISIBLE);
                            historyFlowLayout.getAdapter().notifyDataChanged();
                            historyStore.putStringList("key_search_history", searchHistory);
                        } else {
                            startSearch(query);
                        }
                    } else {
                        Toast.makeText(this, "Enter search terms", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
