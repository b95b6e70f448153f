package com.lorvonix.flashlight

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import app.common.WidgetUpdater
import prefs.AppSettings

/**
 * Receives the toggle broadcast: from the app, which reports the light it leaves behind, or from
 * a widget tap, which asks for a light state.
 */
abstract class ToggleReceiverBase : BroadcastReceiver() {
    /** The screen opened when a tap needs it (the screen is the light). */
    protected abstract fun createLaunchIntent(context: Context, intent: Intent): Intent

    override fun onReceive(context: Context, intent: Intent) {
        val on = intent.getBooleanExtra(EXTRA_ON, false)
        val controller = (context.applicationContext as FlashlightLiteApplication).controller
        if (intent.getBooleanExtra(EXTRA_FROM_APP, false)) {
            when {
                // Kept on by the service.
                on -> FlashlightController.recordLightState(context, true)
                controller != null -> controller.setLightOn(false)
                else -> {
                    FlashlightController.setTorchMode(context, false)
                    FlashlightController.recordLightState(context, false)
                }
            }
        } else if (on && AppSettings(context).isDim) {
            context.startActivity(
                createLaunchIntent(context, intent)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("widgetMode", true)
                    .putExtra("screenOn", true)
            )
        } else {
            controller?.setLightOn(on)
            ContextCompat.startForegroundService(context, FlashlightService.createIntent(context, true, on))
        }
    }

    companion object {
        const val ACTION_TOGGLE = "com.lorvonix.flashlight.intent.action.TOGGLE"
        private const val EXTRA_ON = "on"
        private const val EXTRA_FROM_APP = "fromApp"

        /** A new process has no light on: the record is cleared and the widgets show it. */
        fun init(app: Application) {
            FlashlightController.recordLightState(app, false)
        }

        fun createIntent(context: Context, on: Boolean, fromApp: Boolean): Intent =
            Intent(ACTION_TOGGLE)
                .setPackage(context.packageName)
                .putExtra(EXTRA_ON, on)
                .putExtra(EXTRA_FROM_APP, fromApp)

        fun update(context: Context) {
            WidgetUpdater(context.applicationContext as Application).updateWidgets()
        }
    }
}
