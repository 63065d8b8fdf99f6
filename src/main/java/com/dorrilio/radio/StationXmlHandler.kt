package com.dorrilio.radio

import java.util.ArrayList

import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class StationXmlHandler : DefaultHandler() {

    var stations = ArrayList<Station>()
        private set
    private var stationCount: Int = 0
    private var currentStation: Station = Station()
    private var text: String = ""
    private var tuneInBase: String = ""


    override fun startElement(
        uri: String?,
        localName: String?,
        qName: String?,
        attributes: Attributes?
    ) {
        super.startElement(uri, localName, qName, attributes)
        // The "tunein" element gives the path of the directory's tune-in playlist, which comes
        // before the stations.
        if (qName!! == "tunein") {
            tuneInBase = attributes!!.getValue("base")
        }
        // Only "station" elements are read; every other element is passed to the default handler.
        if (qName == "station") {
            currentStation = Station()
            // Added to the list before its fields are set, so the list holds the same object being
            // filled.
            stations.add(currentStation)
            stationCount+=1

            currentStation.name = attributes!!.getValue("name")
            currentStation.mediaType = attributes.getValue("mt")
            currentStation.id = attributes.getValue("id")
            currentStation.bitrate = attributes.getValue("br")
            currentStation.genre = attributes.getValue("genre")

            // A station has no stream attribute (genre2 and on are further genres): it is tuned in
            // through the playlist at the tune-in path for its id.
            currentStation.streamUrl = "http://yp.shoutcast.com$tuneInBase?id=${currentStation.id}"

            // The optional attributes are copied only when present, so Station keeps its own
            // defaults otherwise.
            if (attributes.getValue("logo") != null) {
                currentStation.logoUrl = attributes.getValue("logo")
            }

            if (attributes.getValue("ct") != null) {
                currentStation.currentTrack = attributes.getValue("ct")
            }

            // Stored as given; null when the attribute is absent.
            currentStation.listeners = attributes.getValue("lc")
        }
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
    }

    // process start document
    override fun startDocument() {
        super.startDocument()
        System.out.println("SAX解析开始...")
    }

    // process end document
    override fun endDocument() {
        super.endDocument()
        System.out.println("SAX解析结束...")
    }

    @Throws(SAXException::class)
    override fun characters(chars: CharArray?, start: Int, length: Int) {
        super.characters(chars, start, length)
        // Only the last text chunk is kept, trimmed; it is logged but never stored on a station.
        text = String(chars!!, start, length).trim()
        if (text != "") {
            System.out.println(text)
        }
    }
}
