/*
 * Lets the user record a clip with MusicRetriever, then searches SoundCloud for the first
 * recognized title and shows a small player for the first track found. Recognizer callbacks and
 * the Timer thread never touch views directly; they post Messages to one Handler, which updates
 * the views, ends the timer and releases the recognizer. The state byte switches between idle and
 * listening, and stopListening acts only while listening. Home, screen-off and answered-call
 * receivers stop a running recording; they are registered from onCreateView and unregistered in
 * onDestroy. Player buttons send broadcast intents, and PlayerBroadcastReceiver switches the play
 * icon to match.
 */
package com.dorrilio.music.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.dorrilio.music.R
import com.dorrilio.music.soundcloud.SoundCloud
import com.dorrilio.music.soundcloud.Track
import com.dorrilio.music.uitl.RecordAnimator
import com.music.listener.RecognitionListener
import com.music.result.MusicResult
import com.music.retrieval.MusicRetriever
import free.rm.dorrilio.model.FavoriteSong
import free.rm.dorrilio.app.AppLog
import free.rm.dorrilio.app.database.DaoProvider
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class RecognitionFragment : BaseFragment(), View.OnClickListener, RecognitionListener {
    // to define the app internal state
    private var state: Byte = idleState
    /**
     * A new instance is built on each startRecognition and released after a result, an error or a
     * stop; handler branches dereference it with !!, so callbacks must come after
     * startRecognition.
     */
    private var recognizer: MusicRetriever? = null
    private var cancelButton: ImageButton? = null
    private var timeText: TextView? = null
    private var alertText: TextView? = null
    private var recordImage: ImageView? = null
    /**
     * Receives a copy of the most recent recognition list; searchTracks clears and refills it each
     * time.
     */
    private var results: MutableList<MusicResult>? = null
    private var recordingAnimator: RecordAnimator? = null
    /**
     * Written and read on the Timer thread, then sent to the handler as the message object; it
     * rises to 20.0 and stops there.
     */
    private var elapsed = 0.0 // number of seconds displayed on the timer
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null

    //Strings for the errors
    private var errorMessages: Array<String>? = null

    /**
     * mainLayout and includeLayout are shown one at a time: showPlayer shows includeLayout, and
     * the try button shows mainLayout again.
     */
    var mainLayout: RelativeLayout?=null;
    var includeLayout: ViewGroup?=null;

    var rootView: View? = null;

    /**
     * False until the first play tap for the track now shown; showPlayer resets it so the next tap
     * starts that track instead of toggling.
     */
    var playing = false
    /**
     * Set only when a search returns at least one track; the love and share buttons read this
     * field, not the showPlayer argument.
     */
    var track: Track? = null

    /**
     * A new player receiver is made for each shown track; the other three exist from construction
     * and are registered in initViews.
     */
    private var playerReceiver: PlayerBroadcastReceiver? = null
    private var homeReceiver:BroadcastReceiver? = HomeReceiver()
    private var powerReceiver: BroadcastReceiver? = PowerReceiver()
    private var phoneReceiver: BroadcastReceiver? = PhoneReceiver()

    /**
     * Glide transformation that crops artwork to a centred circle of the smaller side.
     */
    class CircleTransform(context: Context?) : BitmapTransformation(context) {

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
            return circleCrop(pool, toTransform)
        }

        // Takes the centred square first, e.g. a 300x200 source gives size 200, x 50, y 0, then
        // paints a circle of radius 100 filled from that square through a shader.
        private fun circleCrop(pool: BitmapPool, source: Bitmap): Bitmap {
            val size = Math.min(source.width, source.height)
            val x = (source.width - size) / 2
            val y = (source.height - size) / 2
            val squared = Bitmap.createBitmap(source, x, y, size, size)
            // Reuses a pooled bitmap of the right size if the pool has one, else allocates a new
            // one.
            var result = pool.get(size, size, Bitmap.Config.ARGB_8888)
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            }
            val canvas = Canvas(result)
            val paint = Paint()
            paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.isAntiAlias = true
            val r = size / 2f
            canvas.drawCircle(r, r, r, paint)
            return result
        }

        // Glide keys cached transformed images by this id, so every CircleTransform instance
        // shares one key.
        override fun getId(): String {
            return javaClass.name
        }
    }

    /**
     * Views are looked up before setListeners and initViews, because both dereference them with
     * !!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater!!.inflate(R.layout.fragment_recognition, container, false)
        cancelButton = rootView?.findViewById(R.id.record_cancel_btn);
        timeText = rootView?.findViewById(R.id.time_txt);
        alertText = rootView?.findViewById(R.id.alert_txt);
        recordImage =  rootView?.findViewById(R.id.iv_rcd);
        mainLayout = rootView?.findViewById(R.id.rl_recognition);
        includeLayout = rootView?.findViewById(R.id.includ);
        setListeners()
        initViews(rootView!!)
        // Asks whichever component handles this action to close its web player when this screen
        // opens.
        activity.sendBroadcast(Intent("ACTION_CLOSE_WEB_PLAYER"));
        return rootView;
    }

    /**
     * stopListening does nothing while idle, but the disk is collapsed in every case.
     */
    override fun onPause() {
        super.onPause()
        stopListening()
        recordingAnimator!!.collapse()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Each unregister is wrapped because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered; a field is set to null only when its unregister succeeds.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (homeReceiver !== null) {
            try {
                activity.unregisterReceiver(homeReceiver)
                homeReceiver = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (playerReceiver !== null) {
            try {
                activity.unregisterReceiver(playerReceiver)
                playerReceiver = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (powerReceiver !== null) {
            try {
                activity.unregisterReceiver(powerReceiver)
                powerReceiver = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (phoneReceiver !== null) {
            try {
                activity.unregisterReceiver(phoneReceiver)
                phoneReceiver = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    //Register listeners
    private fun setListeners() {
        // Both views go to onClick, which tells them apart by id.
        recordImage!!.setOnClickListener(this)
        cancelButton!!.setOnClickListener(this)
    }

    //Initialize all the views, variables, and other elements.
    private fun initViews(view: View) {
        // errorMessages is loaded here and later indexed by error code minus one in the handler.
        results = ArrayList()
        registerReceivers()
        errorMessages = resources.getStringArray(R.array.errorArray)

        //Create the recordingAnimator object, responsible for the disk animation.
        recordingAnimator = RecordAnimator(activity, view)
    }


    // Creates a task that posts the elapsed time to the handler and advances it.
    private fun createTimerTask(): TimerTask {
        // Runs on the Timer's own thread, so the value is sent as a Message rather than written to
        // timeText.
        return object : TimerTask() {
            override fun run() {
                //send a message to the UI thread
                val m = Message()
                m.what = timerWhat
                m.obj = elapsed
                handler.sendMessage(m)
                // addPrecise keeps the steps exact, so after three ticks the value is 0.3, not
                // 0.30000000000000004; once it equals 20.0 the test fails and the display holds.
                if (elapsed < 20) elapsed = addPrecise(elapsed, 0.1)
            }
        }
    }

    /**
     * The three receivers let outside events stop a running recording.
     */
    private fun registerReceivers() {
        var intentFilter: IntentFilter?

        //User press Home button
        intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        activity.registerReceiver(homeReceiver, intentFilter)

        //User turns off the power
        intentFilter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        activity.registerReceiver(powerReceiver, intentFilter)

        //User receives a phone call
        intentFilter = IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        activity.registerReceiver(phoneReceiver, intentFilter)
    }

    /**
     * The listener is set before start so no callback is lost; setting the listening state is what
     * lets a later tap or receiver stop it.
     */
    private fun startRecognition() {
        //Create a new recognizer
        recognizer = MusicRetriever(activity)
        recognizer!!.listener = this

        //Start different recognition methods
        recognizer!!.start()

        //Set the current State of the app.
        state = listeningState

        //Start the timer
        startTimer()
        alertText!!.setText(R.string.listening)
    }

    //Stop the recognizer
    private fun stopListening() {
        // The order is stop recording, cancel timer, reset the views, then release; the user gets
        // a cancel toast only when a recording was actually running.
        if (state == listeningState) {
            //Stop recording
            recognizer!!.stop()

            //Cancel the timer
            cancelTimer()

            //Change the State and update the views
            alertText!!.setText(R.string.start)
            state = idleState
            cancelButton!!.visibility = View.GONE

            //Release the recognizer
            recognizer!!.release()

            //Show a short Toast notifying that the process was canceled by the user.
            Toast.makeText(activity, R.string.voice_cancel, Toast.LENGTH_SHORT).show()
        }
    }


    // Handle the results obtained every time the recognizer is used.
    private fun handleResults(mrs: List<MusicResult>?) {
        // A null list shows a no-match toast; an empty list goes to searchTracks, which then makes
        // no request and shows nothing.
        if (mrs != null) {
            searchTracks(mrs)
        } else {
            Toast.makeText(activity, R.string.network_result_no_match, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Every result is kept in results, but only the first result's musicName is sent as the query.
     */
    private fun searchTracks(mrs: List<MusicResult>) {
        results!!.clear()
        val q = ArrayList<String>()
        results!!.addAll(mrs)
        for (mr in mrs) {
            q.add(mr.musicName)
        }
        if (q.size > 0) {
            SoundCloud.SoundCloudApi.getService().searchSongs(q[0], object : Callback<List<Track>> {
                override fun success(tracks: List<Track>, response: Response) {
                    // An empty track list leaves the screen unchanged and shows no toast;
                    // otherwise the first track is stored and shown.
                    if (tracks.size > 0) {
                        track = tracks[0]
                        showPlayer(tracks[0])
                    }

                }

                // A failed request is logged and reported as no match, the same as a null result.
                override fun failure(error: RetrofitError) {
                    AppLog.d("Error: $error")
                    Toast.makeText(activity, R.string.network_result_no_match, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /**
     * Swaps to the player layout, registers a fresh status receiver, binds the four buttons to
     * this track, loads the artwork and stores the track as a FavoriteSong.
     */
    fun showPlayer(track: Track) {
        mainLayout?.visibility = View.GONE;
        includeLayout?.visibility = View.VISIBLE;
        playing = false
        // The receiver of an earlier track is replaced, not left registered.
        playerReceiver?.let { activity.unregisterReceiver(it) }
        playerReceiver = PlayerBroadcastReceiver();
        val filter =  IntentFilter();
        filter.addAction("ACTION_SOUNDCLOUD_PLAYER_STATUS");
        activity.registerReceiver(playerReceiver,filter);

        rootView!!.findViewById<TextView>(R.id.tv_title).text = track.title;
        // Only swaps the layouts back; the player receiver stays registered until another track is
        // shown or the fragment is destroyed.
        rootView!!.findViewById<Button>(R.id.btn_try).setOnClickListener {
            mainLayout?.visibility = View.VISIBLE;
            includeLayout?.visibility = View.GONE;
        }
        rootView!!.findViewById<ImageView>(R.id.playing_play).setOnClickListener {
            // The first tap closes the other players and starts this track. Later taps only toggle
            // play and pause, until another track is shown.
            if (!playing) {
                activity.sendBroadcast(Intent("CLOSE_EXO"))
                activity.sendBroadcast(Intent("ACTION_CLOSE_WEB_PLAYER"))
                // The play request is a broadcast carrying title, stream URL and artwork URL; a
                // player elsewhere in the app must handle it.
                val intent = Intent("Action_play")
                intent.putExtra("title", track.title)
                intent.putExtra("streamUrl", track.streamURL + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID")
                intent.putExtra("abumUrl", track.artworkURL)
                activity.sendBroadcast(intent)
                playing = true;
            } else {
                activity.sendBroadcast(Intent("ACTION_SOUNDCLOUD_PLAY_OR_PAUSE"))
            }

        }
        // Toggles the loved flag of the stored song: a song not stored yet is created as loved, a
        // stored one flips between 1 and 0, and the icon follows before the save.
        val nextView: ImageView? =  rootView?.findViewById(R.id.playing_next);
        nextView?.setOnClickListener {
            if (null != this.track) {
                // The repository is looked up by the track id as a string, the same key showPlayer
                // saves under.
                var song = DaoProvider.getSongTrackRepo().findBySongId(this.track?.id.toString())
                if (song == null) {
                    song = FavoriteSong()
                    song.songId = this.track?.id?.toString()
                    song.title = this.track?.title
                    song.artworkUrl = this.track?.artworkURL
                    song.streamUrl = this.track?.streamURL
                    song.loved = 1
                    nextView.setImageResource(R.drawable.desk_btn_loved)
                } else {
                    if (song.loved == 1) {
                        song.loved = 0
                        nextView.setImageResource(R.drawable.desk_love)
                    } else {
                        song.loved = 1
                        nextView.setImageResource(R.drawable.desk_btn_loved)
                    }
                }
                DaoProvider.getSongTrackRepo().save(song)
            }
        }
        // Shares the title and stream URL as plain text through the system chooser.
        rootView?.findViewById<ImageView>(R.id.playing_pre)?.setOnClickListener {
            val shareIntent = Intent();
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "text/*";
            shareIntent.putExtra(Intent.EXTRA_TEXT, this.track?.title + ":" + this.track?.streamURL);
            activity.startActivity( Intent.createChooser(shareIntent, "Share To："));
        }

        val view = rootView?.findViewById<View>(R.id.iv_album) as ImageView;
        // The placeholder disk shows while loading and on failure; the loaded art is
        // circle-cropped and cross-faded over 1000 ms.
        Glide.with(activity).load(track.artworkURL).placeholder(R.drawable.placeholder_disk_play_program)
                .error(R.drawable.placeholder_disk_play_program).transform(CircleTransform(activity)).crossFade(1000).into(view)
        // Saved each time a track is shown; loved is not set on this record.
        val song = FavoriteSong()
        song.songId = track.id.toString()
        song.title = track.title
        song.artworkUrl = track.artworkURL
        song.streamUrl = track.streamURL
        DaoProvider.getSongTrackRepo().save(song)
    }


    /**
     * Adds through decimal strings so binary rounding does not build up, e.g. 0.1 and 0.2 give
     * exactly 0.3.
     */
    private fun addPrecise(d1: Double, d2: Double): Double {
        val b1 = BigDecimal(d1.toString())
        val b2 = BigDecimal(d2.toString())
        return b1.add(b2).toDouble()
    }


    // Initialize the timer
    private fun startTimer() {
        //Restore the default value for elapsed
        elapsed = 0.0

        ////Initialize the timer objects and start it.
        timerTask = createTimerTask()
        timer = Timer()
        // Ticks every 100 ms starting at once, so the display advances 0.1 s per tick. The Timer
        // is kept so that cancelTimer ends its thread along with the task.
        timer!!.schedule(timerTask, 0, 100)
    }

    // Stop the timer (if running)
    private fun cancelTimer() {
        // Both fields are null-checked, so calling it again does nothing; they are cleared because
        // a cancelled Timer cannot be scheduled again, so startTimer builds new ones.
        timerTask?.cancel()
        timerTask = null
        timer?.cancel()
        timer = null
    }

    //Click listener for the record and cancel buttons
    override fun onClick(v: View) {
        // The record image starts or stops by state; other players are told to close on every tap,
        // before the state check.
        when (v.id) {
            R.id.iv_rcd -> {
                activity.sendBroadcast(Intent("CLOSE_EXO"))
                activity.sendBroadcast(Intent("ACTION_CLOSE_WEB_PLAYER"))
                val currentState = state
                if (currentState == idleState) {
                    //Start Recognition and show the rotating disk
                    startRecognition()
                    recordingAnimator!!.expand()
                } else if (currentState == listeningState) {
                    //Stop recognition, and hide the rotating disk
                    stopListening()
                    recordingAnimator!!.collapse()
                }
            }
            R.id.record_cancel_btn -> {
                //Stop recognition, and hide the rotating disk
                stopListening()
                recordingAnimator!!.collapse()
            }
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so the timer and
     * recognizer messages are handled there.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
            // End of recording only resets state, timer and cancel button; the disk, alert text
            // and recognizer are left for the result or error message.
            if (what == endWhat) {
                state = idleState
                cancelTimer()
                cancelButton!!.visibility = View.GONE
            } else if (what == resultWhat) {
                state = idleState
                //stop the animation
                recordingAnimator!!.collapse()

                //Stop the timer
                cancelTimer()

                //Change the state and update the views
                alertText!!.setText(R.string.start)
                cancelButton!!.visibility = View.GONE

                //Release the recognizer
                recognizer!!.release()

                //Display the Results
                handleResults(msg.obj as List<MusicResult>?)


                //If there is an error
            } else if (what == errorWhat) {
                state = idleState
                //Stop the record cicle animation
                recordingAnimator!!.collapse()
                //Stop the timer
                cancelTimer()

                //Change the state and update the views
                cancelButton!!.visibility = View.GONE

                //Release the recognizer
                recognizer!!.release()

                //Show the error message and a toast with the same text
                alertText!!.text = "errCode is " + msg.arg1 + "," + errorMessages!![msg.arg1 - 1]

                // Display details
                Toast.makeText(activity, "errCode is " + msg.arg1 + "," + errorMessages!![msg.arg1 - 1], Toast.LENGTH_LONG).show()
            } else if (what == timerWhat) {
                //update the timer
                timeText!!.text = "" + msg.obj
            }
        }
    }

    // RecognitionListener Interface methods
    override fun onVolumeChanged(volume: Float) {}
    /**
     * Volume, audio data, stop and timeout callbacks are ignored.
     */
    override fun onAudioData(voiceBuffer: ShortArray) {}
    override fun onRecordingStopped() {}

    override fun onRecognitionTimeout() {}
    /**
     * Posted instead of handled inline so the view work runs on the handler's thread.
     */
    override fun onRecordingEnded() {
        handler.obtainMessage(endWhat).sendToTarget()
    }

    /**
     * The code travels in arg1 for the error branch to index errorMessages.
     */
    override fun onError(errorCode: Int) {
        val m = handler.obtainMessage(errorWhat)
        m.arg1 = errorCode
        m.sendToTarget()
    }

    /**
     * The list is passed unchanged as the message object.
     */
    override fun onResults(results: List<MusicResult>?) {
        val m = handler.obtainMessage(resultWhat)
        m.obj = results
        m.sendToTarget()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Does nothing while cache is null.
     */
    fun clearCache() {
        if (null != cache) {
            cache!!.clear()
        }
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is also sent for other reasons; only a reason extra equal to
     * "homekey" stops recording.
     */
    inner class HomeReceiver : BroadcastReceiver() {
        private val reasonKey = "reason"
        private val homeKeyValue = "homekey"
        override fun onReceive(homeContext: Context, homeIntent: Intent) {
            if (homeIntent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                val reason = homeIntent.getStringExtra(reasonKey)
                if (reason != null) {
                    if (reason == homeKeyValue) {
                        if (state != idleState) stopListening()
                    }
                }
            }
        }
    }

    inner class PowerReceiver : BroadcastReceiver() {
        override fun onReceive(powerContext: Context, powerIntent: Intent) {
            // Stops recording when the screen turns off while not idle.
            if (Intent.ACTION_SCREEN_OFF == powerIntent.action) if (state != idleState) stopListening()
        }
    }

    /**
     * wasRinging tells an answered incoming call (ringing then off-hook) from an outgoing one
     * (off-hook with no ringing first); only the first stops recording.
     */
    inner class PhoneReceiver : BroadcastReceiver() {
        private var wasRinging = false
        override fun onReceive(phoneContext: Context, phoneIntent: Intent) {
            if (phoneIntent.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
                val telephonyManager = phoneContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (null != telephonyManager) {
                    val callState = telephonyManager.callState

                    // Phone is Ringing
                    when (callState) {
                        TelephonyManager.CALL_STATE_RINGING -> wasRinging = true
                        // The call has ended, so a later off-hook is a new call.
                        TelephonyManager.CALL_STATE_IDLE -> wasRinging = false
                        TelephonyManager.CALL_STATE_OFFHOOK
                            -> {                        // Phone is on a call
                                if (wasRinging) {
                                    // Call answered after ringing, so recording is stopped.
                                    if (this@RecognitionFragment.state != idleState) stopListening()
                                }
                            }
                    }
                }
            }
        }
    }


    /**
     * The status extra true means playing and shows the pause icon; false, or a missing extra,
     * shows the play icon.
     */
    inner class PlayerBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            AppLog.log("ACTION:" + intent?.action);
            if ("ACTION_SOUNDCLOUD_PLAYER_STATUS" == intent?.action) {
                val b = intent?.getBooleanExtra("KEY_ACTION_SOUNDCLOUD_PLAYER_STATUS", false)
                val view = rootView?.findViewById<ImageView>(R.id.playing_play)
                if (b!!) {
                    view?.setImageResource((R.drawable.play_rdi_btn_pause))
                } else {
                    view?.setImageResource((R.drawable.play_rdi_btn_play))
                }
            }
        }

    }

    /**
     * States and message codes are exposed through read-only getters; handler branches and the
     * state checks compare against them.
     */
    companion object {
        private const val TAG = "MainActivity"

        //App internal states to use accordingly in function of the case the app.
        private val IDLE_STATE: Byte = 0
        private var LISTENING_STATE: Byte = 1
        val idleState: Byte
            get() = IDLE_STATE
        val listeningState: Byte
            get() = LISTENING_STATE


        // the below attributes make it easier to identify which message to grab from the back
        private var WHAT_RESULT = 1
        private var WHAT_ERROR = 2
        private var WHAT_END = 3
        private var WHAT_TIMER = 11
        val resultWhat: Int
            get() = WHAT_RESULT
        val errorWhat: Int
            get() = WHAT_ERROR
        val endWhat: Int
            get() = WHAT_END
        val timerWhat: Int
            get() = WHAT_TIMER
    }

    /**
     * Emptied by clearCache when the view is destroyed.
     */
    private var cache: HashMap<*, *>?=null

}
