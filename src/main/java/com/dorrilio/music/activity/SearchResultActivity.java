/*
 * Shows results for the terms passed in "key_search_terms" and lets the user refine them. onCreate
 * runs setupLayout, setupViews and setupSearch in that order, because setupSearch uses the field,
 * clear button and suggestion list that setupViews finds. Every accepted search goes through
 * runSearch: it moves the terms to the front of the stored history, posts EventSearchTerms so
 * SearchActivity can update its tags, and builds a SearchResultsFragment for the terms. The
 * suggestion list is shown while the field has text, but this class starts no fetch for its
 * adapter.
 */
package com.dorrilio.music.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dorrilio.music.R;
import com.dorrilio.music.home.SearchResultsFragment;
import com.dorrilio.music.search.SuggestionAdapter;
import com.dorrilio.music.uitl.EventSearchTerms;
import com.dorrilio.music.uitl.SettingsStore;
import com.dorrilio.music.uitl.UrlUtils;
import free.rm.dorrilio.app.AppLog;
import free.rm.dorrilio.app.PrefsHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchView;
    private ImageView clearButton;
    private ListView suggestionsList;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Loaded from the "key_search_history" store key in setupSearch, separately from
     * SearchActivity's list.
     */
    private ArrayList<String> searchHistory;
    private SettingsStore historyStore;
    private View searchContainer;
    /**
     * Terms from the launching intent. runSearch's parameter shadows this field, so it keeps the
     * intent value for the whole life of the screen.
     */
    private String terms;
    /**
     * Set by the watcher and the editor action; it stays null until one of them runs.
     */
    private String query;
    /**
     * Static flag, true from onCreate until onDestroy.
     */
    public static boolean isActive;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();
        setupViews();
        setupSearch();

        isActive = true;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    protected void setupLayout() {
        setContentView(R.layout.activity_search_result);
    }


    protected void setupViews() {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        searchContainer = findViewById(R.id.search_container);
        searchView = (EditText) findViewById(R.id.search_view);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                searchView.setText("");
                PrefsHelper.logEvent("HomepageSearch", "HS_Count", "Search_Delete");
                PrefsHelper.trackFirstTime(SearchResultActivity.this,"HomepageSearch", "HS_Person", "Search_Delete");
            }
        });

        suggestionsList = (ListView) findViewById(R.id.search_suggestions);
        suggestionAdapter = new SuggestionAdapter(this);
        suggestionsList.setAdapter(suggestionAdapter);
        suggestionsList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // A suggestion is put in the field with the cursor at the end and searched at
                // once, without the repeat check that the editor action applies.
                String search = suggestionAdapter.getSuggestion(pos);
                searchView.setText(search);
                searchView.setSelection(search.length());
                runSearch(search);
            }
        });

        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.header_search).setOnClickListener(this);

        // Takes focus off the search field and asks for it on the clear button, so the field does
        // not open focused.
        searchView.clearFocus();
        clearButton.requestFocus();

    }

    protected void setupSearch() {
        historyStore = new SettingsStore(this);
        searchHistory = historyStore.getStringList("key_search_history");

        Intent data = getIntent();
        if (data != null) {
            terms = data.getStringExtra("key_search_terms");
            // The intent's terms are searched before the watcher is attached, so the setText below
            // does not set query or show suggestions.
            runSearch(terms);
        }
        searchView.setText(terms);
        searchView.setSelection(terms.length());
        clearButton.setVisibility(View.VISIBLE);
        // From here on, every edit updates query and shows the suggestion list while the field has
        // text.
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                query = s.toString();

                if(s.length()>0){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }


                if (TextUtils.isEmpty(s)) {
                    suggestionsList.setVisibility(View.GONE);
                } else {
                    suggestionsList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchView.setOnEditorActionListener(new OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                AppLog.debug("onEditorAction: " + actionId);

                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query = searchView.getText().toString();
                    // Submitting the opening terms again, ignoring case, does nothing but still
                    // counts as handled: opened with "Jazz", submitting "jazz" is skipped. Because
                    // runSearch never updates terms, the comparison is always against the intent's
                    // value.
                    if (terms == null || !terms.equalsIgnoreCase(query)) {
                        if (!TextUtils.isEmpty(query)) {
                            // Terms are passed through UrlUtils.normalize here, not through
                            // SearchActivity.trimSpaces.
                            query = UrlUtils.normalize(query);
                            runSearch(query);
                        } else {
                            showToast("Enter search terms");
                        }
                    }

                    handled = true;
                }
                return handled;
            }
        });

        // Hides any keyboard that is open once setup ends.
        hideKeyboard();
        }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater();

        return true;
    }

    /**
     * Runs the current query for action_search and still passes every item to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_search:
                if (!TextUtils.isEmpty(query))  {
                    runSearch(query);
                } else {
                    showToast("Enter search terms");
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves the terms to the front of the history, as in SearchActivity, so with [a, b] searching
     * b gives [b, a]. It then posts the event, saves the list, hides suggestions and builds a
     * SearchResultsFragment with index 0 for R.id.search_fragment in a transaction on the support
     * fragment manager.
     */
    private void runSearch(String terms) {

        if (searchHistory == null) {
            searchHistory = new ArrayList<String>();
        }
        if (searchHistory.contains(terms)) {
            searchHistory.remove(terms);
        }
        searchHistory.add(0, terms);
        EventBus.getDefault().post(new EventSearchTerms(terms));
        historyStore.putStringList("key_search_history", searchHistory);


        suggestionsList.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.search_fragment, SearchResultsFragment.newInstance(0, terms)).commit();

    }




    /**
     * Uses the focused view's window token; with nothing focused it does nothing.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                SearchResultActivity.this.finish();
                break;
            // Unlike SearchActivity, a link is not treated differently here: any non-blank query
            // is normalized and searched. Right after opening, before any edit, query is still
            // null, so a tap does nothing.
            case R.id.header_search:
                PrefsHelper.logEvent("HomepageSearch", "HS_Count", "Search_Enter");
                PrefsHelper.trackFirstTime(SearchResultActivity.this,"HomepageSearch", "HS_Person", "Search_Enter");

                if (query != null) {
                    hideKeyboard();

                    if (!TextUtils.isEmpty(query.trim())){
                        query = UrlUtils.normalize(query);
                        runSearch(query);
                    }else {
                        showToast("Enter search terms");
                    }
                }
                break;
            default:
                break;
        }
    }
}
