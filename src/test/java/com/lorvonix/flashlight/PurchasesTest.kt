/*
 * Tests purchases under the test billing. While nothing is paid, the remove-ads buttons end in the
 * purchase-not-available dialog and the banner stays. Once a product is owned, restoring the state
 * removes the banner and switches the shortcut panels. Purchase events wait for the consent
 * request on resume.
 */
package com.lorvonix.flashlight

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.common.ViewIds
import app.flashlight.menu.ShortcutActivity
import billing.BillingManager
import common.R
import consent.ConsentManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PurchasesTest : AppTest() {
    private val billing get() = GlobalContext.get().get<BillingManager>()

    /**
     * Dialog 2 is the alert whose message is purchase_not_available.
     */
    private fun assertDialog2() = assertEquals(
        app.getString(R.string.purchase_not_available),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message
    )

    @Test
    fun unpaidTheBannerShowsAndRemovingAdsEndsInDialog2() {
        val main = launch().get()
        val banner = main.findViewById<ViewGroup>(R.id.ad_banner)
        // The remove button is the second child of the banner's first child.
        val remove = (banner.getChildAt(0) as ViewGroup).getChildAt(1) as Button
        remove.performClick()
        idle()
        assertDialog2()
        val shortcut = Robolectric.buildActivity(ShortcutActivity::class.java).setup().get()
        shortcut.findViewById<View>(ViewIds.removeAds).performClick()
        idle()
        assertDialog2()
        runBlocking { main.getFlashlightController().restoreState() } // broadcast 101
        idle()
        // Restoring the state sends 103 and 101; with nothing owned, the panels and the banner
        // stay as they were.
        assertTrue(103 in stateTypes())
        assertTrue(101 in stateTypes())
        assertEquals(View.VISIBLE, shortcut.findViewById<View>(ViewIds.removeAds).visibility)
        assertEquals(View.GONE, shortcut.findViewById<View>(ViewIds.allPurchased).visibility)
        assertTrue(main.findViewById<ViewGroup>(R.id.ad_banner).childCount > 0)
    }

    @Test
    fun anOwnedProductRemovesTheBannerAndSwitchesThePanelsOn101() {
        val main = launch().get()
        val shortcut = Robolectric.buildActivity(ShortcutActivity::class.java).setup().get()
        // The owned product takes effect through restoreState and the broadcasts it sends.
        billing.markOwnedForTest("remove_ads")
        runBlocking { main.getFlashlightController().restoreState() }
        idle()
        assertNull(main.findViewById(R.id.ad_banner))
        assertEquals(View.GONE, shortcut.findViewById<View>(ViewIds.removeAds).visibility)
        assertEquals(View.GONE, shortcut.findViewById<View>(ViewIds.pendingPurchases).visibility)
        assertEquals(View.VISIBLE, shortcut.findViewById<View>(ViewIds.allPurchased).visibility)
    }

    @Test
    fun consentIsAskedOnResumeAndPurchaseEventsWaitForIt() {
        val main = launch()
        val consent = GlobalContext.get().get<ConsentManager>()
        // Launching resumes the screen once, which asks for consent once.
        assertEquals(1, consent.requests)
        main.pause()
        billing.markOwnedForTest("remove_ads")
        // While the screen is paused, the owned purchase shows no thanks toast; the toast appears
        // only after the next resume and its consent request.
        assertEquals(0, ShadowToast.shownToastCount())
        main.resume()
        assertEquals(2, consent.requests)
        assertEquals(app.getString(R.string.purchase_thanks), ShadowToast.getTextOfLatestToast())
    }
}
