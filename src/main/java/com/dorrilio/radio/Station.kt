/*
 * A mutable holder for one station's details, filled field by field, with its stream URIs kept in
 * a list.
 */
package com.dorrilio.radio

import android.net.Uri

import java.util.ArrayList

class Station {
    var position = -1
    lateinit var uriArrayList: ArrayList<Uri>
    var name = ""
    var id = ""
    var genre = ""
    var mediaType = ""
    var bitrate = ""
    var listeners = ""
    var currentTrack = ""
    var logoUrl = ""
    var description = ""
    var streamUrl = ""
    var format = ""
    var region = ""

    /**
     * Throws if uriArrayList was never assigned, because it is lateinit.
     */
    fun hasUris(): Boolean {
        return uriArrayList.size > 0
    }
}
