/*
 * Lite support screen that adds a third panel to the base support screen and a button that opens
 * the store page for the full version. The extra panel joins the one-expanded-at-a-time behavior
 * through three overrides, each calling the base version first.
 */
package com.lorvonix.flashlight.ui

import android.view.View
import com.lorvonix.tools.ui.ExpandablePanel
import app.common.ViewIds
import utils.AppStoreLauncher

class SupportLiteActivity : ProblemReportBaseActivity() {
    fun btnDownloadFullVersionClick(v: View?) {
        try {
            // Any exception from opening the store is caught and ignored, so the click then does
            // nothing.
            AppStoreLauncher.open(this, "com.lorvonix.flashlight")
        } catch (ignored: Exception) {
        }
    }

    override fun collapseOtherPanels(currentPanel: ExpandablePanel) {
        super.collapseOtherPanels(currentPanel)

        val panel =
            findViewById<ExpandablePanel>(ViewIds.supportLitePanel)
        // Also collapsed when either base panel expands.
        if (panel !== currentPanel) panel.collapse()
    }

    // The lite panel is saved too, so its expanded state survives a rotation.
    override val expandedPanelId: Int
        get() {
            val id = super.expandedPanelId
            // The base panels win; the lite panel is reported only when neither of them is
            // expanded.
            if (id == 0 && findViewById<ExpandablePanel>(ViewIds.supportLitePanel).isExpanded()) {
                return ViewIds.supportLitePanel
            }

            return id
        }

    override fun initExpandListeners() {
        super.initExpandListeners()

        val panel =
            findViewById<ExpandablePanel>(ViewIds.supportLitePanel)
        panel.setOnExpandListener(object : ExpandablePanel.OnExpandListener {
            override fun onCollapse(
                handle: View,
                content: View
            ) {
            }

            override fun onExpand(
                handle: View,
                content: View
            ) {
                // Opening the lite panel collapses both base panels.
                collapseOtherPanels(panel)
            }
        })
    }
}
