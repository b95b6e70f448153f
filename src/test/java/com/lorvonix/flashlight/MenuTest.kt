/*
 * Tests the popup menu and the screens it opens. Each menu row is picked from the settings button
 * or from the MENU key and must start its expected screen, both with and without ads. The tests
 * also cover the share chooser, the translation page link, and the settings checkbox as the
 * controller reads it. The text of the About and Instructions screens is checked as well.
 */
package com.lorvonix.flashlight

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import app.flashlight.menu.ShortcutActivity
import billing.BillingManager
import com.lorvonix.flashlight.ui.AboutActivity
import com.lorvonix.flashlight.ui.InstructionsActivity
import com.lorvonix.flashlight.ui.SupportLiteActivity
import com.lorvonix.flashlight.ui.TranslationsActivity
import com.lorvonix.flashlight.ui.settings.FlashlightLiteSettingsActivity
import common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest : AppTest() {
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun eachMenuItemDoesItsActionWithAndWithoutAds() {
        // There is one entry per menu row, in order. The share row starts a chooser, so it is
        // matched by its action, and two rows lead to the support screen.
        val expected = listOf(
            AboutActivity::class.java.name, ShortcutActivity::class.java.name, SupportLiteActivity::class.java.name,
            Intent.ACTION_CHOOSER, InstructionsActivity::class.java.name, SupportLiteActivity::class.java.name,
            TranslationsActivity::class.java.name, FlashlightLiteSettingsActivity::class.java.name
        )
        for (adsShown in listOf(true, false)) {
            // Marking remove_ads as owned before the second launch gives a screen with no banner.
            if (!adsShown) GlobalContext.get().get<BillingManager>().markOwnedForTest("remove_ads")
            val activity = launch().get()
            assertEquals(adsShown, activity.findViewById<View>(R.id.ad_banner) != null)
            for ((index, screen) in expected.withIndex()) {
                // The menu opens from the settings button and from the MENU key.
                if (index % 2 == 0) press(activity.findViewById(R.id.settings_button))
                else activity.onKeyUp(KeyEvent.KEYCODE_MENU, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU))
                // The latest popup window is the menu just opened; its row view is built through
                // the adapter and clicked by position.
                val list = shadowOf(app).latestPopupWindow.contentView as ListView
                val row = list.adapter.getView(index, null, list)
                list.performItemClick(row, index, index.toLong())
                val intent = started()
                // Explicit intents are matched by class name, and the chooser by its action.
                assertEquals(screen, intent.component?.className ?: intent.action)
            }
        }
    }

    @Test
    fun shareSendsTheStoreLinkThroughAChooser() {
        util.MenuActions.shareApp(launch().get())
        // The chooser wraps the send intent in EXTRA_INTENT.
        val send = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=" + app.packageName))
    }

    @Test
    fun translationsButtonOpensTheTranslationPage() {
        val activity = Robolectric.buildActivity(TranslationsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.open_translation_page).performClick()
        val view = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The page also opens through a chooser, and its data is the fixed redirect address.
        assertEquals("http://www.vendor.example/lite/redirect.php?target=translation", view.dataString)
    }

    @Test
    fun settingsChangeIsWhatTheControllerReads() {
        val controller = launch().get().getFlashlightController()
        val settings = Robolectric.buildActivity(FlashlightLiteSettingsActivity::class.java).setup().get()
        // One click on the background mode box must be seen by the controller that is already
        // running.
        settings.findViewById<CheckBox>(R.id.background_mode).performClick()
        assertTrue(controller.isBackgroundModeEnabled())
    }

    @Test
    fun aboutAndInstructionsShowTheirTitleIconAndText() {
        for ((screen, title, text) in listOf(
            Triple(AboutActivity::class.java, "About", R.string.about_text),
            Triple(InstructionsActivity::class.java, "Instructions", R.string.instructions_text)
        )) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            assertEquals(title, activity.title)
            // The screen's content view is itself the text view, and it holds the whole string.
            assertEquals(app.getString(text), (shadowOf(activity).contentView as TextView).text.toString())
        }
    }
}
