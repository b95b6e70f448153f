/*
 * Base screen that binds the flashlight controller, shows purchase buttons and keeps them in step
 * with purchase state. onCreate binds the controller, fills adViews through setupAdViews, then
 * registers stateReceiver. The receiver passes lists of purchase keys to refreshAdViews, which
 * hides each purchased key's view and switches between the pending and all-purchased panels.
 * removeAds starts a purchase and may show a menu dialog. The receiver registered in onCreate is
 * unregistered in onDestroy, so the two must stay paired.
 */
package app.flashlight.menu

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.common.DrawableIds
import app.common.LayoutIds
import app.common.StringIds
import app.common.ViewIds
import com.lorvonix.flashlight.FlashlightController
import com.lorvonix.flashlight.FlashlightLiteApplication
import menu.MenuDialogs
import monetization.AdConfig

abstract class FlashlightBaseActivity : FlashlightActivity() {

    protected lateinit var flashlightLiteController: FlashlightController
    /**
     * Maps a purchase key to its button. setupAdViews fills it with the single "remove_ads" entry
     * and refreshAdViews reads it, so it is null until onCreate has run setupAdViews.
     */
    protected var adViews: MutableMap<String, View>? = null
        private set

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.lorvonix.flashlight.intent.action.STATE_CHANGED") {
                // An intent with no "type" extra reads as -1 and is ignored; only type 101 with a
                // list payload reaches refreshAdViews.
                val type = intent.getIntExtra("type", -1)
                if (type == 101) {
                    val data = intent.getSerializableExtra("obj")
                    if (data is ArrayList<*>) {
                        refreshAdViews(data as ArrayList<String?>)
                    }
                }
            }
        }
    }

    /**
     * Every key in list must be non-null and present in adViews, or the !! lookups throw. An empty
     * list leaves allHidden true, so the all-purchased panels are shown.
     */
    private fun refreshAdViews(list: ArrayList<String?>) {
        lifecycleScope.launchWhenCreated {
            var allHidden = true
            for (item in list) {
                if (flashlightLiteController.getFlag(item!!)) {
                    adViews!![item]!!.visibility = View.GONE
                } else {
                    adViews!![item]!!.visibility = View.VISIBLE
                    allHidden = false
                }
            }
            if (allHidden) {
                findViewById<View>(ViewIds.pendingPurchases).visibility = View.GONE
                findViewById<View>(ViewIds.allPurchased).visibility = View.VISIBLE
                findViewById<View>(ViewIds.allPurchasedInfo).visibility = View.VISIBLE
            } else {
                findViewById<View>(ViewIds.pendingPurchases).visibility = View.VISIBLE
                findViewById<View>(ViewIds.allPurchased).visibility = View.GONE
                findViewById<View>(ViewIds.allPurchasedInfo).visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val app = applicationContext as FlashlightLiteApplication
        // The controller is bound first because setupAdViews and removeAds both read it.
        flashlightLiteController = app.bindFlashlightController(this, null)

        titleResId = StringIds.shortcut
        layoutResId = LayoutIds.shortcut
        iconResId = DrawableIds.shortcut
        super.onCreate(savedInstanceState)

        setupAdViews()
        ContextCompat.registerReceiver(
            this,
            stateReceiver,
            IntentFilter("com.lorvonix.flashlight.intent.action.STATE_CHANGED"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onCreateDialog(id: Int): Dialog {
        // Falls back to the platform dialog when MenuDialogs returns null for the id.
        return MenuDialogs.createDialog(this, id) ?: super.onCreateDialog(id)
    }

    protected fun setupAdViews() {
        adViews = mutableMapOf()
        var allHidden = true
        val removeAdsView = findViewById<Button>(ViewIds.removeAds)
        adViews!!["remove_ads"] = removeAdsView
        // allHidden starts true and is cleared only when remove_ads is not purchased. Unlike
        // refreshAdViews, this path never sets pendingPurchases to visible, so it stays as the
        // layout sets it.
        lifecycleScope.launchWhenCreated {
            if (flashlightLiteController.getFlag("remove_ads")) {
                removeAdsView.visibility = View.GONE
            } else {
                allHidden = false
            }
            if (allHidden) {
                findViewById<View>(ViewIds.pendingPurchases).visibility = View.GONE
                findViewById<View>(ViewIds.allPurchased).visibility = View.VISIBLE
                findViewById<View>(ViewIds.allPurchasedInfo).visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        unregisterReceiver(stateReceiver)
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }

    fun removeAds(view: View?) {
        // launchWhenStarted holds the purchase until the activity is at least started. Dialog 2 is
        // shown only when purchase returns false and the ad provider is Google Play.
        lifecycleScope.launchWhenStarted {
            if (!flashlightLiteController.purchase(this@FlashlightBaseActivity, "remove_ads") && AdConfig.provider == AdConfig.Provider.GOOGLE_PLAY) {
                MenuDialogs.showDialog(this@FlashlightBaseActivity, 2) {}
            }
        }
    }
}
