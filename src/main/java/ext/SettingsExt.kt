@file:JvmName("SettingsExt")

package ext

import prefs.AppSettings
import prefs.SettingsUpdate

/** Writes the default of every setting that is not stored yet, or of all of them on a reset. */
fun AppSettings.update(update: SettingsUpdate) {
    for ((key, value) in AppSettings.DEFAULTS) {
        if (update.resetToDefaults || !contains(key)) put(key, value)
    }
}
