/*
 * Support screen with a support panel and a problem-report panel, at most one of which is expanded
 * at a time. Expanding a panel collapses the others through collapseOtherPanels. The expanded
 * panel's view id is saved with the instance state and expanded again once the recreated window
 * gains focus. The send button checks the report text, asks for confirmation in a dialog and then
 * hands the text to ReportMailer. Subclasses add panels by overriding collapseOtherPanels,
 * expandedPanelId and initExpandListeners together.
 */
package com.lorvonix.flashlight.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorvonix.tools.ui.ExpandablePanel
import app.common.DrawableIds
import app.common.LayoutIds
import app.common.StringIds
import app.common.ViewIds
import dialogs.MessageDialog
import app.flashlight.menu.FlashlightActivity
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import usecase.CheckPermission
import utils.ReportMailer

abstract class ProblemReportBaseActivity : FlashlightActivity(), AndroidScopeComponent {
    /**
     * View id restored from saved state and waiting for window focus; 0 means there is nothing to
     * expand.
     */
    private var panelIdToExpand: Int = 0

    /**
     * The support panel is checked first, so if both were expanded its id is returned; 0 means
     * none is expanded.
     */
    protected open val expandedPanelId: Int
        get() {
            if (findViewById<ExpandablePanel>(ViewIds.supportPanel).isExpanded()) {
                return ViewIds.supportPanel
            } else if (findViewById<ExpandablePanel>(ViewIds.problemReportPanel).isExpanded()) {
                return ViewIds.problemReportPanel
            }

            return 0
        }

    private fun bindReportLabels() {
        findViewById<TextView>(ViewIds.firstLabel)
            .text = getString(StringIds.firstLabelText)
        findViewById<TextView>(ViewIds.secondLabel)
            .text = getString(StringIds.secondLabelText)
        // The format text takes the problem report title as its argument.
        findViewById<TextView>(ViewIds.formattedLabel)
            .text = String.format(
            getString(StringIds.formattedLabelText),
            getString(StringIds.problemReportTitle)
        )
    }

    fun btnSendProblemReportClick(v: View) {
        val reportTextView =
            findViewById<EditText>(ViewIds.problemReportText)
        val reportText = reportTextView.text.toString()
        // Trimming every character up to a space drops whitespace and control characters, so input
        // of only spaces and newlines counts as empty.
        if (reportText.trim { it <= ' ' }.isEmpty()) {
            val dialog = MessageDialog(
                this,
                getString(StringIds.problemReportTitle),
                getString(StringIds.emptyReportMessage),
            )

            // The callback moves focus back to the report field so the user can type the missing
            // text.
            dialog.show { reportTextView.requestFocus() }
        } else {
            val dialog = MessageDialog(
                this,
                getString(StringIds.problemReportTitle),
                getString(StringIds.sendReportConfirmation),
            )

            dialog.show {
                // The field is read again inside the callback, so the text sent is the one present
                // when the dialog confirms, not the one checked above.
                ReportMailer.send(this, reportTextView.text.toString(), getString(
                        StringIds.problemReportTitle,
                    ), null, null)
            }
        }
    }

    protected open fun collapseOtherPanels(currentPanel: ExpandablePanel) {
        val panel1 =
            findViewById<ExpandablePanel>(ViewIds.supportPanel)
        // Compared by identity, so every panel except the one that just expanded is collapsed.
        if (panel1 !== currentPanel) panel1.collapse()

        val panel2 =
            findViewById<ExpandablePanel>(ViewIds.problemReportPanel)
        if (panel2 !== currentPanel) panel2.collapse()
    }

    protected open fun initExpandListeners() {
        val panel1 =
            findViewById<ExpandablePanel>(ViewIds.supportPanel)
        panel1.setOnExpandListener(object : ExpandablePanel.OnExpandListener {
            override fun onCollapse(
                handle: View,
                content: View
            ) {
            }

            override fun onExpand(
                handle: View,
                content: View
            ) {
                collapseOtherPanels(panel1)
            }
        })

        val panel2 =
            findViewById<ExpandablePanel>(ViewIds.problemReportPanel)
        panel2.setOnExpandListener(object : ExpandablePanel.OnExpandListener {
            override fun onCollapse(
                handle: View,
                content: View
            ) {
            }

            override fun onExpand(
                handle: View,
                content: View
            ) {
                // Focus goes to the report field as soon as its panel opens.
                findViewById<View>(ViewIds.problemReportText)
                    .requestFocus()
                collapseOtherPanels(panel2)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title, layout and icon ids are set before super.onCreate runs.
        titleResId = StringIds.supportTitle
        layoutResId = LayoutIds.supportActivity
        iconResId = DrawableIds.supportIcon

        super.onCreate(savedInstanceState)

        // Both helpers look up views, so they run only after super.onCreate.
        bindReportLabels()
        initExpandListeners()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Only remembered here; the expansion itself waits for onWindowFocusChanged.
        panelIdToExpand = savedInstanceState.getInt(EXPANDED_PANEL_KEY)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves 0 when no panel is expanded, which onWindowFocusChanged treats as nothing to do.
        outState.putInt(EXPANDED_PANEL_KEY, expandedPanelId)
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Reset to 0 after expanding so later focus changes do not reopen a panel the user has
        // closed.
        if (hasFocus && panelIdToExpand != 0) {
            val expandablePanel = findViewById<ExpandablePanel>(
                panelIdToExpand,
            )
            expandablePanel.expand()
            panelIdToExpand = 0
        }
    }

    override val scope: Scope by activityScope()

    private val checkPermission: CheckPermission by inject {
        parametersOf(this)
    }

    companion object {
        /**
         * Bundle key for the expanded panel's view id.
         */
        private const val EXPANDED_PANEL_KEY =
            "expandedPanelResId"
    }
}
