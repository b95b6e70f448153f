/*
 * Starts the launcher activity under Robolectric and prints its title and class. It then prints
 * one line per main control with its resource name, its text, the checked state for toggles and
 * whether it is disabled. It asserts nothing; the printed output is the result.
 */
package com.lorvonix.flashlight

import android.view.View
import android.widget.CompoundButton
import com.lorvonix.flashlight.ui.FlashlightActivityWelcome
import common.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's start under Robolectric (README: start command): opens the launcher and prints its controls. */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @After
    fun tearDown() {
        // Stops Koin's global context so that the next test's application start can set it up
        // again.
        stopKoin()
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(FlashlightActivityWelcome::class.java).setup().get()
        println("${activity.title}: ${activity.javaClass.name}")
        for (id in intArrayOf(R.id.main_button, R.id.hold_button, R.id.mode_button, R.id.blink_button, R.id.dim_button, R.id.settings_button)) {
            val view = activity.findViewById<View>(id)
            val state = if (view is CompoundButton) (if (view.isChecked) "on" else "off") else "-"
            println("  ${activity.resources.getResourceEntryName(id)}: \"${(view as android.widget.TextView).text}\" $state${if (view.isEnabled) "" else " (disabled)"}")
        }
    }
}
