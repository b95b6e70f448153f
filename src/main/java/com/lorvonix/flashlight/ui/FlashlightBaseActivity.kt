/*
 * Base screen that binds the app's flashlight controller, decides on each pause whether the light
 * is handed to a foreground service or reported off, and ties the camera permission to whether the
 * controller accepts control. onCreate reads the launch extras and binds the controller. onStart
 * binds it again, refreshes the toggle receivers and checks the camera permission. onStop releases
 * it unless in widget mode. Flags set by onBackPressed and startOwnActivity are read and then
 * cleared by the pause logic, and permission checks and results go through Koin-injected use cases
 * created in the activity's scope.
 */
package com.lorvonix.flashlight.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import app.flashlight.menu.FlashlightActivity
import androidx.core.content.ContextCompat
import com.lorvonix.flashlight.FlashlightController
import com.lorvonix.flashlight.FlashlightLiteApplication
import com.lorvonix.flashlight.FlashlightService
import com.lorvonix.flashlight.ToggleReceiverBase
import errors.Failure
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import permissions.PermissionRequestCode
import permissions.PermissionStatus
import usecase.CheckPermission
import usecase.HandlePermissionResult
import usecase.PermissionResult

abstract class FlashlightBaseActivity : FlashlightActivity(), AndroidScopeComponent {
    /**
     * Set by startOwnActivity so the next pause is not treated as leaving the app, and cleared at
     * the end of updateTorchOnPause.
     */
    private var launchingOwnActivity = false
    /**
     * Set by onBackPressed and read by the next pause, which resets it to false.
     */
    private var backPressed = false
    protected var isKeepLightOn = false
    protected var isWidgetMode = false
    private var isWidgetSetupMode = false
    protected var isLedOn = false
    protected lateinit var flashlightLiteController: FlashlightController
    /**
     * Launch extras kept by readIntentExtras; null when the activity was started without extras,
     * and then the LED state is not applied.
     */
    protected var intentExtras: Bundle? = null

    /**
     * Returns the controller bound in onCreate or onStart; calling it before onCreate throws
     * because the lateinit field is still unset.
     */
    fun getFlashlightController(): FlashlightController = flashlightLiteController

    // Keeps the light on through the service when leaving in background mode,
    // otherwise reports the light as off to the receivers.
    private fun updateTorchOnPause() {
        when {
            // Example: background mode on, light on, and the user leaves with Home, so there is no
            // back press, own launch or rotation; the service is started and the receivers are
            // told the light is on.
            !launchingOwnActivity && flashlightLiteController.isBackgroundModeEnabled() && flashlightLiteController.isLightOn() && !backPressed && !isRecreating -> {
                ContextCompat.startForegroundService(
                    this,
                    FlashlightService.createIntent(
                        this, false, true
                    )
                )
                sendBroadcast(
                    ToggleReceiverBase.createIntent(
                        this, true, true
                    )
                )
            }
            // Because && binds tighter than ||, this is three alternatives: leaving normally while
            // the light or background mode is off, leaving by back with isKeepLightOn set, or
            // widget mode under the first case's conditions or after back. Each requires not
            // recreating, so a rotation sends nothing.
            !launchingOwnActivity && !backPressed && !isRecreating && (!flashlightLiteController.isLightOn() || !flashlightLiteController
                    .isBackgroundModeEnabled()) || backPressed && isKeepLightOn && !isRecreating || isWidgetMode && !launchingOwnActivity && !isRecreating && (!flashlightLiteController.isLightOn() || !flashlightLiteController
                    .isBackgroundModeEnabled() || backPressed) -> sendBroadcast(
                ToggleReceiverBase.createIntent(
                    this, false, true
                )
            )
        }

        // Both flags are one-shot: they are reset after every pause so the next pause starts
        // clean.
        backPressed = false
        launchingOwnActivity = false
    }

    /**
     * A non-zero changingConfigurations means the activity is being destroyed for a configuration
     * change such as rotation, which the pause logic skips.
     */
    private val isRecreating: Boolean
        get() = changingConfigurations != 0

    /**
     * Missing keys default to false; with no extras the three flags keep their current values.
     */
    protected open fun readIntentExtras() {
        intentExtras = intent.extras

        val extras = intentExtras
        if (extras != null) {
            isWidgetMode = extras.getBoolean("widgetMode", false)
            isWidgetSetupMode = extras.getBoolean("widgetSetupMode", false)
            isLedOn = extras.getBoolean("ledOn", false)
        }
    }

