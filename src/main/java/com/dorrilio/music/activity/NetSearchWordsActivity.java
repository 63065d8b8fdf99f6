/*
 * Hosts a search screen. onCreate pads the toolbar below the status bar and reports creation to
 * the app's activity tracker, and onCreateOptionsMenu sets up the menu's SearchView with this
 * activity as its query listener. Submitting a query hides the keyboard, saves the text to
 * SearchHistoryStore and places a SearchResultsFragment for that query in search_frame. The static
 * isActive flag is true from onCreate until onDestroy, and onStop finishes the activity, so it
 * does not stay behind once hidden.
 */
package com.dorrilio.music.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrilio.music.MainApplication;
import com.dorrilio.music.R;
import com.dorrilio.music.home.SearchResultsFragment;
import com.dorrilio.music.history.SearchHistoryStore;
import com.dorrilio.music.uitl.AppUtil;

public class NetSearchWordsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, View.OnTouchListener {
	private SearchView searchView;
	private InputMethodManager inputMethodManager;
	private String query;

	private MainApplication app;
	/**
	 * Static, so all instances share it; set in onCreate and cleared in onDestroy.
	 */
	public static boolean isActive;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_net_search);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setPadding(0, AppUtil.getStatusBarHeight(this), 0, 0);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		app = (MainApplication)getApplicationContext();
		isActive=true;
		// Tracking calls happen only when the application enables tracking and has a tracker;
		// onDestroy makes the matching destroyed call under the same test.
		if(app!=null&& app.isHelperEnabled()== true){
			if(app.getActivityHelper()!=null){
				app.getActivityHelper().onActivityCreated(this);
			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);

		MenuItem searchItem = menu.findItem(R.id.menu_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setOnQueryTextListener(this);
		searchView.setQueryHint(getResources().getString(R.string.search_net_music));
		searchView.setIconifiedByDefault(false);
		searchView.setIconified(false);
		MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true;
			}
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				finish();
				return false;
			}
		});
		// The item is expanded at once, so the search field is open as soon as the menu appears.
		searchItem.expandActionView();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Keyboard hiding and saving run before the fragment is shown, and returning true marks the
	 * submit as handled.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		// hide keyboard
		hideKeyboardAndSaveQuery();

		// start search fragment
		getSupportFragmentManager().beginTransaction().replace(R.id.search_frame, SearchResultsFragment.newInstance(0, query)).commit();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Only a change from the last stored text updates this.query; the first call compares
		// against null, so it always stores.
		if (!query.equals(this.query)) {
			this.query = query;
			if (this.query.trim().equals("")) {
			} else {
			}
		}
		return true;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboardAndSaveQuery();
		// Returning false leaves the touch unconsumed, so the touched view still handles it after
		// the keyboard is hidden.
		return false;
	}

	public void hideKeyboardAndSaveQuery() {
		// Does nothing until onCreateOptionsMenu has created searchView. The current text is saved
		// whatever it is, since no emptiness check is made here.
		if (searchView != null) {
			// Hide keyboard
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(
						searchView.getWindowToken(), 0);
			}
			searchView.clearFocus();

			// Save the query to the search history
			SearchHistoryStore.getInstance(this).saveQuery(searchView.getQuery()
					.toString());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Finishing on stop means leaving this screen ends it rather than keeping it in the back
		// stack.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive=false;
		if(app!=null&& app.isHelperEnabled()== true){
			if(app.getActivityHelper()!=null){
				app.getActivityHelper().onActivityDestroyed(this);
			}
		}
	}
}
