package dialogs

import android.app.Activity
import android.app.Dialog

/** Dialogs of the main screen's own; the menu's come from MenuDialogs. */
class DialogManager(activity: Activity) {
    fun createDialog(activity: Activity, id: Int): Dialog? = null

    /** Nothing to show again on a new start: there are no dialogs of its own. */
    fun attach(activity: Activity) {}
}
