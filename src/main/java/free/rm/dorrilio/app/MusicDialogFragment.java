/*
 * Shows a bottom-anchored dialog listing two actions for one VideoInfo passed in through its
 * arguments. The first action saves the video to the repository unless one with the same id is
 * already stored, and the second sends a plain-text share of its link. onCreate captures the
 * context, onCreateView builds the list and wires the click handler, and onStart sizes the window
 * from heightRatio, so loadVideo has to run before onStart. Show and hide events go out on the
 * default EventBus when the view is created and when the fragment is destroyed.
 */
package free.rm.dorrilio.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import free.rm.dorrilio.R;
import free.rm.dorrilio.model.VideoInfo;
import free.rm.dorrilio.model.event.SearchEvent;
import free.rm.dorrilio.app.database.DaoProvider;

public class MusicDialogFragment extends DialogFragment {
    private Context context;
    private MusicAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Menu rows in display order; a row's position is the id the click handler switches on, so 0
     * is the collect action and 1 the share action.
     */
    private List<Map<String, Integer>> items = new ArrayList<>();
    private TextView titleView;
    /**
     * Set by loadVideo and read by onStart; left at its default of 0.0, the window height would be
     * zero.
     */
    private double heightRatio;
    private int type;
    private String id;
    private VideoInfo video;

    /**
     * Stores the video under "music" and the type under "type"; no "id" key is written, so the id
     * read in onCreateView stays null for fragments made here.
     */
    public static MusicDialogFragment newInstance(VideoInfo videoInfo, int type) {
        MusicDialogFragment f = new MusicDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("music", videoInfo);
        args.putInt("type", type);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(p);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            id = getArguments().getString("id");
        }
        View root = inflater.inflate(R.layout.more_fragment_net, container);
        titleView = (TextView) root.findViewById(R.id.pop_list_title);

        root.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView = (RecyclerView) root.findViewById(R.id.pop_list);
        // Uses the context captured in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // loadVideo fills items and creates the adapter before setupAdapter runs, because
        // setupAdapter does nothing while adapter is null.
        loadVideo();
        setupAdapter();
        initPlaceholder();
        // Paired with the hide event posted in onDestroy.
        EventBus.getDefault().post(new SearchEvent(SearchEvent.MSG_POP_SHOW, ""));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new SearchEvent(SearchEvent.MSG_POP_HIDE, ""));
    }

    private void initPlaceholder() {
    }

    private void loadVideo() {
        // A missing "music" argument falls back to an empty VideoInfo, so the title shows the text
        // "null" and the later actions work with a null id.
        video = (VideoInfo) getArguments().getSerializable("music");
        if (video == null) {
            video = new VideoInfo();
        }

        titleView.setText(getString(R.string.title_music) + " " + video.getTitle());

        heightRatio = 0.6;

        // Rows are added before the adapter is built; the adapter keeps this same list instance
        // and reads its size from it.
        addMenuItems();

        adapter = new MusicAdapter(context, items, video);

        recyclerView.setAdapter(adapter);
    }

    private void setupAdapter() {
        if (adapter != null) {
            adapter.setOnItemClickListener(new MusicAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final View view, String id) {
                    // The id is the position tag set by MusicAdapter, so it parses as an integer;
                    // positions other than 0 and 1 fall through and do nothing.
                    switch (Integer.parseInt(id)) {

                        case 0:
                            // Duplicate check by video id: an existing entry only shows a notice,
                            // otherwise the video is saved; in both cases the dialog then closes.
                            VideoInfo saved = DaoProvider.getVideoRepo().findByVideoId(video.getId());
                            if (saved != null) {
                                Toast.makeText(getActivity(), R.string.collect_exist, Toast.LENGTH_SHORT).show();
                            } else {
                                DaoProvider.getVideoRepo().save(video);
                                Toast.makeText(getActivity(), R.string.collect_success, Toast.LENGTH_SHORT).show();
                            }
                            dismiss();
                            break;

                        case 1:
                            // Returns without closing the dialog when the fragment has no activity
                            // or context.
                            if (context == null || getActivity() == null || video == null) {
                                return;
                            }
                            // The share text is the first hint string, the link from getVideoUrl,
                            // then the second hint string, joined by single spaces.
                            String shareStr = getActivity().getResources().getString(R.string.share_video_hint_content_1)
                                    + " " + video.getVideoUrl() + " "
                                    + getActivity().getResources().getString(R.string.share_video_hint_content_2);
                            Intent intentItem = new Intent();
                            intentItem.setAction(Intent.ACTION_SEND);
                            intentItem.putExtra(Intent.EXTRA_TEXT, shareStr);
                            intentItem.setType("text/plain");
                            context.startActivity(intentItem);
                            dismiss();
                            // Posted after dismissing so that listeners learn a share was started.
                            EventBus.getDefault().post(new SearchEvent(SearchEvent.MSG_ITEM_SHARE, ""));
                            break;
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    private void addMenuItems() {
        // prepare the data to send to the adapter

        addMenuItem(R.string.collect_toplaylist, R.drawable.lay_icn_fav);
        addMenuItem(R.string.share, R.drawable.lay_icn_share);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView; the context saved here is what the adapter and layout manager
        // receive.
        setStyle(STYLE_NO_FRAME, R.style.CustomDatePickerDialog);
        context = getContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: on a 1920-pixel-tall display with heightRatio 0.6 this gives a 1152-pixel
        // dialog spanning the full width.
        int height = (int) ((this.context.getResources().getDisplayMetrics().heightPixels) * heightRatio);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Each call appends one row, so the order of calls fixes the positions the click handler maps
     * to actions.
     */
    public void addMenuItem(final int title, final int icon) {
        Map<String, Integer> item = new HashMap<>();
        item.put("title", title);
        item.put("drawable", icon);
        items.add(item);
    }
}
