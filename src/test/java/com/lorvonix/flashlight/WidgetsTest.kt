/*
 * Checks the four flashlight widget providers through Robolectric's shadow AppWidgetManager: the
 * image each widget shows, how a tap toggles the torch, which layout a lock widget picks from its
 * stored size, and what a tap does in screen mode. Widgets are created from a provider class and a
 * layout, and their current views are read back by id, so each image check sees the newest update
 * pushed to that widget. A tap is followed from the click through to the service start it queues,
 * which the test runs by hand.
 */
package com.lorvonix.flashlight

import android.appwidget.AppWidgetManager
import android.widget.ImageView
import androidx.preference.PreferenceManager
import app.common.DrawableIds
import app.common.LayoutIds
import app.common.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsTest : AppTest() {
    /**
     * A getter, so the shadow is looked up again on each use.
     */
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    private fun image(id: Int) = widgets.getViewFor(id).findViewById<ImageView>(ViewIds.flashlightImage)

    /**
     * Compares resource ids: createdFromResId is the id the shown drawable was loaded from.
     */
    private fun shown(id: Int) = shadowOf(image(id).drawable).createdFromResId

    /** A tap reaches the toggle receiver, which hands the light to the service. */
    private fun tap(id: Int) {
        image(id).performClick()
        idle()
        // The started service intent is taken from the queue and run through create() and
        // startCommand with flags 0 and start id 1.
        Robolectric.buildService(FlashlightService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    @Test
    fun eachWidgetShowsTheLightAndATapTogglesIt() {
        // Plain and round widgets share one layout; only the provider decides the images.
        val plain = widgets.createWidget(FlashlightWidgetBaseProvider::class.java, LayoutIds.widget_flashlight_round_small)
        val lock = widgets.createWidget(FlashlightLockWidgetBaseProvider::class.java, LayoutIds.lockWidgetMedium)
        val round = widgets.createWidget(FlashlightRoundWidgetBaseProvider::class.java, LayoutIds.widget_flashlight_round_small)
        val roundLock = widgets.createWidget(FlashlightRoundLockWidgetBaseProvider::class.java, LayoutIds.roundLockWidgetMedium)
        assertEquals(DrawableIds.roundWidgetOff, shown(round))

        // One tap updates all four widgets, each to its own on image.
        tap(plain)
        assertTrue(torch)
        assertEquals(DrawableIds.ic_flashlight_white_48dp, shown(plain))
        assertEquals(DrawableIds.ic_flashlight_white_48dp, shown(lock))
        assertEquals(DrawableIds.roundWidgetOn, shown(round))
        assertEquals(DrawableIds.roundWidgetOn, shown(roundLock))

        // A tap on a different widget turns the light off, so the torch state is shared by all
        // widgets.
        tap(roundLock)
        assertFalse(torch)
        assertEquals(DrawableIds.flashlight_widget_icon, shown(lock))

        // A torch that cannot be lit leaves the widgets off.
        shadowOf(cameraManager).removeCamera("0")
        // With camera "0" removed the light cannot be lit, and the plain widget keeps its off
        // icon.
        tap(plain)
        assertEquals(DrawableIds.flashlight_widget_icon, shown(plain))
    }

    @Test
    fun lockWidgetsTakeTheLayoutOfTheirStoredSize() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Id 1 stores a known size, id 2 an unknown value, and id 3 has no entry.
        prefs.edit().putString("wsize_1", "small").putString("wsize_2", "huge").commit()
        val provider = FlashlightLockWidgetBaseProvider()
        val round = FlashlightRoundLockWidgetBaseProvider()
        // Worked cases: "small" gives the small layout, the unknown "huge" gives the default
        // layout for both providers, and a missing entry gives the medium layout.
        assertEquals(LayoutIds.lockWidgetSmall, provider.createRemoteViews(app, prefs, 1).layoutId)
        assertEquals(LayoutIds.lockWidgetDefault, provider.createRemoteViews(app, prefs, 2).layoutId)
        assertEquals(LayoutIds.lockWidgetMedium, provider.createRemoteViews(app, prefs, 3).layoutId)
        assertEquals(LayoutIds.roundLockWidgetSmall, round.createRemoteViews(app, prefs, 1).layoutId)
        assertEquals(LayoutIds.lockWidgetDefault, round.createRemoteViews(app, prefs, 2).layoutId)
    }

    @Test
    fun aTapInScreenModeOpensTheMainScreenInWidgetMode() {
        // Turning on isDim sets screen mode, where a tap opens the main screen instead of lighting
        // the torch.
        prefs.AppSettings(app).isDim = true
        val id = widgets.createWidget(FlashlightWidgetBaseProvider::class.java, LayoutIds.widget_flashlight_round_small)
        image(id).performClick()
        idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(com.lorvonix.flashlight.ui.FlashlightActivityWelcome::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("widgetMode", false) && started.getBooleanExtra("screenOn", false))
        // No service start is queued, so the torch path is not taken.
        assertNull(shadowOf(app).nextStartedService)
    }
}
