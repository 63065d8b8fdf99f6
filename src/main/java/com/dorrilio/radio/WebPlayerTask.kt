package com.dorrilio.radio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.AsyncTask
import android.os.IBinder
import java.io.IOException
import java.net.URL
import java.util.ArrayList

/**
 * Started by a station tap: resolves the station's stream URLs into uriArrayList, then has
 * MyService play the station. The service is started as well as bound here, so the stream
 * outlives this task and the page; its notification's stop ends it.
 */
class WebPlayerTask(private val station: Station, context: Context) : AsyncTask<Void, Void, Station>() {

    private val context: Context = context.applicationContext

    override fun doInBackground(vararg params: Void?): Station {
        val uris = ArrayList<Uri>()
        if (station.streamUrl.isNotEmpty()) {
            // streamUrl is the station's tune-in playlist (PLS): its FileN lines are the streams.
            // A playlist that can't be read leaves none, and MyService reports the station invalid.
            try {
                for (line in URL(station.streamUrl).readText().lines()) {
                    if (line.startsWith("File")) {
                        uris.add(Uri.parse(line.substringAfter('=').trim()))
                    }
                }
            } catch (e: IOException) {
            }
        }
        station.uriArrayList = uris
        return station
    }

    override fun onPostExecute(result: Station) {
        val intent = Intent(context, MyService::class.java)
        context.startService(intent)
        context.bindService(intent, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                (binder as MyService.LocalBinder).getService().playStation(result)
                context.unbindService(this)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }, Context.BIND_AUTO_CREATE)
    }
}
