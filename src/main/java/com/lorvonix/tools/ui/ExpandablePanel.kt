package com.lorvonix.tools.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A vertical panel whose first child is the handle and whose second is the content. A tap on the
 * handle expands or collapses the content; the listener hears of each change.
 */
class ExpandablePanel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnExpandListener {
        fun onExpand(handle: View, content: View)
        fun onCollapse(handle: View, content: View)
    }

    private var listener: OnExpandListener? = null
    private val handle: View get() = getChildAt(0)
    private val content: View get() = getChildAt(1)

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        content.visibility = View.GONE
        handle.setOnClickListener { if (isExpanded()) collapse() else expand() }
    }

    fun isExpanded() = content.visibility == View.VISIBLE

    fun expand() {
        if (isExpanded()) return
        content.visibility = View.VISIBLE
        listener?.onExpand(handle, content)
    }

    fun collapse() {
        if (!isExpanded()) return
        content.visibility = View.GONE
        listener?.onCollapse(handle, content)
    }

    fun setOnExpandListener(listener: OnExpandListener) {
        this.listener = listener
    }
}
