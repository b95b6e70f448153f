package migration

import android.content.Context

/**
 * Reads the version code recorded at the last version check (the "lastVersionCode" record that
 * FlashlightVersionedNotifier keeps in "spAppState").
 */
class VersionChecker(private val context: Context) {
    /** (migration needed, last recorded version code); needed when that code is below the installed one. */
    fun check(): Pair<Boolean, Long> {
        val last = context.getSharedPreferences("spAppState", Context.MODE_PRIVATE).getInt("lastVersionCode", 0)
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        return Pair(last < installed, last.toLong())
    }
}
