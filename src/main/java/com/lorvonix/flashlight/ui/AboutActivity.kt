/*
 * Shows the about screen. The title, layout and icon ids are set before super.onCreate, because
 * FlashlightActivity applies them there.
 */
package com.lorvonix.flashlight.ui

import android.os.Bundle
import app.common.DrawableIds
import app.common.StringIds
import app.flashlight.menu.FlashlightActivity
import common.R

class AboutActivity : FlashlightActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        titleResId = StringIds.about
        layoutResId = R.layout.about
        iconResId = DrawableIds.about
        super.onCreate(savedInstanceState)
    }
}
