/*
 * Drives the main screen end to end through the real application. It covers the startup migration,
 * how the toggles show and change the flashlight controller, the hold button and the click sounds.
 * It also covers blink with the notification permission, the screen light and handing the torch to
 * the service. The widget launches, the camera permission and the version notice are tested as
 * well. Assertions read the torch through the camera shadow and read the controller's state
 * broadcasts by their type.
 */
package com.lorvonix.flashlight

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.preference.PreferenceManager
import app.common.RawIds
import app.common.SoundPlayer
import com.lorvonix.flashlight.permission.notifications.NotificationsPermissionRequestActivity
import com.lorvonix.flashlight.ui.AboutActivity
import com.lorvonix.flashlight.ui.FlashlightActivityWelcome
import common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import prefs.AppSettings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {
    private fun FlashlightActivityWelcome.toggle(id: Int) = findViewById<ToggleButton>(id)

    @Test
    fun appStartCopiesTheLegacyLocaleOnlyBelowVersion118() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        for ((lastVersion, copied) in listOf(117 to "de", 118 to null)) {
            // There are two passes: a last version code of 117 copies the old locale key into
            // pref_locale, and 118 leaves it unset. Each pass clears the preferences and reruns
            // the application's onCreate.
            stopKoin()
            prefs.edit().clear().putString("locale", "de").commit()
            app.getSharedPreferences("spAppState", 0).edit().putInt("lastVersionCode", lastVersion).commit()
            app.onCreate()
            assertEquals(copied, prefs.getString("pref_locale", null))
        }
        // The settings update stored the defaults.
        assertEquals(AppSettings.DEFAULTS.keys, AppSettings.DEFAULTS.keys.filter { prefs.contains(it) }.toSet())
    }

    @Test
    fun mainScreenShowsTheControllerStateAndFollowsItsBroadcasts() {
        // Dim is stored before launch, so the screen must read it at start.
        AppSettings(app).isDim = true
        val activity = launch().get()
        assertTrue(activity.toggle(R.id.dim_button).isChecked)
        assertFalse(activity.toggle(R.id.mode_button).isChecked) // shows !isMode
        assertFalse(activity.findViewById<View>(R.id.hold_button).isEnabled) // no camera permission
        // The toggles follow controller changes once the looper has run.
        activity.getFlashlightController().setMode(false)
        activity.getFlashlightController().setBlink(true)
        idle()
        assertTrue(activity.toggle(R.id.mode_button).isChecked)
        assertTrue(activity.toggle(R.id.blink_button).isChecked)
    }

    @Test
    fun powerSwitchesTheTorchAndBroadcasts202() {
        val activity = launch().get()
        val power = activity.toggle(R.id.main_button)
        press(power)
        assertTrue(torch)
        assertTrue(power.isChecked)
        // Switching the power sends a state broadcast of type 202.
        assertTrue(202 in stateTypes())
        press(power)
        assertFalse(torch)
        assertFalse(power.isChecked)
        // No flash: dialog 1 (210), and power, record and widgets stay off.
        shadowOf(cameraManager).removeCamera("0")
        // With the only camera gone, order matters: the 210 notice must come just before the 202
        // power report.
        press(power)
        assertFalse(power.isChecked || activity.getFlashlightController().isPower || FlashlightController.readLightState(app))
        assertEquals(listOf(210, 202), stateTypes().takeLast(2))
    }

    @Test
    fun holdLightsOnlyWhileHeld() {
        // Hold needs the camera permission; without it the button is disabled.
        grantCamera()
        val activity = launch().get()
        val hold = activity.findViewById<View>(R.id.hold_button)
        touch(hold, android.view.MotionEvent.ACTION_DOWN)
        assertTrue(torch)
        touch(hold, android.view.MotionEvent.ACTION_UP)
        assertFalse(torch)
        // A press the system cancels releases the same way.
        touch(hold, android.view.MotionEvent.ACTION_DOWN)
        touch(hold, android.view.MotionEvent.ACTION_CANCEL)
        assertFalse(torch)
        // The cancel also clears the pressed look.
        assertFalse(hold.isPressed)
    }

    @Test
    fun modeFlipsTheClickSoundsThatFollowTheTouchRule() {
        val activity = launch().get()
        // SoundPlayer keeps its SoundPool in a static field. The test reads it by reflection so
        // that its shadow can report which sounds were played.
        val sounds = shadowOf(SoundPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(null) as android.media.SoundPool)
        val mode = activity.toggle(R.id.mode_button)
        press(activity.toggle(R.id.main_button)) // mode on: every other button clicks
        assertTrue(sounds.wasResourcePlayed(RawIds.SOUND_BUTTON_DOWN) && sounds.wasResourcePlayed(RawIds.SOUND_BUTTON_UP))
        sounds.clearPlayed()
        press(mode) // mode on: the mode button is silent, and switches the mode off
        assertFalse(activity.getFlashlightController().isMode)
        // The toggle shows !isMode, so with mode off it reads checked.
        assertTrue(mode.isChecked)
        assertFalse(sounds.wasResourcePlayed(RawIds.SOUND_BUTTON_DOWN) || sounds.wasResourcePlayed(RawIds.SOUND_BUTTON_UP))
        press(activity.toggle(R.id.main_button)) // mode off: silent
        assertFalse(sounds.wasResourcePlayed(RawIds.SOUND_BUTTON_DOWN))
        press(mode) // mode off: only the mode button clicks
        assertTrue(sounds.wasResourcePlayed(RawIds.SOUND_BUTTON_DOWN))
    }

    @Test
    fun blinkAsksForTheNotificationPermissionThenBlinks() {
        grantCamera()
        val activity = launch().get()
        press(activity.toggle(R.id.blink_button))
        press(activity.toggle(R.id.main_button))
        // Blink with power asks first: the notification permission screen is started for a result,
        // and power stays off until that screen returns.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NotificationsPermissionRequestActivity::class.java.name, request.intent.component!!.className)
        assertFalse(activity.getFlashlightController().isPower)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        assertTrue(activity.getFlashlightController().isPower)
        assertTrue(torch)
        // Advancing one blink period turns the torch off, and the next turns it back on; two
        // looper APIs are used for the same wait.
        ShadowLooper.idleMainLooper(FlashlightController.BLINK_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertFalse(torch)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(FlashlightController.BLINK_MILLIS))
        assertTrue(torch)
    }

    @Test
    fun dimMakesTheScreenTheLightAndBackSwitchesItOff() {
        val controller = launch()
        val activity = controller.get()
        press(activity.toggle(R.id.dim_button))
        press(activity.toggle(R.id.main_button))
        val container = activity.findViewById<ViewGroup>(R.id.container)
        assertFalse(torch)
        // The container holds the light view, plus the ad banner when ads are shown, so without
        // the banner one child must remain.
        assertEquals(1, container.childCount - (if (activity.findViewById<View>(R.id.ad_banner) != null) 1 else 0))
        // 1f is the window brightness the screen light set; the -1f checked later is
        // BRIGHTNESS_OVERRIDE_NONE, restored when the light goes off.
        assertEquals(1f, activity.window.attributes.screenBrightness)
        activity.onBackPressed()
        idle()
        assertFalse(activity.getFlashlightController().isPower)
        // Back with the light on switches it off instead of closing the screen.
        assertFalse(activity.isFinishing)
        assertEquals(-1f, activity.window.attributes.screenBrightness)
    }

    @Test
    fun leavingWithTheLightOnHandsTheTorchToTheServiceInBackgroundModeOnly() {
        AppSettings(app).isBackgroundMode = true
        val controller = launch()
        press(controller.get().toggle(R.id.main_button))
        // Opening the app's own screen starts no service on that pause; only a real stop hands the
        // torch to the service.
        controller.get().startOwnActivity(Intent(app, AboutActivity::class.java))
        controller.pause().resume()
        assertNull(shadowOf(app).nextStartedService)
        controller.pause().stop()
        assertEquals(FlashlightService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(torch)

        // Back on a fresh screen switches the still-lit torch off, so the pause that follows hands
        // nothing to the service.
        val again = launch()
        again.get().onBackPressed()
        again.pause()
        idle()
        assertNull(shadowOf(app).nextStartedService)
        assertFalse(torch) // reported off through the toggle receiver
    }

    @Test
    fun serviceKeepsTheTorchInTheForegroundAndStopsWhenSwitchedOff() {
        // The service is driven by createIntent arguments alone. The first start lights the torch
        // under a foreground notification on the flashlight channel. The second start, with its
        // last argument false, turns the torch off, and the service stops itself.
        val service = org.robolectric.Robolectric.buildService(FlashlightService::class.java, FlashlightService.createIntent(app, false, true)).create().startCommand(0, 1)
        assertTrue(torch)
        assertEquals(FlashlightService.CHANNEL_ID, shadowOf(service.get()).lastForegroundNotification.channelId)
        assertTrue(app.getSystemService(android.app.NotificationManager::class.java).getNotificationChannel(FlashlightService.CHANNEL_ID) != null)
        service.withIntent(FlashlightService.createIntent(app, false, false)).startCommand(0, 2)
        assertFalse(torch)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun widgetModeAppliesItsExtrasAndReturnsTheScreenLightConfig() {
        // The widget extras turn the LED off and the screen light on, and pass a config of two
        // values separated by a bar; the first value becomes the window brightness.
        val intent = Intent(app, FlashlightActivityWelcome::class.java)
            .putExtra("widgetMode", true).putExtra("ledOn", false).putExtra("screenOn", true)
            .putExtra("screenLightConfig", "0.5|0.8")
        val activity = launch(intent).get()
        val controller = activity.getFlashlightController()
        assertTrue(controller.isPower && controller.isDim)
        assertEquals(0.5f, activity.window.attributes.screenBrightness)
        // In widget mode, the power press finishes the activity and returns the same config string
        // as its result.
        press(activity.toggle(R.id.main_button))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("0.5|0.8", shadowOf(activity).resultIntent.getStringExtra("screenLightConfig"))
    }

    @Test
    fun cameraPermissionIsAskedAndItsAnswerReachesTheController() {
        val activity = launch().get()
        // The camera permission is requested at launch without any tap, and control stays off
        // until the answer arrives.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        assertFalse(activity.getFlashlightController().isControlEnabled)
        // The answer is fed back with the request code that the activity used.
        activity.onRequestPermissionsResult(
            shadowOf(activity).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED)
        )
        assertTrue(activity.getFlashlightController().isControlEnabled)
        // The screen follows at once: hold is enabled and lights the torch.
        touch(activity.findViewById(R.id.hold_button), android.view.MotionEvent.ACTION_DOWN)
        assertTrue(torch)
    }

    @Test
    fun versionNoticeIsSentOnceForANewVersionCode() {
        val activity = launch().get()
        // Type 1 is the version notice. It is sent on the first launch, after which
        // lastVersionCode holds 120, so restoring the state again sends no second notice.
        assertEquals(listOf(1), stateTypes().filter { it == 1 })
        assertEquals(120, app.getSharedPreferences("spAppState", 0).getInt("lastVersionCode", 0))
        activity.getFlashlightController().restoreState(null)
        assertEquals(listOf(1), stateTypes().filter { it == 1 })
    }
}
