package usecase

import permissions.PermissionRequestCode

/** The answer to a permission request, as onRequestPermissionsResult gives it. */
class PermissionResult(
    val code: PermissionRequestCode,
    val permissions: List<String>,
    val results: List<Int>
)
