/*
 * Below API 33 there is no runtime notification permission, so the screen finishes at once with
 * RESULT_OK. From 33 on it launches the system request and finishes with the answer.
 */
package com.lorvonix.flashlight.permission.notifications

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/** Asks for the notification permission and finishes with RESULT_OK when it is granted. */
class NotificationsPermissionRequestActivity : ComponentActivity() {
    private val request = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        setResult(if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance stops here so that the request is not launched a second time. The
        // callback registered above still receives the answer.
        if (savedInstanceState != null) return
        if (Build.VERSION.SDK_INT >= 33) {
            request.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, NotificationsPermissionRequestActivity::class.java)
    }
}
