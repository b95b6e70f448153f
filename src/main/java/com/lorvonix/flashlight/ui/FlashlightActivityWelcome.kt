/*
 * Shows the main screen with the app's name, the main layout and the app icon. It also gives the
 * menu popup the screens that its entries open.
 */
package com.lorvonix.flashlight.ui

import android.os.Bundle
import app.flashlight.menu.MainMenuPopup
import app.flashlight.menu.ShortcutActivity
import common.R

/** The launcher: the main screen. */
class FlashlightActivityWelcome : FlashlightLiteActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        titleResId = R.string.app_name
        layoutResId = R.layout.main
        iconResId = R.drawable.icon
        super.onCreate(savedInstanceState)
    }

    /**
     * The popup is anchored to the settings button, so the main layout must already be set when
     * this runs. The target entry and the help entry both open SupportLiteActivity.
     */
    override fun createSettingsDialog(): MainMenuPopup =
        object : MainMenuPopup(this@FlashlightActivityWelcome, findViewById(R.id.settings_button)) {
            override fun getTargetActivity(): Class<*> = SupportLiteActivity::class.java
            override fun getHelpActivity(): Class<*> = SupportLiteActivity::class.java
            override fun getShortcutActivity(): Class<*> = ShortcutActivity::class.java
        }
}