    /**
     * Only called from onCreate after the controller is bound, since the lateinit field would
     * throw before that.
     */
    protected open fun applyLedOnState() {
        flashlightLiteController.setLedOn(isLedOn)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Recorded after super so that updateTorchOnPause, in the following onPause, sees that the
        // user left by back.
        backPressed = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras must be read first because the controller is bound with them.
        readIntentExtras()
        flashlightLiteController =
            (applicationContext as FlashlightLiteApplication).bindFlashlightController(
                this, intentExtras
            )

        // The LED state is applied only when extras exist, so a plain launch leaves the
        // controller's LED setting alone.
        if (intentExtras != null) applyLedOnState()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        updateTorchOnPause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val permissionResult = buildPermissionResult(permissions, grantResults, requestCode)
        handlePermissionResult.execute(permissionResult) {
            // A failure goes to applyPermissionState; a set of statuses goes to
            // checkCameraPermission, which looks only at the camera entry.
            it.fold({ f -> applyPermissionState(f) }, { set -> checkCameraPermission(set) })
        }
    }

    protected override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after onStart in the lifecycle, so the controller rebound there receives the saved
        // light state.
        flashlightLiteController.setLightOn(savedInstanceState.getBoolean("lightState"))
        isWidgetMode = savedInstanceState.getBoolean("widgetMode")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("lightState", flashlightLiteController.isLightOn())
        outState.putBoolean("widgetMode", isWidgetMode)
    }
    override fun onStart() {
        // Bound again on every start because onStop releases the controller outside widget mode.
        flashlightLiteController =
            (applicationContext as FlashlightLiteApplication).bindFlashlightController(
                this, intentExtras
            )
        ToggleReceiverBase.update(this)
        super.onStart()
        // Checked on every start, so control is enabled or disabled again if the permission
        // changed while the screen was stopped.
        requestCameraPermission()
    }

    override fun onStop() {
        // In widget mode the controller is not released here, so it stays bound after the screen
        // stops.
        if (!isWidgetMode) {
            flashlightLiteController.release()
        }
        super.onStop()
    }

    fun startOwnActivity(intent: Intent, alternative: Boolean = false) {
        // Marks this as in-app navigation, so the pause that follows takes neither the service
        // hand-off nor the normal off report.
        launchingOwnActivity = true
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
        // new one; alternative also suppresses the transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        if (alternative) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
        startActivity(intent)
    }

    private fun buildPermissionResult(
        permissions: Array<String>, grantResults: IntArray, requestCode: Int
    ): PermissionResult {
        val permission = permissions.asList()
        val result = grantResults.map { it }
        // fromCode must know the request code; for an unknown one it yields null and the !! throws
        // NullPointerException.
        return PermissionResult(
            PermissionRequestCode.fromCode(requestCode)!!,
            permission,
            result
        )
    }

    /**
     * Activity-bound Koin scope required by AndroidScopeComponent.
     */
    override val scope: Scope by activityScope()

    /**
     * Each use case is created with this activity as its parameter.
     */
    private val checkPermission: CheckPermission by inject {
        parametersOf(
            this,
        )
    }

    private val handlePermissionResult: HandlePermissionResult by inject {
        parametersOf(
            this,
        )
    }

    private fun requestCameraPermission() {
        checkPermission.execute(Manifest.permission.CAMERA) {
            it.fold({ f -> applyPermissionState(f) }, { granted -> setCameraPermissionGranted(granted) })
        }
    }

    private fun applyPermissionState(state: Failure) {
        throw NullPointerException()
    }

    /**
     * Only CAMERA entries matter. With none, the control state is unchanged, and with duplicates
     * the last one wins.
     */
    private fun checkCameraPermission(state: Set<PermissionStatus>) {
        for (status in state) {
            if (status.permission == Manifest.permission.CAMERA) {
                setCameraPermissionGranted(status.isGranted)
            }
        }
    }

    private fun setCameraPermissionGranted(granted: Boolean) {
        // Without the camera permission the controller is told that control is disabled.
        flashlightLiteController.isControlEnabled = granted
    }
}
