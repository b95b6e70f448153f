/*
 * Drives SupportLiteActivity under Robolectric to check its three expandable panels, the
 * problem-report flow and the store link. Each test builds the activity from the shared controller
 * and acts on it through view clicks or the activity's click handlers. Results are read from the
 * shadow of the newest AlertDialog or from the next activity the application started. The panel
 * test also recreates the activity and checks that the open panel comes back once the window has
 * focus.
 */
package com.lorvonix.flashlight

import android.app.AlertDialog
import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.common.StringIds
import app.common.ViewIds
import com.lorvonix.flashlight.ui.SupportLiteActivity
import com.lorvonix.tools.ui.ExpandablePanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SupportTest : AppTest() {
    /**
     * The order matters: the first test walks this list forward and then back.
     */
    private val panels = listOf(ViewIds.supportPanel, ViewIds.problemReportPanel, ViewIds.supportLitePanel)
    /**
     * JUnit makes a new test instance per method, so each test gets its own controller; recreate()
     * in the panel test reuses it.
     */
    private val screen = Robolectric.buildActivity(SupportLiteActivity::class.java)

    /**
     * Returns the ids of the expanded panels in list order, or an empty list when all are closed.
     */
    private fun expanded(activity: SupportLiteActivity) = panels.filter { activity.findViewById<ExpandablePanel>(it).isExpanded() }

    /**
     * The first child of the panel is treated as its handle.
     */
    private fun tapHandle(activity: SupportLiteActivity, panel: Int) {
        (activity.findViewById<ExpandablePanel>(panel) as ViewGroup).getChildAt(0).performClick()
    }

    private fun sendReport(activity: SupportLiteActivity, text: String): AlertDialog {
        activity.findViewById<EditText>(ViewIds.problemReportText).setText(text)
        // The report text field is passed as the clicked view, and the outcome is read from the
        // dialog the handler shows.
        activity.btnSendProblemReportClick(activity.findViewById(ViewIds.problemReportText))
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test
    fun onePanelIsOpenAtATimeAndComesBackAfterRecreation() {
        val activity = screen.setup().get()
        assertEquals("Write your report under \"Problem report\" and send it.", activity.findViewById<TextView>(ViewIds.formattedLabel).text)
        // Taps support, problem report, support lite, problem report, support, so each panel opens
        // while another is open, in both directions, and exactly one stays expanded after each
        // tap.
        for (panel in panels + panels.reversed().drop(1)) {
            tapHandle(activity, panel)
            assertEquals(listOf(panel), expanded(activity))
        }
        // Support is open after the loop; these two taps leave problem report as the panel to
        // restore.
        tapHandle(activity, ViewIds.supportPanel)
        tapHandle(activity, ViewIds.problemReportPanel)
        val recreated = screen.recreate().get()
        // The restored panel is checked only after window focus is given by hand.
        recreated.onWindowFocusChanged(true)
        assertEquals(listOf(ViewIds.problemReportPanel), expanded(recreated))
    }

    @Test
    fun aBlankReportShowsTheMessageAndSendsNothing() {
        val activity = screen.setup().get()
        // Spaces, a newline and a tab only, so the text counts as blank.
        val dialog = sendReport(activity, " \n\t")
        assertEquals(app.getString(StringIds.emptyReportMessage), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aReportIsMailedOnlyAfterTheConfirmation() {
        val activity = screen.setup().get()
        val dialog = sendReport(activity, "The light stays off")
        assertEquals(app.getString(StringIds.sendReportConfirmation), shadowOf(dialog).message)
        assertNull(shadowOf(app).nextStartedActivity)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The started intent carries the mail intent in EXTRA_INTENT, as a chooser does.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("The light stays off", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(app.getString(StringIds.problemReportTitle), mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun downloadOpensTheFullVersionInTheStore() {
        val activity = screen.setup().get()
        activity.btnDownloadFullVersionClick(null)
        // Only the end of the store link, the package id, is checked.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("id=com.lorvonix.flashlight"))
    }
}
