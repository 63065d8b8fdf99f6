/*
 * Lists Track items in a RecyclerView, one track_list_row each, showing the title, the artwork
 * loaded with Glide, and a play icon on the single selected row. Tapping a row sends two close
 * broadcasts, then an "Action_play" broadcast carrying the title, stream URL and artwork URL. It
 * then marks that row selected and redraws every row. The selection lives only in
 * selectedPosition.
 */
package com.dorrilio.music.soundcloud

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorrilio.music.R

class TrackAdapter(private val mContext: Context, private val mTracks: List<Track>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A value of -1 matches no row, so no play icon shows until a tap or setSelectedPosition.
     */
    private var selectedPosition: Int=-1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent,viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only holder factory and it ignores viewType.
        bindTrack(holder as TrackViewHolder, position)
    }

    /**
     * Does not notify the adapter, so the caller must refresh it for the icon to move.
     */
    fun setSelectedPosition(currentPosition:Int){
        selectedPosition= currentPosition
    }

    fun createHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.track_list_row, parent, false)
        return TrackViewHolder(view)
    }

    fun bindTrack(holder: TrackViewHolder, position: Int) {
        val track = mTracks[position]

        if (holder.titleView != null) {
            holder.titleView!!.text = track.title
        }

        // The listener captures this bind's track and position, and a recycled holder receives a
        // new listener on its next bind.
        holder.itemView?.setOnClickListener {
            // Both close broadcasts go out before the play request.
            mContext.sendBroadcast(Intent("CLOSE_EXO"))
            mContext.sendBroadcast(Intent("ACTION_CLOSE_WEB_PLAYER"))
            val nextSong = Intent("Action_play")
            nextSong.putExtra("title",track.title)
            // Appends the query with "?", so streamURL must not already carry a query string.
            nextSong.putExtra("streamUrl",track.streamURL+"?client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
            nextSong.putExtra("abumUrl",track.artworkURL)
            mContext.sendBroadcast(nextSong)
            setSelectedPosition(position)
            // A full redraw is needed because two rows change: tapping row 3 after row 1 clears
            // row 1's icon and sets row 3's.
            notifyDataSetChanged()
        }

        Glide.with(mContext).load(track.artworkURL).placeholder(R.drawable.ic_default_small_cover).into(holder.artworkView)

        //设置播放
        if (position==selectedPosition){
            holder.playView?.setImageResource(R.drawable.song_play_icon)
        } else{
            holder.playView?.setImageDrawable(null)
        }

    }

    override fun getItemId(position: Int): Long {
        // The item id is simply the adapter position.
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return mTracks.size
    }

    inner class TrackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var artworkView: ImageView? = null
            private set
        var titleView: TextView? = null
            private set
        private var favouriteView: ImageView? = null
        var playView: ImageView? = null
            private set


        /**
         * Views are looked up once per holder rather than on every bind.
         */
        init {
            bindViews(itemView)
        }

        fun bindViews(itemView: View) {
            this.artworkView = itemView.findViewById(R.id.track_image)
            this.titleView = itemView.findViewById(R.id.track_title)
            this.favouriteView = itemView.findViewById(R.id.favourite)
            this.playView = itemView.findViewById(R.id.play)
        }
    }

}
