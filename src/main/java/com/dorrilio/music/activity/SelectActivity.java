/*
 * Lets the user check songs passed in through the intent's "ids" extra, then queue them to play
 * next, add them to a playlist, or delete them from the device's media store. A background task
 * reads the list, builds the adapter and attaches it to the RecyclerView, so the adapter field
 * stays null until that task has run. The adapter keeps checked state per row position and
 * rewrites the toolbar title count on each toggle. Each button reads the current selection from
 * the adapter when it is clicked. The activity finishes itself whenever it stops.
 */
package com.dorrilio.music.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrilio.music.MainApplication;
import com.dorrilio.music.R;
import com.dorrilio.music.dialog.AddToPlaylistDialog;
import com.dorrilio.music.fragment.LocalMusicFragment;
import com.dorrilio.music.helper.FavoriteManager;
import com.dorrilio.music.info.MusicInfo;
import com.dorrilio.music.service.MusicPlayback;
import com.dorrilio.music.uitl.AppUtil;
import com.dorrilio.music.uitl.MusicUtil;
import com.dorrilio.music.widget.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Set from the intent by LoadIntentDataTask and handed to the adapter as its own items list,
	 * so removals done by the adapter also shrink this list.
	 */
	private ArrayList<MusicInfo> musicList;

	private MusicSelectAdapter adapter;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private Toolbar toolbar;
	private ActionBar actionBar;

	private LinearLayout deleteButton;
	private LinearLayout addToPlaylistButton;
	private LinearLayout nextButton;
	private MainApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		this.actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator(R.drawable.actionbar_back);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// The title is the number of checked songs followed by the choose string. It starts at
		// zero and is rewritten by the adapter on each toggle and after a delete.
		actionBar.setTitle("0 " + this.getString(R.string.choose));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		nextButton = (LinearLayout) findViewById(R.id.select_next);
		addToPlaylistButton = (LinearLayout) findViewById(R.id.select_addtoplaylist);
		deleteButton = (LinearLayout) findViewById(R.id.select_del);
		nextButton.setOnClickListener(this);
		addToPlaylistButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		app = (MainApplication) getApplicationContext();

		// When the application's helper is present and enabled, it is told about this screen;
		// onDestroy makes the matching call under the same checks.
		if (app!=null){
			if (app.getActivityHelper()!=null&&app.isHelperEnabled()){
				app.getActivityHelper().onActivityCreated(this);
			}
		}
		// Intent data is read off the main thread, and the adapter is attached only once the task
		// reaches onPostExecute.
		new LoadIntentDataTask().execute("");
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (app!=null){
			if (app.getActivityHelper()!=null&&app.isHelperEnabled()){
				app.getActivityHelper().onActivityDestroyed(this);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return true;
	}

	@Override
	public void onClick(View view) {
		// Taken at click time for the playlist and delete paths. The play-next path reads the
		// selection again when its delayed runnable runs.
		final ArrayList<MusicInfo> selectedSongs = adapter.getSelectedItems();
		switch (view.getId()) {
			case R.id.select_next:
				// The runnable runs 100 ms later on a Handler bound to the looper of the thread
				// running onClick, which is the main thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						ArrayList<MusicInfo> checklist = adapter.getSelectedItems();
						long nowID = MusicPlayback.getCurrentAudioId();
						// Drops the first checked song whose id matches the one playing now, and
						// stops looking after it. For example, checked ids 5, 9 and 12 with 9
						// playing leave 5 and 12.
						for (int i = 0; i < checklist.size(); i++) {
							if (checklist.get(i).songId == nowID) {
								checklist.remove(i);
								break;
							}
						}

						// Builds the id array in checked order, plus a map from id to info for
						// playNext. Each entry is marked local and given its album art, turned
						// into a string by concatenation.
						long[] list = new long[checklist.size()];
						HashMap<Long, MusicInfo> showList = new HashMap<Long, MusicInfo>();
						for (int i = 0; i < checklist.size(); i++) {
							list[i] = checklist.get(i).songId;
							checklist.get(i).isLocal = true;
							checklist.get(i).albumData = MusicUtil.getAlbumArt(checklist.get(i).albumId) + "";
							showList.put(list[i], checklist.get(i));
						}
						MusicPlayback.playNext(SelectActivity.this, showList, list);
					}

				}, 100L);

				break;
			case R.id.select_addtoplaylist:
				// The array is sized from selectedSongs, and the loop copies their ids in list
				// order for the dialog.
				long[] songIds = new long[selectedSongs.size()];
				for (int i = 0;i < adapter.getSelectedItems().size(); i++)
					songIds[i] = selectedSongs.get(i).songId;

				AddToPlaylistDialog.newInstance(songIds).show(getSupportFragmentManager(), "add");
				// The playlist-changed broadcast is sent as soon as the dialog is shown, not after
				// the user picks a playlist.
				sendBroadcast(new Intent("com.dorrilio.music.playlistchanged"));
				break;
			case R.id.select_del:
				// With nothing checked, no confirmation dialog is shown.
				if (selectedSongs != null && selectedSongs.size() <= 0) {
					break;
				}
				new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.sure_to_delete_music))
						.setPositiveButton(getResources().getString(R.string.sure),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// If runtime permission is needed and write access is
										// missing, confirming only requests it with request code
										// 0, and nothing is deleted on this press.
										if (AppUtil.needsRuntimePermission()&&ContextCompat.checkSelfPermission(SelectActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)
												!= PackageManager.PERMISSION_GRANTED){
											ActivityCompat.requestPermissions(SelectActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);
										}else{
											// Deletion runs in doInBackground, and the list is
											// updated afterwards on the main thread in
											// onPostExecute.
											new AsyncTask<Void,Void,Void>(){
												// Songs whose delete failed stay in the list.
												private final ArrayList<MusicInfo> failed = new ArrayList<MusicInfo>();

												protected void onPostExecute(Void result) {
													onDeleteComplete(result);
												}

												@Override
												protected Void doInBackground(Void... params) {
													return deleteMusic(params);
												}

												protected Void deleteMusic(Void... params) {
													// delete not only in playlist
													// also in fs.
													for (MusicInfo info : selectedSongs) {
														try {
															// If the song being deleted is the one playing,
															// playback stops when the queue is empty and
															// otherwise moves to the next song, before its media
															// store row is deleted.
															if (MusicPlayback.getCurrentAudioId()==info.songId){
																if (MusicPlayback.getQueueSize()==0){
																	MusicPlayback.stop();
																}else {
																	MusicPlayback.next();
																}
															}
															// Deletes this id's row from external audio media
															// and removes the song from favorites. Any exception
															// adds the song to failed, and the loop goes on with
															// the next song.
															Uri uri = ContentUris.withAppendedId(
																	MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, info.songId);
															getContentResolver().delete(uri, null, null);
															FavoriteManager.getInstance(SelectActivity.this).removeItem(SelectActivity.this,info.songId);
														} catch (Exception e) {
															failed.add(info);
															e.printStackTrace();
														}
													}
													return null;
												}

												protected void onDeleteComplete(Void result) {
													// This also resets the title to zero and clears the
													// checked states; a song whose delete failed is unchecked
													// first, so it stays.
													for (MusicInfo info : failed) {
														// indexOf finds the same object, because
														// selectedSongs holds the entries taken from items.
														adapter.setItemSelected(adapter.items.indexOf(info), false);
													}
													adapter.removeSelectedItems();
													adapter.notifyDataSetChanged();
													// Tells receivers of this action that the number of
													// local songs changed.
													sendBroadcast(new Intent(LocalMusicFragment.MUSIC_COUNT_CHANGED));
												}

											}.execute();
											dialog.dismiss();
										}

									}
								})
						.setNegativeButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Finishes whenever the screen stops being visible, so this activity is not kept in the
		// back stack.
		finish();
	}

	/**
	 * Shows the title and artist of each song with a checkbox. Checked state is keyed by row
	 * position, not by song, and removeSelectedItems clears that state in the same step as it
	 * removes the items.
	 */
	public class MusicSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private ArrayList<MusicInfo> items;
		private SparseBooleanArray selectedStates = new SparseBooleanArray();
		private boolean hasSelection = false;

		public MusicSelectAdapter(ArrayList<MusicInfo> items) {
			if (items == null)
				throw new IllegalArgumentException("model Data must not be null");
			this.items = items;
		}

		/**
		 * Walks every position in order, so the result keeps list order. If nothing is checked,
		 * the result is an empty list.
		 */
		public ArrayList<MusicInfo> getSelectedItems() {
			ArrayList<MusicInfo> list = new ArrayList<MusicInfo>();
			for (int i = 0; i < items.size(); i++) {
				if (isItemSelected(i)) {
					list.add(items.get(i));
				}
			}
			return list;
		}

		/**
		 * Order matters here: the selected items must be collected before selectedStates is
		 * cleared, or nothing would be removed. removeAll drops every item equal to a selected
		 * one.
		 */
		public void removeSelectedItems() {
			actionBar.setTitle("0 "+getString(R.string.choose));
			items.removeAll(this.getSelectedItems());      // remove from list.
			selectedStates.clear();      // selection list clear.
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.select_item, parent, false);
			return new SelectViewHolder(v);
		}

		private void setItemSelected(int position, boolean selected) {
			selectedStates.put(position, selected);
		}

		private boolean isItemSelected(int position) {
			// SparseBooleanArray.get returns false for a position that was never set, so rows
			// start unchecked.
			return selectedStates.get(position);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
									 final int position) {
			SelectViewHolder viewHolder = (SelectViewHolder) holder;
			final MusicInfo item = items.get(position);
			viewHolder.titleView.setText(item.title);
			viewHolder.summaryView.setText(item.artist);
			viewHolder.checkBox.setChecked(isItemSelected(position));
			// A tap on the checkbox already redraws the box itself, so only the state and the
			// title change here. The row click below also calls notifyItemChanged so that the box
			// is redrawn.
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isItemSelected(position)) {
						setItemSelected(position, false);
					} else {
						setItemSelected(position, true);
					}
					// For example, with 2 songs checked, checking a third sets the title to "3 "
					// plus the choose string.
					actionBar.setTitle(getSelectedItems().size()+" "+getString(R.string.choose));
				}
			});

			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isItemSelected(position)) {
						setItemSelected(position, false);
					} else {
						setItemSelected(position, true);
					}
					notifyItemChanged(position);
					actionBar.setTitle(getSelectedItems().size()+" "+getString(R.string.choose));
				}
			});
		}

		@Override
		public int getItemCount() {
			return items == null ? 0 : items.size();
		}

		public class SelectViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;
			TextView summaryView;
			CheckBox checkBox;

			SelectViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView) itemView.findViewById(R.id.select_title_main);
				summaryView = (TextView) itemView.findViewById(R.id.select_title_small);
				checkBox = (CheckBox) itemView.findViewById(R.id.select_checkbox);
			}

		}
	}

	/**
	 * Reads the intent on a worker thread and attaches the adapter on the main thread. The string
	 * result carries no data.
	 */
	private class LoadIntentDataTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {
			return loadIntentData(strings);
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			applyLoadedData(result);
		}

		protected String loadIntentData(String... params) {
			// If the extra is missing, musicList and adapter stay null, and setAdapter receives
			// null, so no rows are shown.
			if (getIntent().<MusicInfo>getParcelableArrayListExtra("ids") != null) {
				musicList = getIntent().getParcelableArrayListExtra("ids");
			}
			if (musicList != null) {
				adapter = new MusicSelectAdapter(musicList);
			}
			return "Executed";
		}

		protected void applyLoadedData(String result) {
			recyclerView.setAdapter(adapter);
			// The divider is added a single time, because this runs once per task and the task is
			// started once in onCreate.
			recyclerView.addItemDecoration(new DividerDecoration(SelectActivity.this, 1));
		}

	}


}
