package com.dorrilio.music.uitl

import android.content.SharedPreferences
import android.preference.PreferenceManager
import free.rm.dorrilio.app.DorriLioMusicApp
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A String property kept in the app's default preferences under [key]. It reaches them through
 * the application, so it may be created before the screen that holds it.
 */
class PrefString(private val key: String, private val default: String) : ReadWriteProperty<Any?, String> {

    private val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(DorriLioMusicApp.getInstance())

    override fun getValue(thisRef: Any?, property: KProperty<*>): String = prefs.getString(key, default) ?: default

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
