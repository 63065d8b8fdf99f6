/*
 * Bottom-anchored options sheet for one track, offering a delete entry and a share entry. The
 * factory methods pack the track, an optional network video and an id into the arguments.
 * onCreateView reads them, builds the menu items and adapter, wires the click handling and binds
 * the application's player; onDestroy unbinds it. onStart sizes the window to a fraction of the
 * screen height. The outcome of each action goes out as a SearchEvent posted on the default
 * EventBus.
 */
package com.dorrilio.music.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrilio.music.MainApplication;
import com.dorrilio.music.R;
import com.dorrilio.music.adapter.MusicListAdapter;
import com.dorrilio.music.adapter.PopupMenuItem;
import com.web.player.util.HandlerUtils;
import com.dorrilio.music.info.MusicInfo;

import free.rm.dorrilio.model.VideoInfo;
import free.rm.dorrilio.model.event.SearchEvent;
import free.rm.dorrilio.app.database.DaoProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MusicOptionsDialog extends BaseDialogFragment {


    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MusicListAdapter adapter;
    private List<MusicInfo> musicList = null;

    /**
     * List order sets each item's position, which the click switch maps to an action: 0 is delete
     * and 1 is share.
     */
    private List<PopupMenuItem> menuItems = new ArrayList<>();
    private MusicInfo music;
    private VideoInfo netMusic;
    /**
     * Copied from the track only when it is non-null; otherwise they stay null.
     */
    private String artist, size, album, name;

    /**
     * Fraction of the screen height used for the window; set in initData and read in onStart.
     */
    private double heightRatio;
    private TextView titleView;
    private String musicId;
    private MainApplication app;
    private Handler handler;

    /**
     * Carries no "musicNet" or "id", so confirming delete takes the branch that posts event 7, and
     * share does nothing.
     */
    public static MusicOptionsDialog newInstance(MusicInfo music, int type) {

        Bundle args = new Bundle();
        MusicOptionsDialog frg = new MusicOptionsDialog();
        args.putParcelable("music", music);
        args.putInt("type", type);
        frg.setArguments(args);
        return frg;
    }

    /**
     * The video may be null, which gives the same behaviour as newInstance for the click actions.
     */
    public static MusicOptionsDialog newInstanceWithNet(MusicInfo music, VideoInfo netMusic, String musicId, int type) {
        Bundle args = new Bundle();
        MusicOptionsDialog fragment = new MusicOptionsDialog();
        args.putParcelable("music", music);
        args.putSerializable("musicNet", netMusic);
        args.putString("id", musicId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = HandlerUtils.getHandler(context);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        // Anchors the sheet to the bottom edge, centred horizontally.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(params);

        if (getArguments() != null) {
            musicId = getArguments().getString("id");
        }

        View root = inflater.inflate(R.layout.more_fragment, container);
        titleView = (TextView) root.findViewById(R.id.pop_list_title);
        root.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = (RecyclerView) root.findViewById(R.id.pop_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // initData must run first: it needs titleView, which is found above, and it creates the
        // adapter that setupAdapter configures.
        initData();
        setupAdapter();

        initHook();

        // bindPlayer reads this field, so it has to be assigned before the call.
        app = (MainApplication) getActivity().getApplicationContext();
        bindPlayer();


        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only when this app records the player as bound, which bindPlayer sets only when
        // the player was ready.
        if (app != null && app.isPlayerBound() && app.getPlayer() != null) {
            app.getPlayer().unbind(getActivity());
            app.setPlayerBound(false);
        }
    }

    private void initHook() {
    }

    private void initData() {

        music = getArguments().getParcelable("music");
        netMusic = (VideoInfo) getArguments().getSerializable("musicNet");
        if (music != null) {
            artist = music.artist;
            size = music.size + "";
            album = music.album;
            name = music.name;
        }

        // If no track was passed, name is null and string concatenation shows the word "null"
        // after the colon.
        titleView.setText(getActivity().getResources().getString(R.string.songs) + "：" + name);

        // For example, on a screen 1920 px tall the window height becomes 1152 px.
        heightRatio = 0.6;

        addMenuItems();
        adapter = new MusicListAdapter(context, menuItems, music);
    }

    private void setupAdapter() {
        adapter.setOnItemClickListener(new MusicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, String pos) {
                // The adapter reports the position as a string; a non-numeric value makes parseInt
                // throw NumberFormatException.
                int p = Integer.parseInt(pos);
                switch (p) {
                    case 0:
                        AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context)
                                .setTitle(getResources().getString(R.string.sure_to_delete_music))
                                .setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // With a network video, the row is removed through the
                                        // video repository and event 6 is posted; without one,
                                        // only event 7 is posted and no deletion happens here.
                                        if (netMusic != null) {
                                            DaoProvider.getVideoRepo().delete(netMusic);
                                            EventBus.getDefault().post(new SearchEvent(6, null));
                                        } else {
                                            EventBus.getDefault().post(new SearchEvent(7, null));
                                        }
                                        dismiss();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dismiss();
                                            }
                                        });
                        builder.show();
                        // The options sheet closes right after the confirmation is shown, so the
                        // confirmation's buttons act after this fragment is already dismissed.
                        dismiss();

                        break;
                    case 1:
                        // Share needs a network video for its URL; without one the tap does
                        // nothing and the sheet stays open.
                        if (context != null && getActivity() != null && netMusic != null) {
                            // Message text is the first hint, the video URL and the second hint,
                            // joined by single spaces.
                            String s1 = getActivity().getResources().getString(R.string.share_video_hint_content_1) + " " + netMusic.getVideoUrl() + " " + getActivity().getResources().getString(R.string.share_video_hint_content_2);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, s1);
                            shareIntent.setType("text/plain");
                            context.startActivity(shareIntent);
                            dismiss();
                            // Posted only after the share intent has been started and the sheet
                            // dismissed.
                            EventBus.getDefault().post(new SearchEvent(SearchEvent.MSG_ITEM_SHARE, ""));
                        }
                        break;
                    default:
                        break;
                }
            }
        });


        recyclerView.setAdapter(adapter);
    }

    /**
     * Call order fixes the positions that the click switch depends on.
     */
    private void addMenuItems() {
        addMenuItem(getResources().getString(R.string.delete), R.drawable.ic_delete);
        addMenuItem(getResources().getString(R.string.shared), R.drawable.lay_icn_share);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame, so the look comes from the given style and the layout instead of the default
        // dialog chrome.
        setStyle(STYLE_NO_FRAME, R.style.CustomDatePickerDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Computed here rather than in onCreateView, and the cast truncates the result.
        int height = (int) (context.getResources().getDisplayMetrics()
                .heightPixels * heightRatio);
        getDialog().getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Items added through this public method get positions 2 and above, which fall into the
     * switch's default case and do nothing.
     */
    public void addMenuItem(String title, int icon) {
        PopupMenuItem item = new PopupMenuItem();
        item.setTitle(title);
        item.setIcon(icon);
        menuItems.add(item);
    }

    private void bindPlayer() {
        // Binds only when the player exists and is ready; otherwise the bound flag stays unset and
        // onDestroy skips the unbind.
        if (app != null && app.getPlayer() != null && app.isPlayerReady()) {
            app.getPlayer().bind(getActivity());
            app.setPlayerBound(true);
        }
    }

}
