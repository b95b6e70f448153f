/*
 * Gives the app's Robolectric tests a shared setup: camera "0" with a flash is registered before
 * each test. Helpers launch the main activity, send touches and grant the camera permission.
 * Others read the torch state and the types of the state broadcasts sent so far. Each touch drains
 * the main looper, so posted work has run before the test checks.
 */
package com.lorvonix.flashlight

import android.Manifest
import android.content.Intent
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.lorvonix.flashlight.ui.FlashlightActivityWelcome
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics

/** Base of the app's tests: the real application under Robolectric, with a camera that has a flash. */
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication() as FlashlightLiteApplication
    val cameraManager get() = app.getSystemService(CameraManager::class.java)

    /**
     * Runs for each test instance, so every test starts with one flash camera; tests that need
     * none remove it.
     */
    init {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java))
            .addCamera("0", characteristics)
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * A camera whose torch was never set reads as off.
     */
    val torch get() = shadowOf(cameraManager).getTorchMode("0") ?: false

    fun grantCamera() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

    fun launch(intent: Intent? = null): ActivityController<FlashlightActivityWelcome> =
        Robolectric.buildActivity(FlashlightActivityWelcome::class.java, intent).setup()

    fun touch(view: View, action: Int) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        idle()
    }

    fun press(view: View) {
        // A click needs the down and then the up, each followed by idling.
        touch(view, MotionEvent.ACTION_DOWN)
        touch(view, MotionEvent.ACTION_UP)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The types of the STATE_CHANGED broadcasts sent so far. */
    fun stateTypes() = shadowOf(app).broadcastIntents
        .filter { it.action == "com.lorvonix.flashlight.intent.action.STATE_CHANGED" && it.`package` == app.packageName }
        .map { it.getIntExtra("type", -1) }
}
