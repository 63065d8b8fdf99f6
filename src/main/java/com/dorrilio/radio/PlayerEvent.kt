/*
 * Event posted on the EventBus when a station row is tapped, carrying an enabled flag.
 */
package com.dorrilio.radio

class PlayerEvent(private val enabled: Boolean, private val position: Int){
    fun isEnabled(): Boolean {
        return enabled
    }
}
