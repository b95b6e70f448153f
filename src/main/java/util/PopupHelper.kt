package util

import android.app.Activity

object PopupHelper {
    /** Closes the system options menu, so that it and the popup are not open together. */
    fun prepare(activity: Activity) {
        activity.closeOptionsMenu()
    }

    fun density(activity: Activity): Float = activity.resources.displayMetrics.density
}
