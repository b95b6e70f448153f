package usecase

import android.content.pm.PackageManager
import arrow.core.Either
import errors.Failure
import permissions.PermissionStatus

/** Turns a permission answer into the status of each permission asked for. */
class HandlePermissionResult {
    fun execute(result: PermissionResult, callback: (Either<Failure, Set<PermissionStatus>>) -> Unit) {
        val statuses = result.permissions.zip(result.results) { permission, grant ->
            PermissionStatus(permission, grant == PackageManager.PERMISSION_GRANTED)
        }
        callback(Either.Right(statuses.toSet()))
    }
}
