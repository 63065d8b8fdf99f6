/*
 * Creates one single-renderer ExoPlayer lazily on first access and shares it across the whole
 * process.
 */
package com.dorrilio.radio

import com.google.android.exoplayer.ExoPlayer

class PlayerHolder {
    companion object {
        private val playerLazy =  lazy { ExoPlayer.Factory.newInstance(1) }
        val player : ExoPlayer
            get() = playerLazy.value
    }
}
