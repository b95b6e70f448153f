/*
 * Shows the translations screen. Its ids are set before super.onCreate, which applies them.
 */
package com.lorvonix.flashlight.ui

import android.os.Bundle
import android.view.View
import app.common.AppUtils
import app.common.DrawableIds
import app.common.StringIds
import app.flashlight.menu.FlashlightActivity
import common.R

class TranslationsActivity : FlashlightActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        titleResId = StringIds.translations
        layoutResId = R.layout.translations
        iconResId = DrawableIds.translations
        super.onCreate(savedInstanceState)
    }

    /**
     * Takes the clicked view as a click handler does and ignores it. AppUtils opens the page, with
     * this activity as the context.
     */
    fun btnOpenTranslationPageClick(v: View?) {
        AppUtils.openTranslationPage(this)
    }
}
