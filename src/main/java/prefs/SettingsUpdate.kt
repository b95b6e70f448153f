package prefs

/** What an update of the stored settings does: with resetToDefaults every setting is rewritten. */
class SettingsUpdate(val resetToDefaults: Boolean)
