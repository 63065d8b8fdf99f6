/*
 * Gives URLs with the "icy" protocol a StationUrlHandler; any other protocol returns null, so
 * java.net.URL uses its default handlers.
 */
package com.dorrilio.radio

import java.net.URLStreamHandler
import java.net.URLStreamHandlerFactory

internal object IcyStreamHandlerFactory : URLStreamHandlerFactory {

    override fun createURLStreamHandler(protocol: String?): URLStreamHandler? {
        return if ("icy" == protocol) {
            StationUrlHandler()
        } else {
            null
        }
    }
}
