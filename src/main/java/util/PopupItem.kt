/*
 * Pairs an icon resource with a title resource for one popup row.
 */
package util

class PopupItem(val iconRes: Int, val titleRes: Int)
