/*
 * Each purchase that the billing manager reports becomes a thanks-toast event added to the pending
 * queue. The queue is drained into uiEvents only while the last lifecycle event was Started. The
 * listener is added at construction and removed in onCleared.
 */
package monetization

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import billing.BillingManager
import common.R

/**
 * Turns completed purchases into UI events. Events are held back while the screen is stopped and
 * delivered once it is started again.
 */
class PurchaseViewModel(private val billingManager: BillingManager) : ViewModel() {
    fun interface Handler {
        fun handle(activity: Activity, payload: Any?)
    }

    class UiEvent(val payload: Any?, val handler: Handler?)

    private val events = MutableLiveData<UiEvent?>()
    val uiEvents: LiveData<UiEvent?> = events

    private val pending = ArrayDeque<UiEvent>()
    private var started = false

    private val purchaseListener: (String) -> Unit = { sku -> post(UiEvent(sku, thanks)) }

    init {
        billingManager.addPurchaseListener(purchaseListener)
    }

    fun onLifecycleEvent(event: PurchaseEvent) {
        started = event == PurchaseEvent.Started
        // Setting events.value must happen on the main thread, so both post and onLifecycleEvent
        // need to be called there.
        while (started && pending.isNotEmpty()) events.value = pending.removeFirst()
    }

    private fun post(event: UiEvent) {
        pending.addLast(event)
        // Replays the current state, so a started screen gets the event at once and a stopped one
        // keeps it queued.
        onLifecycleEvent(if (started) PurchaseEvent.Started else PurchaseEvent.Stopped)
    }

    override fun onCleared() {
        billingManager.removePurchaseListener(purchaseListener)
    }

    private companion object {
        val thanks = Handler { activity, _ ->
            Toast.makeText(activity, R.string.purchase_thanks, Toast.LENGTH_LONG).show()
        }
    }
}
