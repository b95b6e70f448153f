package prefs

import android.content.Context
import androidx.preference.PreferenceManager

/** The app's stored settings, kept in the default shared preferences. */
class AppSettings(context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /** Click sounds on the buttons. */
    var isMode: Boolean
        get() = get(KEY_MODE)
        set(value) = put(KEY_MODE, value)

    var isBlink: Boolean
        get() = get(KEY_BLINK)
        set(value) = put(KEY_BLINK, value)

    /** The screen is the light instead of the LED. */
    var isDim: Boolean
        get() = get(KEY_DIM)
        set(value) = put(KEY_DIM, value)

    /** Leaving the app with the light on keeps the LED on through the service. */
    var isBackgroundMode: Boolean
        get() = get(KEY_BACKGROUND_MODE)
        set(value) = put(KEY_BACKGROUND_MODE, value)

    fun contains(key: String) = prefs.contains(key)

    private fun get(key: String) = prefs.getBoolean(key, DEFAULTS.getValue(key))

    fun put(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    companion object {
        const val KEY_MODE = "pref_mode"
        const val KEY_BLINK = "pref_blink"
        const val KEY_DIM = "pref_dim"
        const val KEY_BACKGROUND_MODE = "pref_background_mode"

        val DEFAULTS = mapOf(
            KEY_MODE to true,
            KEY_BLINK to false,
            KEY_DIM to false,
            KEY_BACKGROUND_MODE to false
        )
    }
}
