/*
 * Shows a list of radio stations fetched over HTTP, with a strip and play button that follow the
 * state of a bound playback service. On create it installs the stream-handler factory, binds the
 * service and registers with EventBus. Once the service connects, it takes this fragment as the
 * listener whose callbacks update the button and strip. Each resume with a network fetches the
 * first page of stations, parses the XML with a SAX handler and hands the result to the adapter,
 * whose selected position drives what plays and what the strip shows. A retry panel appears when
 * there is no network or the request fails.
 */
package com.dorrilio.radio

import com.dorrilio.music.R
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Canvas
import android.graphics.Paint
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.exoplayer.ExoPlaybackException
import com.google.android.exoplayer.ExoPlayer
import java.io.ByteArrayInputStream
import java.net.URL
import javax.xml.parsers.SAXParserFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A fragment representing a list of Items.
 */
class StationListFragment : Fragment(), PlayerStateListener {
    /**
     * Assigned in setupService, which onCreate must call before bindService reads it.
     */
    private lateinit var serviceConnection: ServiceConnection
    /**
     * Null until onServiceConnected, so every use outside that callback goes through a safe call.
     */
    private var service: MyService? = null
    /**
     * Start index sent with each request; loadStations resets it to 0, so only the first page is
     * ever fetched.
     */
    var offset: Int = 0
    /**
     * Page size, sent together with offset, so the first request carries "0,20".
     */
    var limit = 20
    /**
     * Stays 1 when there are no arguments; Bundle.getInt gives 0 when the bundle lacks the key.
     */
    private var columnCount = 1
    lateinit var adapterStationsList: StationAdapter
    private lateinit var rootView: View
    /**
     * Retry panel, shown when there is no network or a request fails; its click runs loadStations
     * again.
     */
    var tryAgainLayout: RelativeLayout? = null
    private var stripTitle: TextView? = null
    private var stripLogo: ImageView? = null
    /**
     * Created on the first load, reused for later loads, and stopped in onDestroy.
     */
    private var requestQueue: RequestQueue? = null
    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        // IDLE and ENDED show the play icon, and BUFFERING and READY show pause. BUFFERING also
        // disables the button so it can't be tapped mid-load, and READY enables it again.
        // BUFFERING fills the strip from the selected station, IDLE clears it, and PREPARING
        // changes nothing. Every branch needs the fragment's view to exist.
        when (playbackState) {
            ExoPlayer.STATE_IDLE -> {
                view!!.findViewById<ImageButton>(R.id.but_media_play)
                    .isEnabled = true
                view!!.findViewById<ImageButton>(R.id.but_media_play)
                    .setImageResource(R.drawable.playbar_btn_play)
                showStation(null)
            }
            ExoPlayer.STATE_PREPARING -> {
            }
            ExoPlayer.STATE_BUFFERING -> {
                view!!.findViewById<ImageButton>(R.id.but_media_play)
                    .isEnabled = false
                view!!.findViewById<ImageButton>(R.id.but_media_play)
                    .setImageResource(R.drawable.playbar_btn_pause)
                // Reads the station at the adapter's selectedPosition, so it needs a selection
                // that lies inside the current list.
                showStation(adapterStationsList.stations[adapterStationsList.selectedPosition])
            }
            ExoPlayer.STATE_READY -> {
                view!!.findViewById<ImageButton>(R.id.but_media_play)
                    .isEnabled = true
                view!!.findViewById<ImageButton>(R.id.but_media_play)
                    .setImageResource(R.drawable.playbar_btn_pause)
            }
            ExoPlayer.STATE_ENDED -> {
                view!!.findViewById<ImageButton>(R.id.but_media_play)
                    .isEnabled = true
                view!!.findViewById<ImageButton>(R.id.but_media_play)
                    .setImageResource(R.drawable.playbar_btn_play)
            }
            else -> {
                System.out.print("Default Unknown state")
            }
        }
    }

    /**
     * Null clears the title and shows the default cover; otherwise Glide loads the logo URL, with
     * that cover as the placeholder until the logo arrives.
     */
    fun showStation(station: Station?) {
        if (station != null) {
            stripTitle?.text = station.name
            Glide.with(activity).load(station.logoUrl).placeholder(
                R.drawable.ic_default_small_cover
            ).into(stripLogo)
        } else {
            stripTitle?.text = ""
            stripLogo?.setImageResource(R.drawable.ic_default_small_cover)
        }
    }

    /**
     * Only prints the message; the button and strip keep whatever the last state change set.
     */
    override fun onPlaybackError(error: ExoPlaybackException) {
        val errorMessage = "Player Error : ${error.message}"
        System.out.print(errorMessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            columnCount = it.getInt(ARG_COLUMN_COUNT)
        }
        // Must come before bindService, since it assigns the lateinit serviceConnection that
        // bindService uses.
        setupService()
        // Sends the hardware volume keys to the music stream while this activity is in front.
        activity!!.setVolumeControlStream(AudioManager.STREAM_MUSIC)
        val intent = Intent(activity, MyService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running; the connection callback comes
        // later, so service is still null right after this call.
        activity!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)

    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun ActionMessage(msg: PlayerEvent) {
    }

    private fun setupService() {
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                // The cast accepts only a MyService.LocalBinder, that is, the service bound in
                // this process.
                service = (iBinder as MyService.LocalBinder).getService()
                service!!.setStateListener(this@StationListFragment)

            }

            override fun onServiceDisconnected(componentName: ComponentName) {
            }
        }
        // java.net.URL accepts a factory only once per process and throws an Error on a second
        // call, for example when the fragment is created again. Catching Throwable rather than
        // Exception is what catches that Error.
        try {
            URL.setURLStreamHandlerFactory(IcyStreamHandlerFactory)
        } catch (e: Throwable) {
            Log.w("LOG", "Cannot set the ICY URLStreamHandler - maybe already set ? - $e")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView = inflater!!.inflate(R.layout.fragment_item_list, container, false)

        // The receiver of the with block is the list itself, so each findViewById inside it
        // returns that same RecyclerView.
        with(rootView.findViewById<RecyclerView>(R.id.list_stations)) {
            layoutManager = LinearLayoutManager(activity)
            rootView.findViewById<RecyclerView>(R.id.list_stations).setHasFixedSize(true)
            rootView.findViewById<RecyclerView>(R.id.list_stations)
                .addItemDecoration(DividerItemDecoration(activity!!, LinearLayoutManager.VERTICAL))
            // A new adapter is made each time the view is created, and its stations arrive through
            // the load in onResume.
            adapterStationsList = StationAdapter(activity!!)
            rootView.findViewById<RecyclerView>(R.id.list_stations).adapter = adapterStationsList
        }
        // While the player is READY, a tap stops it, disables the button and shows the platform
        // play icon until the next state callback. In any other state a tap asks the adapter to
        // play the selected station. Nothing happens while PlayerHolder.player is null.
        rootView.findViewById<RelativeLayout>(R.id.play_layout)
            .findViewById<ImageButton>(R.id.but_media_play)
            .setOnClickListener {
                if (PlayerHolder.player != null) {
                    if (PlayerHolder.player.playbackState == ExoPlayer.STATE_READY) {
                        PlayerHolder.player.stop()

                        view!!.findViewById<ImageButton>(R.id.but_media_play)
                            .isEnabled = false
                        view!!.findViewById<ImageButton>(R.id.but_media_play)
                            .setImageResource(android.R.drawable.ic_media_play)
                    } else {
                        adapterStationsList.playSelected()
                    }
                }

            }
        tryAgainLayout = rootView.findViewById<RelativeLayout>(R.id.rl_tryagain)
        stripTitle = rootView.findViewById<TextView>(R.id.strip_title)
        stripLogo = rootView.findViewById<ImageView>(R.id.strip_logo)
        // Told again of the player once the page has a view again (see onDestroyView).
        service?.setStateListener(this)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the page fetches the list again.
        if (isNetworkAvailable(activity!!)) {
            loadStations()
            tryAgainLayout?.visibility = View.GONE
        } else {
            tryAgainLayout?.visibility = View.VISIBLE
            // This click does not check the network again; if the request fails, the error
            // listener shows the panel again.
            tryAgainLayout?.setOnClickListener {
                loadStations()
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }


    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
        requestQueue?.stop()
    }

    private fun loadStations() {
        // Always asks for the first page, whatever offset was before.
        resetOffset()
        val url = buildUrl("YOUR_SHOUTCAST_DEV_ID", offset.toString(), limit.toString(), null, null)
        val stringRequest =
            StringRequest(Request.Method.GET, url, Response.Listener<String> { string ->
                tryAgainLayout?.visibility = View.GONE
                val spf = SAXParserFactory.newInstance()
                val saxParse = spf.newSAXParser()
                val xmlHandler = StationXmlHandler()
                // Turns the response text back into UTF-8 bytes for the parser; the parsed list
                // then replaces the adapter's stations as a whole.
                saxParse.parse(ByteArrayInputStream(string.toByteArray(Charsets.UTF_8)), xmlHandler)
                adapterStationsList.stations = xmlHandler.stations
            }, Response.ErrorListener {
                tryAgainLayout?.visibility = View.VISIBLE
                tryAgainLayout?.setOnClickListener { loadStations() }
            })
        // The queue is built on the first call only, so later loads and retries share it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity)
        }
        requestQueue!!.add(stringRequest)
    }

    /**
     * Appends each non-null parameter to the base query. Example: devID "k1", offset "0", limit
     * "20" and the rest null give the base followed by "?k=k1&limit=0,20". When limit is null, the
     * offset is left out as well.
     */
    internal fun buildUrl(
        devID: String, offset: String, limit: String?, bitRate: String?,
        mediaType: String?
    ): String {

        var url = "http://api.shoutcast.com/legacy/Top500?k=$devID"

        if (limit != null) {
            url += "&limit=$offset,$limit"
        }


        if (bitRate != null) {
            url += "&br=$bitRate"
        }

        if (mediaType != null) {
            url += "&mt=$mediaType"
        }

        return url
    }


    private fun resetOffset() {
        offset = 0
    }

    /**
     * activeNetworkInfo is null when there is no default network, and that counts as unavailable.
     */
    fun isNetworkAvailable(pContext: Context): Boolean {
        val connectivityManager = pContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return if (networkInfo != null) networkInfo.isAvailable else false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player's states are shown on the view, so the service stops telling this page.
        service?.setStateListener(null)
    }

    /**
     * Draws a black bar after each visible child: below it in a vertical list, to its right in a
     * horizontal one.
     */
    class DividerItemDecoration(context: Context, orientation: Int) :
        RecyclerView.ItemDecoration() {
        private var paint: Paint
        private var orientation = 0

        init {
            val a = context.obtainStyledAttributes(ATTRS)
            paint = Paint();
            paint.color = context.resources.getColor(android.R.color.black)
            a.recycle()
            // Anything other than the two LinearLayoutManager orientations throws
            // IllegalArgumentException here, before any drawing.
            setOrientation(orientation)
        }

        fun setOrientation(orientation: Int) {
            if (orientation != HORIZONTAL && orientation != VERTICAL) {
                throw IllegalArgumentException("invalid orientation")
            }
            this.orientation = orientation
        }


        override fun onDraw(
            c: Canvas, parent: RecyclerView
        ) {
            // The two-argument onDraw runs before the children are drawn, so a bar lies underneath
            // any child that overlaps it.
            if (orientation == VERTICAL) {
                drawVertical(c, parent)
            } else {
                drawHorizontal(c, parent)
            }
        }

        /**
         * Each bar spans the list's width inside its padding and starts below the child's bottom
         * margin; for example, bottom 100 with margin 4 gives a 5 px bar from y 104 to 109.
         */
        fun drawVertical(canvas: Canvas?, parent: RecyclerView?) {
            val left = parent!!.paddingLeft
            val right = parent.width - parent.paddingRight

            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                RecyclerView(parent.context)
                val params =
                    child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + params.bottomMargin
                val bottom = top + 5
                canvas!!.drawRect(
                    left.toFloat(),
                    top.toFloat(),
                    right.toFloat(),
                    bottom.toFloat(),
                    paint
                )
            }
        }

        /**
         * Each bar is 2 px wide, starts right of the child's right margin, and spans the list's
         * height inside its padding.
         */
        fun drawHorizontal(canvas: Canvas?, parent: RecyclerView?) {
            val top = parent!!.paddingTop
            val bottom = parent.height - parent.paddingBottom

            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val params =
                    child.layoutParams as RecyclerView.LayoutParams
                val left = child.right + params.rightMargin
                val right = left + 2
                canvas!!.drawRect(
                    left.toFloat(),
                    top.toFloat(),
                    right.toFloat(),
                    bottom.toFloat(),
                    paint
                )
            }

        }

        companion object {
            private const val HORIZONTAL = LinearLayoutManager.HORIZONTAL
            private var VERTICAL = LinearLayoutManager.VERTICAL
            private val ATTRS =
                intArrayOf(android.R.attr.listDivider)
        }
    }

    companion object {

        /**
         * Key under which onCreate reads the column count from the arguments.
         */
        private var ARG_COLUMN_COUNT = "column-count"
    }
}
