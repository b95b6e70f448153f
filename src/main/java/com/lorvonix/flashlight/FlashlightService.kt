package com.lorvonix.flashlight

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import common.R

/**
 * Keeps the torch on while no screen of the app is shown (its channel is made at start by
 * StartupManager); stops when the light is switched off.
 */
class FlashlightService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(
            NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.light_on_notification))
                .build()
        )
        val asked = intent?.getBooleanExtra(EXTRA_ON, false) ?: false
        // A torch that cannot be lit leaves the light off.
        val on = FlashlightController.setTorchMode(this, asked) && asked
        // A hand-off from the app records the state through its own broadcast.
        if (intent?.getBooleanExtra(EXTRA_FROM_WIDGET, false) == true || !on) {
            FlashlightController.recordLightState(this, on)
        }
        if (!on) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
        return START_NOT_STICKY
    }

    companion object {
        const val CHANNEL_ID = "flashlight"
        private const val NOTIFICATION_ID = 1
        private const val EXTRA_FROM_WIDGET = "fromWidget"
        private const val EXTRA_ON = "on"

        fun createIntent(context: Context, fromWidget: Boolean, on: Boolean): Intent =
            Intent(context, FlashlightService::class.java)
                .putExtra(EXTRA_FROM_WIDGET, fromWidget)
                .putExtra(EXTRA_ON, on)
    }
}
