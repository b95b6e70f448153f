package app.flashlight.menu

import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * Base of the app's screens. Subclasses set titleResId, layoutResId and iconResId before
 * super.onCreate; a value of 0 leaves that part as it is.
 */
abstract class FlashlightActivity : ComponentActivity() {
    protected var titleResId = 0
    protected var layoutResId = 0
    protected var iconResId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (layoutResId != 0) setContentView(layoutResId)
        if (titleResId != 0) setTitle(titleResId)
        if (iconResId != 0) {
            actionBar?.setDisplayShowHomeEnabled(true)
            actionBar?.setIcon(iconResId)
        }
    }
}
