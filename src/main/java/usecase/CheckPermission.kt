package usecase

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import arrow.core.Either
import errors.Failure
import permissions.PermissionRequestCode

/**
 * Tells whether a permission is granted. When it is not, asks for it; the answer then comes to
 * the activity's onRequestPermissionsResult.
 */
class CheckPermission(private val activity: Activity) {
    fun execute(permission: String, callback: (Either<Failure, Boolean>) -> Unit) {
        val granted = ContextCompat.checkSelfPermission(activity, permission) ==
            PackageManager.PERMISSION_GRANTED
        if (!granted) {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), PermissionRequestCode.CAMERA.code)
        }
        callback(Either.Right(granted))
    }
}
