/*
 * Finds the row's three views once, in the constructor. The adapter calls bind to fill them, then
 * setListener and setPosition. The row's click handler reads both fields only at tap time, so a
 * reused row reports whatever position was set on it last.
 */
package free.rm.dorrilio.gui.businessobjects;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorrilio.music.R;

import free.rm.dorrilio.app.MusicDialogFragment;
import free.rm.dorrilio.model.VideoInfo;

/**
 * One row of a video list (layout video_cell): thumbnail, title and channel. A tap hands the
 * row's position to the listener.
 */
public class VideoCellHolder extends RecyclerView.ViewHolder {

    public interface OnVideoClickListener {
        void onVideoClick(int position);
    }

    private final ImageView thumbnail;
    private final TextView title;
    private final TextView channel;
    private OnVideoClickListener listener;
    private int position;

    public VideoCellHolder(View itemView, PlayerBarHost host) {
        super(itemView);
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail_image_view);
        title = (TextView) itemView.findViewById(R.id.title_text_view);
        channel = (TextView) itemView.findViewById(R.id.channel_text_view);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(position);
                }
            }
        });
    }

    /**
     * @param showChannel whether the channel line shows
     */
    public void bind(final VideoInfo video, String query, PlayerBarHost host, boolean showChannel) {
        // A null video returns at once and leaves the views, and the options button, as the row's
        // previous bind left them.
        if (video == null) {
            return;
        }
        // the row's options: collect the video into the saved videos, or share it
        itemView.findViewById(R.id.options_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's context is cast to FragmentActivity, so the row must sit in one. A new
                // handler is set on each non-null bind, so it names the video bound last.
                MusicDialogFragment.newInstance(video, 0).show(
                        ((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), "music");
            }
        });
        title.setText(video.getTitle());
        channel.setText(video.getChannelName());
        channel.setVisibility(showChannel ? View.VISIBLE : View.GONE);
        // Glide shows the placeholder until the thumbnail loads, and a new load into the same
        // ImageView replaces the earlier request of a reused row.
        Glide.with(itemView.getContext()).load(video.getThumbnailUrl())
                .placeholder(R.drawable.thumbnail_default)
                .into(thumbnail);
    }

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
