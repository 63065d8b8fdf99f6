/*
 * Lets the user pick lyrics for a song. The title and artist arrive as intent extras, and
 * WebSearchManager is started with this activity's handler and a WebView, so search results come
 * back as messages to that handler. The handler copies up to six results into lyricList, builds
 * one pager page and one dot per result, and then shows the result views. Swiping pages moves
 * selectedIndex, and checking the confirm box returns the chosen entry's title, artist and lyric
 * URL with result code 101. onDestroy drops the handler before stopping the manager.
 */
package com.dorrilio.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrilio.music.R;
import com.dorrilio.music.lyric.info.LyricInfo;
import com.dorrilio.music.lyric.manager.WebSearchManager;

import java.util.ArrayList;
import java.util.List;

public class MatchLyricsActivity extends AppCompatActivity {
	private EditText etTitle, etArtist;
	private ImageView titleClearButton, artistClearButton;
	private ImageView searchButton;
	private TextView totalText;
	private LinearLayout resultContainer;
	private LinearLayout searchingLayout;
	private ViewPager viewPager;
	/**
	 * Page views for the current results; replaced with a new list on every showResults call and
	 * shared with that call's PageAdapter.
	 */
	private List<View> pages;
	/**
	 * dotIndex marks the highlighted dot and selectedIndex the lyricList entry that confirming
	 * returns; both reset to 0 with each result set and then follow the pager callback.
	 */
	private int dotIndex = 0;
	private int selectedIndex = 0;
	/**
	 * Holds at most six results, cleared and refilled on every result message; it is the list the
	 * confirm box reads from.
	 */
	private List<LyricInfo> lyricList = new ArrayList<>();
	private CheckBox confirmCheckBox;
	private RelativeLayout viewPagerContainer;

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
				// Search results are ready
				case 1831302:
					// With no searcher the message is ignored, and the searching indicator stays
					// as it was.
					if (WebSearchManager.getInstance().getSearcher() == null) {
						return;
					}
					if (lyricList != null) {
						lyricList.clear();
					}
					List<LyricInfo> results = WebSearchManager.getInstance().getResults();
					if (results == null) {
						if (searchingLayout != null) {
							searchingLayout.setVisibility(View.GONE);
						}
						return;
					}
					int size = results.size();
					// Index 0 is dropped and indices 1 through 6 are kept, so at most six entries
					// survive. For example, 10 results give entries 1 to 6 and a total of 6, while
					// a single result gives a total of 0 and the error page.
					for (int i = 0; i < size; i++) {
						if (i == 0) {
							// The first result is skipped
							continue;
						}
						if (i <= 6) {
							lyricList.add(results.get(i));
						} else {
							break;
						}
					}
					int total = lyricList.size();
					totalText.setText(getResources().getString(R.string.total) + ": " + total);
					// Pages and dots are rebuilt before the result views are made visible, so the
					// pager never shows the previous set.
					showResults(total, lyricList);
					if (searchingLayout != null) {
						searchingLayout.setVisibility(View.GONE);
					}
					showResultViews();
					break;
				// Hide the searching indicator
				case 1831301:
					if (searchingLayout != null) {
						searchingLayout.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		}
	};
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_lyrics);
		initViews();
		WebView webView = (WebView) findViewById(R.id.webview);
		String title = getIntent().getStringExtra("KEY_SONG_TITLE");
		String artist = getIntent().getStringExtra("KEY_SONG_ARTIST");
		etTitle.setText(title);
		etArtist.setText(artist);
		// The handler passed here is where result messages and the hide-indicator message arrive;
		// the search button later only calls search on the same instance.
		WebSearchManager.getInstance().start(MatchLyricsActivity.this, handler, webView);
		// Result views start hidden until the first result message. resultContainer is still null
		// here because it is looked up only in showResults, and setViewVisibility skips null
		// views.
		hideResultViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages and dropping the handler keeps a late result from reaching
		// handleMessage after the views are gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		WebSearchManager.getInstance().stop();
	}

	private void initViews() {
		etTitle = (EditText) findViewById(R.id.et_title);
		etArtist = (EditText) findViewById(R.id.et_artist);
		titleClearButton = (ImageView) findViewById(R.id.iv_title_clear);
		artistClearButton = (ImageView) findViewById(R.id.iv_artist_clear);
		searchButton = (ImageView) findViewById(R.id.iv_search);
		totalText = (TextView) findViewById(R.id.tv_total);
		confirmCheckBox = (CheckBox) findViewById(R.id.cb_confirm_lyric);
		backButton = (ImageButton) findViewById(R.id.header_back);
		viewPagerContainer = (RelativeLayout) findViewById(R.id.activity_view_pager);
		searchingLayout = (LinearLayout) findViewById(R.id.layout_searching);
		titleClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etTitle.setText("");
			}
		});
		artistClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etArtist.setText("");
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (etTitle == null || etTitle.getText() == null) {
					return;
				}
				// Searching needs the searcher set up by start in onCreate; until then the tap
				// does nothing.
				if (WebSearchManager.getInstance().getSearcher() == null) {
					return;
				}
				String title = etTitle.getText().toString();
				if (TextUtils.isEmpty(title)) {
					Toast.makeText(getApplication(), R.string.title_is_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				// Old results are hidden and the indicator is shown until the handler gets the
				// next message.
				hideResultViews();
				if (searchingLayout != null) {
					searchingLayout.setVisibility(View.VISIBLE);
				}
				// Only the title text is searched; the artist field is not read here.
				WebSearchManager.getInstance().search(title);
			}
		});
		confirmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking does nothing; only a check ends the screen.
				if (isChecked) {
					// With no results the activity finishes without setting a result.
					if (lyricList == null || lyricList.size() <= 0) {
						finish();
						return;
					}
					// selectedIndex is the page last reported by the pager callback, or 0 after a
					// fresh result set, so it stays within lyricList.
					LyricInfo selected = lyricList.get(selectedIndex);
					if (selected == null) {
						finish();
					} else {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("KEY_SONG_TITLE", selected.getTitle());
						bundle.putString("KEY_SONG_ARTIST", selected.getArtist());
						bundle.putString("KEY_LRC_URL", selected.getLrcUrl());
						intent.putExtras(bundle);
						// Code 101 with title, artist and KEY_LRC_URL is what the caller receives
						// for a confirmed match.
						setResult(101, intent);
						finish();
					}
				}
			}
		});
	}

	/**
	 * Serves the given page views to the pager. The object returned for a position is the view
	 * itself, which is why the identity check below matches views to items.
	 */
	public class PageAdapter extends PagerAdapter {
		private List<View> pages;

		public PageAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return addPageView(container, position);
		}

		public View addPageView(ViewGroup container, int position) {
			View v = pages.get(position);
			container.addView(v);
			return v;
		}
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object item) {
			// Removes the view stored at that position, the same object that was added for it.
			container.removeView(pages.get(position));
		}
	}

	private void showResults(int total, List<LyricInfo> lrcList) {
		if (viewPager ==null) {
			viewPager = (ViewPager) findViewById(R.id.vp_guide);
		}
		if (resultContainer == null) {
			resultContainer = (LinearLayout) findViewById(R.id.ll_container);
		}
		// A new adapter starts at the first page
		selectedIndex = 0;
		dotIndex = 0;
		pages = new ArrayList<>();
		resultContainer.removeAllViews();
		// With no results a single error page is shown, and no dots or pager callback are set up.
		if (total == 0) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View errorView = inflater.inflate(R.layout.view_match_lyrics_error, null);
			pages.add(errorView);
			viewPager.setAdapter(new PageAdapter(pages));
		} else {
			for (int i = 0; i < total; i++) {
				TextView tv = new TextView(this);
				tv.setText((lrcList.get(i).getTitle() + "\n" + lrcList.get(i).getArtist()));
				tv.setTextColor(getResources().getColor(R.color.text_color));
				pages.add(tv);

				ImageView image = new ImageView(this);
				if (i == dotIndex) {
					image.setImageResource(R.drawable.lyric_viewpager_dot_enable);
				} else {
					image.setImageResource(R.drawable.lyric_viewpager_dot_disable);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				// Every dot after the first gets a 15-pixel left gap; dot 0 starts highlighted
				// because dotIndex was just reset.
				if (i > 0) {
					lp.leftMargin = 15;
				}
				image.setLayoutParams(lp);
				resultContainer.addView(image);

			}
			viewPager.setAdapter(new PageAdapter(pages));

			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}


				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageSelected(int position) {
					// Records position as both the selected and the highlighted index and repaints
					// every dot. The cast holds because showResults adds only ImageViews to
					// resultContainer.
					if (resultContainer == null) {
						return;
					}
					selectedIndex = position;
					dotIndex = position;

					for (int i = 0; i < resultContainer.getChildCount(); i++) {
						ImageView image = (ImageView) resultContainer.getChildAt(i);
						if (i == position) {
							image.setImageResource(R.drawable.lyric_viewpager_dot_enable);
						} else {
							image.setImageResource(R.drawable.lyric_viewpager_dot_disable);
						}
					}
				}
			});
		}
	}

	private void hideResultViews() {
		setViewVisibility(totalText, View.GONE);
		setViewVisibility(viewPagerContainer, View.GONE);
		setViewVisibility(resultContainer, View.GONE);
	}

	private void showResultViews() {
		setViewVisibility(totalText, View.VISIBLE);
		setViewVisibility(viewPagerContainer, View.VISIBLE);
		setViewVisibility(resultContainer, View.VISIBLE);
	}

	/**
	 * Null views are skipped, since resultContainer may not have been looked up yet.
	 */
	private void setViewVisibility(View view, int visibility) {
		if (view == null) {
			return;
		}
		view.setVisibility(visibility);
	}
}
