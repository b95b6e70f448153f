package dialogs

import android.app.Activity
import android.app.Dialog

/** Dialogs of the main screen's own; the menu's come from MenuDialogs. */
class DialogManager(private var activity: Activity) {
    fun createDialog(activity: Activity, id: Int): Dialog? = null

    fun attach(activity: Activity) {
        this.activity = activity
    }
}
