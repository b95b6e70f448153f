/*
 * Builds and shows an alert with the given title and message. Only the OK button calls onOk, so
 * closing the alert another way skips it.
 */
package dialogs

import android.app.Activity
import android.app.AlertDialog

/** A message with an OK button. */
class MessageDialog(private val activity: Activity, private val title: String, private val message: String) {
    fun show(onOk: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .show()
    }
}
