/*
 * Holds a menu action: a plain-text ACTION_SEND whose subject is the app name and whose text ends
 * with the running package name, wrapped in a chooser.
 */
package util

import android.content.Context
import android.content.Intent
import common.R

object MenuActions {
    /** Shares the app's store link through a chooser. */
    fun shareApp(context: Context) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
            .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.packageName)
        context.startActivity(Intent.createChooser(send, context.getString(app.common.StringIds.share)))
    }
}
