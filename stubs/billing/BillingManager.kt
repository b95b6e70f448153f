// Stand-in for the billing service (Play Billing). There is no store here: nothing is owned and a
// purchase always fails. Only a test may mark a product owned (markOwnedForTest).
package billing

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

class BillingManager(private val context: Context) {
    private val owned = mutableSetOf<String>()
    private val listeners = mutableListOf<(String) -> Unit>()

    suspend fun isPurchased(sku: String): Boolean = sku in owned

    /** The purchase flow of the store; without a store it ends unpaid. */
    suspend fun purchase(activity: Activity, sku: String): Boolean = false

    fun addPurchaseListener(listener: (String) -> Unit) {
        listeners += listener
    }

    fun removePurchaseListener(listener: (String) -> Unit) {
        listeners -= listener
    }

    /** For tests only: the store reports the product as bought. */
    fun markOwnedForTest(sku: String) {
        owned += sku
        listeners.toList().forEach { it(sku) }
    }

    /** Whether the notification permission still has to be asked for (Android 13 and later). */
    fun needsPermission(): Boolean = Build.VERSION.SDK_INT >= 33 &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
        PackageManager.PERMISSION_GRANTED
}
