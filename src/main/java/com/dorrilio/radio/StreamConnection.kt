/*
 * A URLConnection that speaks HTTP/1.0 over a plain socket, for stream servers whose status line
 * may read "ICY 200 OK". connect writes the request, reads the status line and the headers into a
 * map, and leaves the buffered stream at the start of the body. getInputStream and getHeaderField
 * both call connect first, so either one can start the connection.
 */
package com.dorrilio.radio

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.Socket
import java.net.URL
import java.net.URLConnection

/**
 * The connection of an icy:// URL: a SHOUTcast server answers an HTTP request with "ICY 200 OK"
 * (or an HTTP status line) and its headers, then the stream. Headers are read on connect and kept.
 */
class StreamConnection(url: URL) : URLConnection(url) {

    private var socket: Socket? = null
    private var input: InputStream? = null
    private val headers = LinkedHashMap<String, MutableList<String>>()
    private var statusLine: String? = null

    override fun connect() {
        if (connected) {
            return
        }
        // An explicit port wins; otherwise the scheme's default port is used.
        val port = if (url.port != -1) url.port else url.defaultPort
        val s = Socket(url.host, port)
        // readTimeout applies to every read, of the headers and of the stream alike.
        s.soTimeout = readTimeout
        socket = s
        val request = StringBuilder("GET ")
            .append(if (url.file.isEmpty()) "/" else url.file).append(" HTTP/1.0\r\n")
            .append("Host: ").append(url.host).append("\r\n")
        // Request properties set before connect are sent as headers, one line per value.
        for ((key, values) in requestProperties) {
            for (value in values) {
                request.append(key).append(": ").append(value).append("\r\n")
            }
        }
        request.append("\r\n")
        s.getOutputStream().write(request.toString().toByteArray(Charsets.ISO_8859_1))
        s.getOutputStream().flush()
        // The same buffered stream reads the headers and is handed out as the body, so bytes
        // buffered past the blank line still reach the reader.
        val stream = BufferedInputStream(s.getInputStream())
        statusLine = readLine(stream)
        while (true) {
            val line = readLine(stream)
            // A blank line ends the headers. End of stream also yields an empty line, so a server
            // that closes early ends the loop.
            if (line.isEmpty()) {
                break
            }
            val colon = line.indexOf(':')
            if (colon > 0) {
                // Names are lowercased so lookups ignore case, and repeated headers keep all their
                // values in order.
                headers.getOrPut(line.substring(0, colon).trim().lowercase()) { ArrayList() }
                    .add(line.substring(colon + 1).trim())
            }
        }
        input = stream
        connected = true
    }

    private fun readLine(stream: InputStream): String {
        val line = ByteArrayOutputStream()
        while (true) {
            val b = stream.read()
            // Lines end at LF, and CR bytes are dropped anywhere in the line, so both CRLF and
            // bare LF endings work.
            if (b == -1 || b == '\n'.code) {
                break
            }
            if (b != '\r'.code) {
                line.write(b)
            }
        }
        return String(line.toByteArray(), Charsets.ISO_8859_1)
    }

    override fun getInputStream(): InputStream {
        connect()
        return input!!
    }

    override fun getHeaderField(name: String?): String? {
        connect()
        if (name == null) {
            // A null name returns the status line.
            return statusLine
        }
        // When a header repeats, its last value is returned.
        return headers[name.lowercase()]?.lastOrNull()
    }
}
