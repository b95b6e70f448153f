/*
 * Adapter for popup menu rows that fills each row's TextView with its item's title and a left-hand
 * icon.
 */
package util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/** Rows of a popup menu: each shows its item's icon and title. */
class PopupAdapter(activity: Activity, layout: Int, items: Array<PopupItem>) :
    ArrayAdapter<PopupItem>(activity, layout, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The layout passed in must have a TextView as its root view, or this cast throws.
        val row = super.getView(position, convertView, parent) as TextView
        val item = getItem(position)!!
        row.setText(item.titleRes)
        row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0)
        return row
    }
}
