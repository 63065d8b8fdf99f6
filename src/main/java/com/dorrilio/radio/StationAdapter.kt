/*
 * Lists stations in a RecyclerView and starts playback when a row is tapped. Each bind gives the
 * row a click listener that records its position, calls playSelected, redraws every row so only
 * the selected one shows the play icon, and posts a PlayerEvent on the default EventBus.
 * playSelected broadcasts a close request to any web player, cancels the previous WebPlayerTask
 * and starts a new one for the selected station.
 */
package com.dorrilio.radio

import com.dorrilio.music.R
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus

class StationAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing the list redraws every row; selectedPosition is left as it is.
     */
    var stations: List<Station> = emptyList()
        set(list) {
            field = list
            notifyDataSetChanged()
        }

    /**
     * -1 means no station is selected, and playSelected does nothing in that case.
     */
    var selectedPosition = -1

    private var webPlayerTask: WebPlayerTask? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindStation(holder as StationViewHolder?, position);
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createStationViewHolder(parent, viewType)
    }


    override fun getItemViewType(position: Int): Int {
        // Each distinct station position value gets its own view-type pool, yet onCreateViewHolder
        // inflates the same layout for every type.
        return stations[position].position
    }

    fun bindStation(holder: StationAdapter.StationViewHolder?, position: Int) {
        val isItemSelected = position == selectedPosition
        holder?.bind(context,stations[position], isItemSelected, object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The position is captured when the row is bound and is used when the row is
                // clicked.
                selectedPosition = position

                playSelected()

                notifyDataSetChanged()
                EventBus.getDefault().post(PlayerEvent(true, -1))
            }
        })
    }

    fun playSelected() {
        if (selectedPosition != -1){
            // The close broadcast goes out before the new task is started.
            context.sendBroadcast(Intent("ACTION_CLOSE_WEB_PLAYER"))
            // Cancelling the earlier task means only the task for the latest tap keeps running.
            webPlayerTask?.cancel(true)

            // An AsyncTask can be executed only once, so each selection needs a new instance.
            webPlayerTask = WebPlayerTask(stations[selectedPosition], context)
            webPlayerTask!!.execute()
        }
    }

    fun createStationViewHolder(parent: ViewGroup?, viewType: Int):  StationAdapter.StationViewHolder {
        return StationViewHolder(LayoutInflater.from(context).inflate(R.layout.itemlistrow, parent, false))
    }

    override fun getItemCount(): Int {
        return stations.size
    }

    class StationViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView) {
        public fun bind(context: Context, station: Station, selected: Boolean, listener: View.OnClickListener) {
            rowView.setOnClickListener(listener)
            rowView.findViewById<TextView>(R.id.text_list_title).setText(station.name)
            rowView.findViewById<TextView>(R.id.text_list_text).setText(station.currentTrack)
            rowView.findViewById<TextView>(R.id.text_list_bt).setText(station.bitrate + " Hz")
            rowView.findViewById<TextView>(R.id.text_list_genre).setText(station.genre)

            rowView.findViewById<TextView>(R.id.text_list_listeners).setText("Listeners : " + station.listeners)

            // Glide loads the logo asynchronously and shows the launcher icon until the image
            // arrives.
            Glide.with(context).load(station.logoUrl).placeholder(R.mipmap.ic_launcher).into(rowView.findViewById<ImageView>(R.id.logo))
            if (selected) {
                rowView.findViewById<ImageView>(R.id.favourite).setImageResource(R.drawable.song_play_icon);
            } else {
                // Rows are recycled, so an unselected row has to clear its icon or it would keep
                // another station's play icon.
                rowView.findViewById<ImageView>(R.id.favourite).setImageDrawable(null);
            }
        }
    }
}
