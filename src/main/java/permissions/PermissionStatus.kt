/*
 * Pairs a permission name with whether it is granted.
 */
package permissions

data class PermissionStatus(val permission: String, val isGranted: Boolean)
