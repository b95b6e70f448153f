/*
 * Opens the store app's details page for a package through a market URI view intent.
 */
package utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

object AppStoreLauncher {
    /** The store page of the package. */
    fun open(activity: Activity, packageName: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
    }
}
