/*
 * Registers the notification channel that the flashlight service's notifications use, keyed by its
 * CHANNEL_ID, with low importance and the channel_name string as its visible name.
 */
package startup

import android.app.Application
import android.app.NotificationManager
import android.os.Build
import app.common.NotificationChannels
import com.lorvonix.flashlight.FlashlightService
import common.R

/** Work done once when the process starts. */
class StartupManager {
    companion object {
        fun init(app: Application) {
            // Notification channels exist only from API 26, so on older versions init does
            // nothing.
            if (Build.VERSION.SDK_INT >= 26) {
                app.getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannels.create(
                        FlashlightService.CHANNEL_ID,
                        app.getString(R.string.channel_name),
                        NotificationManager.IMPORTANCE_LOW
                    )
                )
            }
        }
    }
}
