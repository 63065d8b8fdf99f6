/*
 * Binds PopupMenuItem rows (icon and title) to a RecyclerView. Each row view is created with this
 * adapter as its click listener. Binding stores the position as a string tag, and a click passes
 * that tag to the registered OnItemClickListener.
 */
package com.dorrilio.music.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrilio.music.R;
import com.dorrilio.music.info.MusicInfo;

import java.util.List;

/**
 * The rows of a song's options sheet (icon, title). One click handler serves every row; the row
 * is told by its tag, the position as a string.
 */
public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private List<PopupMenuItem> items;
    private OnItemClickListener listener = null;
    private MusicInfo music;
    private Context context;

    public MusicListAdapter(Context context, List<PopupMenuItem> items, MusicInfo music) {
        this.context = context;
        this.items = items;
        this.music = music;
    }

    /**
     * Clicks that arrive before a listener is set are dropped.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (String) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.music_flow_layout_net, parent, false);
        // One shared listener for all rows; the row is identified at click time by the tag set in
        // onBindViewHolder.
        itemView.setOnClickListener(this);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopupMenuItem item = items.get(position);
        ((ItemViewHolder) holder).icon.setImageResource(item.getIcon());
        ((ItemViewHolder) holder).title.setText(item.getTitle());
        // Position 3 becomes "3". The tag is rewritten on every bind, so a recycled view reports
        // its current row.
        holder.itemView.setTag(position + "");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.pop_list_view);
            title = view.findViewById(R.id.pop_list_item);
        }
    }

    /**
     * position is the string tag, not an int; callers parse it themselves.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String position);
    }
}
