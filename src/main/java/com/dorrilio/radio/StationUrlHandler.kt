/*
 * Opens a StreamConnection for each URL and uses port 80 when the URL gives no port.
 */
package com.dorrilio.radio

import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

class StationUrlHandler : URLStreamHandler() {

    override fun getDefaultPort(): Int {
        return 80
    }

    override fun openConnection(url: URL): URLConnection {
        return StreamConnection(url)
    }

}
