/*
 * Shows the local music tabs, opening on the page given by the intent, and, when an artist id is
 * given, puts that artist's detail over them. It listens on the default EventBus for search
 * events. An event of type 17 schedules message 6 on a handler created on the main thread half a
 * second later; that message passes this activity to the application's helper and sets
 * needsReconnect, so the next onResume calls the helper's resumed hook. onDestroy unregisters from
 * the bus and drops the handler, so pending messages do not run afterwards.
 */
package com.dorrilio.music.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.dorrilio.music.MainApplication;
import com.dorrilio.music.R;
import com.dorrilio.music.fragment.ArtistDetailFragment;
import com.dorrilio.music.fragment.LocalMusicFragment;

import free.rm.dorrilio.model.event.SearchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabActivity extends BaseActivity {
	private int pageNumber;
	private int artistId;
	private int albumId;
	private MainApplication app;
	/**
	 * Set by message 6. onResume clears it and calls the helper only if the helper is enabled and
	 * present.
	 */
	private boolean needsReconnect;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
					case 6:
						if (app!=null){
							if (app.getActivityHelper()!=null){
								app.getActivityHelper().onEventReceived(TabActivity.this);
								needsReconnect=true;
							}
						}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras, all three values stay 0, which means the first page and no artist
		// detail.
		if (getIntent().getExtras() != null) {
			this.pageNumber = getIntent().getIntExtra("page_number", 0);
			this.artistId = getIntent().getIntExtra("artist", 0);
			this.albumId = getIntent().getIntExtra("album", 0);
		}
		setContentView(R.layout.activity_tab);
		if (albumId != 0) {
		}
		String[] strings = this.getResources().getStringArray(R.array.music_local_title);
		LocalMusicFragment localMusicFragment = LocalMusicFragment.newInstance(pageNumber,strings);
		FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
		beginTransaction.add(R.id.tab_container, localMusicFragment);
		beginTransaction.commitNow();
		// The artist detail goes over the tabs, which are there now to be hidden.
		if (artistId != 0) {
			ArtistDetailFragment fragment = ArtistDetailFragment.newInstance(artistId);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.hide(getSupportFragmentManager().findFragmentById(R.id.tab_container));
			transaction.add(R.id.tab_container, fragment);
			// Added to the back stack, so Back removes the detail and shows the tabs again.
			transaction.addToBackStack(null).commit();
		}


		app = (MainApplication) this.getApplicationContext();
		// Registered last, after app is set, because events read app. onDestroy unregisters only
		// if the activity is registered.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needsReconnect){
			needsReconnect=false;
			if (app!=null&&app.isHelperEnabled()){
				if (app.getActivityHelper()!=null){
					app.getActivityHelper().onActivityResumed(this);
					needsReconnect=true;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * ASYNC mode delivers events on a background thread, so the work is handed to the main-thread
	 * handler instead of being done here.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void ActionMessage(SearchEvent event) {
		if (event != null)
			switch (event.getType()) {
				default:
					break;
				case 17:
					// Read once, as onDestroy may null the handler in between.
					Handler eventHandler = handler;
					if (app!=null){
						if (app.isHelperEnabled()&&app.getActivityHelper()!=null&&eventHandler!=null){
							// Message 6 runs 500 ms later. removeCallbacksAndMessages in onDestroy
							// cancels it if it is still pending.
							eventHandler.sendEmptyMessageDelayed(6, 500L);
						}
					}
			}
	}
}
