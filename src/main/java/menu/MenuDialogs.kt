/*
 * Maps a menu dialog id to a message dialog with a single OK button and shows it. An optional
 * callback runs once the dialog is dismissed.
 */
package menu

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import common.R

/** Dialogs of the menu: 1 the flashlight is not available (broadcast 210), 2 purchase not available. */
object MenuDialogs {
    fun createDialog(activity: Activity, id: Int): Dialog? {
        // Any id other than 1 or 2 returns null. showDialog then shows nothing, and onClose never
        // runs.
        val message = when (id) {
            1 -> R.string.flashlight_not_available
            2 -> R.string.purchase_not_available
            else -> return null
        }
        return AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    fun showDialog(activity: Activity, id: Int) = showDialog(activity, id, null)

    fun showDialog(activity: Activity, id: Int, onClose: (() -> Unit)?) {
        val dialog = createDialog(activity, id) ?: return
        dialog.setOnDismissListener { onClose?.invoke() }
        dialog.show()
    }
}
