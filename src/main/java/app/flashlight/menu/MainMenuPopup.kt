/*
 * Anchored drop-down menu of eight entries that opens other screens, sometimes after a full-screen
 * ad. show sizes the popup and shows it under the anchor view. Clicks come back through
 * onItemClick, which maps the row index to a screen and then dismisses the popup. Most screen
 * launches go through runWithAd, which waits for an ad to close or fail when ads are enabled and a
 * controller is set. Subclasses supply the target, help and shortcut screens, and may replace the
 * settings screen.
 */
package app.flashlight.menu

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow
import app.common.DrawableIds
import app.common.StringIds
import ads.AdController
import com.lorvonix.flashlight.ui.AboutActivity
import com.lorvonix.flashlight.ui.InstructionsActivity
import com.lorvonix.flashlight.ui.FlashlightBaseActivity
import com.lorvonix.flashlight.ui.TranslationsActivity
import com.lorvonix.flashlight.ui.settings.FlashlightLiteSettingsActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import util.MenuActions
import util.PopupAdapter
import util.PopupHelper
import util.PopupItem

abstract class MainMenuPopup(
    private val activity: Activity,
    private val mAnchorView: View
) : AdapterView.OnItemClickListener {

    companion object

    /**
     * Row order here is the index order that onItemClick switches on, so adding or moving an entry
     * needs a matching change there.
     */
    private val items = arrayOf(
        PopupItem(DrawableIds.about, StringIds.about),
        PopupItem(DrawableIds.shortcut, StringIds.shortcut),
        PopupItem(DrawableIds.help, StringIds.help),
        PopupItem(DrawableIds.share, StringIds.share),
        PopupItem(DrawableIds.instructions, StringIds.instructions),
        PopupItem(DrawableIds.target, StringIds.target),
        PopupItem(DrawableIds.translations, StringIds.translations),
        PopupItem(DrawableIds.settings, StringIds.settings)
    )
    private val popup = ListPopupWindow(activity)
    private val adapter = PopupAdapter(activity, android.R.layout.simple_list_item_1, items)
    /**
     * Both start unset, so runWithAd runs actions at once until setAdsEnabled(true) and
     * setAdController have been called.
     */
    private var adsEnabled = false
    private var adController: AdController? = null

    init {
        popup.setAdapter(adapter)
        popup.isModal = true
        popup.setOnItemClickListener(this)
    }

    protected abstract fun getTargetActivity(): Class<*>
    protected abstract fun getHelpActivity(): Class<*>
    protected abstract fun getShortcutActivity(): Class<*>
    protected open fun getSettingsActivity(): Class<*> = FlashlightLiteSettingsActivity::class.java

    fun setAdController(controller: AdController?) {
        adController = controller
    }

    fun setAdsEnabled(enabled: Boolean) {
        adsEnabled = enabled
    }

    fun show() {
        PopupHelper.prepare(activity)
        val scale = PopupHelper.density(activity)
        // Width follows the anchor, and the offset is -8 density units, for example -16 px at
        // density 2.0.
        popup.width = mAnchorView.width
        popup.verticalOffset = (-8 * scale).toInt()
        popup.anchorView = mAnchorView
        popup.show()
        // The list view exists only after popup.show, so the key listener is attached afterwards.
        // Releasing the Menu key closes the popup.
        popup.listView!!.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
                popup.dismiss()
                true
            } else {
                false
            }
        }
    }

    override fun onItemClick(adapterView: AdapterView<*>?, v: View, index: Int, id: Long) {
        // Throws ClassCastException unless the popup belongs to a FlashlightBaseActivity.
        val context = v.context as FlashlightBaseActivity
        when (index) {
            0 -> runWithAd { context.startOwnActivity(Intent(context, AboutActivity::class.java)) }
            1 -> runWithAd { context.startOwnActivity(Intent(context, getShortcutActivity())) }
            2 -> runWithAd { context.startOwnActivity(Intent(context, getHelpActivity())) }
            // Share and target open without an ad; target uses startActivity rather than
            // startOwnActivity.
            3 -> MenuActions.shareApp(v.context)
            4 -> runWithAd { context.startOwnActivity(Intent(context, InstructionsActivity::class.java)) }
            5 -> context.startActivity(Intent(context, getTargetActivity()))
            6 -> runWithAd { context.startOwnActivity(Intent(context, TranslationsActivity::class.java)) }
            7 -> runWithAd { context.startOwnActivity(Intent(context, getSettingsActivity())) }
        }
        // The popup closes right away, while actions wrapped in runWithAd may run later, once the
        // ad is gone.
        popup.dismiss()
    }

    /**
     * Runs action after the ad closes or fails to show, or straight away when ads are off or no
     * controller has been set.
     */
    private fun runWithAd(action: () -> Unit) {
        if (adsEnabled && adController != null) {
            adController!!.showAd(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    action()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    action()
                }
            })
        } else {
            action()
        }
    }
}
