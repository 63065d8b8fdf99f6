/*
 * Binds a list of title and icon resource-id maps to RecyclerView rows and forwards row taps to
 * one registered listener. Each row view gets the adapter itself as click handler, and on bind its
 * tag is set to the row position as text. onClick passes that tag on as the item id, so listeners
 * receive "0", "1" and so on in list order.
 */
package free.rm.dorrilio.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import free.rm.dorrilio.R;
import free.rm.dorrilio.model.VideoInfo;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    /**
     * Each map must hold "title" (a string resource id) and "drawable" (a drawable resource id); a
     * missing key returns null, whose unboxing throws in onBindViewHolder.
     */
    private List<Map<String, Integer>> items;
    /**
     * Stays null until setOnItemClickListener is called; taps before then are ignored.
     */
    private MusicAdapter.OnItemClickListener listener = null;
    private VideoInfo video;
    private Context context;

    public MusicAdapter(Context context, List<Map<String, Integer>> data, final VideoInfo video) {
        this.items = data;
        this.video = video;
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        if (listener != null) {
            listener.onItemClick(v, (String) v.getTag());
        }
    }

    public void setOnItemClickListener(MusicAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.music_flow_layout_net, parent, false);

        MusicAdapter.MusicViewHolder vh = new MusicAdapter.MusicViewHolder(itemView);
        // One adapter instance handles clicks for every row, so which row was tapped is known only
        // from the view tag.
        itemView.setOnClickListener(this);

        return vh;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Map<String, Integer> item = items.get(position);
        ((MusicAdapter.MusicViewHolder) holder).thumbnail.setImageDrawable(context.getResources().getDrawable(item.get("drawable")));
        ((MusicAdapter.MusicViewHolder) holder).titleText.setText(context.getResources().getString(item.get("title")));
        // The position is stored as a String because onClick casts the tag to String; storing an
        // Integer would make that cast throw.
        holder.itemView.setTag(position + "");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class MusicViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView thumbnail;

        /**
         * Looks up the icon and title views once per row view so that rebinding a recycled row
         * does not search the layout again.
         */
        MusicViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.pop_list_view);
            titleText = (TextView) view.findViewById(R.id.pop_list_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String id);
    }
}
