/*
 * Plays radio stations in a foreground service through the single ExoPlayer held by PlayerHolder.
 * A client binds, gets the service through LocalBinder and calls playStation, which builds an
 * audio pipeline for the station's first URI, restarts the shared player with it and posts a
 * notification that the user cannot clear. The notification's stop button sends a "CLOSE_EXO"
 * broadcast; the receiver registered in onCreate handles it by stopping the player, leaving the
 * foreground and stopping the service. Player events pass through playerListener, which records
 * the ended state and forwards them to the optional PlayerStateListener.
 */
package com.dorrilio.radio

import com.dorrilio.music.R
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.util.Log
import android.widget.RemoteViews
import android.widget.Toast
import com.google.android.exoplayer.ExoPlaybackException
import com.google.android.exoplayer.ExoPlayer
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer
import com.google.android.exoplayer.MediaCodecSelector
import com.google.android.exoplayer.extractor.ExtractorSampleSource
import com.google.android.exoplayer.upstream.DefaultAllocator
import com.google.android.exoplayer.upstream.DefaultUriDataSource
import com.google.android.exoplayer.util.Util

class MyService : Service() {

    /**
     * Hands bound clients this service instance, so they can call playStation and setStateListener
     * on it directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): MyService {
            return this@MyService
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }
    private var notificationManager: NotificationManager? = null
    private val binder = LocalBinder()
    private var closeReceiver: BroadcastReceiver? = null
    private var stateListener: PlayerStateListener? = null
    /**
     * True only while the last reported playback state is ExoPlayer.STATE_ENDED; any other state
     * clears it.
     */
    var playbackEnded = false
    private val bufferSize = 64 * 1024
    val bufferSegments = 256
    /**
     * All notifications use one fixed id, so each new station replaces the notification that is
     * already showing.
     */
    val notificationId = 48

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        closeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Stops the player first, then removes the foreground notification and cancels any
                // others from this app. stopSelf ends a started service, but while a client is
                // still bound the service stays alive.
                PlayerHolder.player.stop()
                stopForeground(true)
                notificationManager!!.cancelAll()
                stopSelf()
            }
        }
        // The action must match the broadcast built in showNotification; onDestroy unregisters the
        // receiver.
        registerReceiver(closeReceiver, IntentFilter("CLOSE_EXO"))
        // Registered once per service creation on the process-wide player, so the listener is not
        // tied to any one station; onDestroy takes it off again.
        PlayerHolder.player.addListener(playerListener)
    }

    private val playerListener = object : ExoPlayer.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // The listener is called before playbackEnded changes, so during the callback it
                // still reads the previous state.
                stateListener?.onPlayerStateChanged(playWhenReady, playbackState)
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    playbackEnded = true
                } else {
                    playbackEnded = false
                }
            }

            override fun onPlayWhenReadyCommitted() {
               print("ONPlay Ready Commited")
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                // The listener is unset while no page shows the radio.
                stateListener?.onPlaybackError(error)
                // The toast is shown whether or not a listener is set.
                Toast.makeText(applicationContext, error.message, Toast.LENGTH_LONG).show()
            }
    }

    fun playStation(station: Station?) {
        // A null station, or one with no URIs, only shows a toast and leaves the current playback
        // running.
        if (station != null && station.hasUris()) {
            // Only the first URI is tried; any further ones are ignored.
            val uri: Uri = station.uriArrayList[0]

            Log.d("KVDEBUG", "uri:" + uri.scheme + "," + uri.toString() + "," + uri.path);

            val allocator = DefaultAllocator(bufferSize)
            // The user agent is built from "DorriLio". The last argument lets redirects cross
            // between http and https.
            val dataSource = DefaultUriDataSource(this, null, Util.getUserAgent(this, "DorriLio"), true)
            // The total buffer is 256 segments × 65,536 bytes = 16,777,216 bytes (16 MiB).
            val sampleSource =
                ExtractorSampleSource(uri, dataSource, allocator, bufferSegments * bufferSize)
            val audioRenderer =
                MediaCodecAudioTrackRenderer(sampleSource, MediaCodecSelector.DEFAULT)
            // Stopping first releases the previous station's renderer before the new one is
            // prepared. setPlayWhenReady(true) starts sound as soon as enough data is buffered.
            PlayerHolder.player.stop()
            PlayerHolder.player.prepare(audioRenderer)
            PlayerHolder.player.setPlayWhenReady(true)

            showNotification(station.name, station.genre)
        } else {
            Toast.makeText(this, "Invalid Station", Toast.LENGTH_LONG).show()
        }
    }

    private fun showNotification(name: String, genre: String) {
        val i = Intent("action_jump_to_radio")
        i.addCategory("android.intent.category.DEFAULT")
        val pendingIntent = PendingIntent.getActivity(this, 0, i, 0)
        val remoteViews = RemoteViews(packageName, R.layout.notification_radio)
        val toClose = Intent("CLOSE_EXO")
        // Tapping the stop icon fires this broadcast, which is handled by closeReceiver.
        val closePendingIntent = PendingIntent.getBroadcast(this, 0, toClose, 0)
        remoteViews.setOnClickPendingIntent(R.id.iv_stop, closePendingIntent)
        remoteViews.setTextViewText(R.id.title, name)
        remoteViews.setTextViewText(R.id.text, genre)
        val builder: NotificationCompat.Builder =  NotificationCompat.Builder(applicationContext)
            .setContent(remoteViews)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(name)
            .setContentText(genre)
            .setContentIntent(pendingIntent)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher
                )
            )

        val notification = builder.build()
        // FLAG_NO_CLEAR keeps "clear all" from removing the notification, so it goes away only
        // through the stop button.
        notification.flags =  notification.flags or Notification.FLAG_NO_CLEAR
        startForeground(notificationId, notification)
    }

    override fun onDestroy() {
        PlayerHolder.player.removeListener(playerListener)
        // unregisterReceiver throws if the receiver is not registered; the exception is logged so
        // that super.onDestroy still runs.
        try {
            unregisterReceiver(closeReceiver)
        } catch (e: Exception) {
            Log.e("Exception", " broadcast receiver " + e.message)
        }
        super.onDestroy()
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setStateListener(listener: PlayerStateListener?) {
        stateListener = listener
    }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY has the system recreate the service after killing it; onCreate then
        // registers the receiver and the player listener again.
        return Service.START_STICKY
    }
}
