/*
 * Shows the settings layout and binds its background-mode check box to the stored isBackgroundMode
 * setting. That setting decides whether the service keeps the LED on after the app is left.
 */
package com.lorvonix.flashlight.ui.settings

import android.os.Bundle
import android.widget.CheckBox
import app.common.DrawableIds
import app.common.StringIds
import app.flashlight.menu.FlashlightActivity
import common.R
import org.koin.android.ext.android.inject
import prefs.AppSettings

/** Edits the stored settings that the controller reads. */
class FlashlightLiteSettingsActivity : FlashlightActivity() {
    private val settings: AppSettings by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        titleResId = StringIds.settings
        layoutResId = R.layout.settings
        iconResId = DrawableIds.settings
        super.onCreate(savedInstanceState)

        val backgroundMode = findViewById<CheckBox>(R.id.background_mode)
        // The box is filled in from the stored value before the listener is attached, so setting
        // it here does not write the setting back.
        backgroundMode.isChecked = settings.isBackgroundMode
        backgroundMode.setOnCheckedChangeListener { _, checked -> settings.isBackgroundMode = checked }
    }
}
