/*
 * Adds an empty banner container to the attached screen when the remove_ads product is not owned,
 * and hands that container to the callback given in attach. attach must come before load, which
 * does nothing otherwise. The companion finds the container by its R.id.ad_banner id or creates
 * it, and can remove it.
 */
package screenlight

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.lorvonix.flashlight.FlashlightController
import common.R
import kotlinx.coroutines.launch

/** Places the ad banner's container on the main screen unless ads were bought away. */
class AdBannerController(private val controller: FlashlightController) {
    private var activity: ComponentActivity? = null
    private var onContainer: ((ViewGroup) -> Unit)? = null

    fun attach(activity: ComponentActivity, onContainer: (ViewGroup) -> Unit) {
        this.activity = activity
        this.onContainer = onContainer
    }

    fun load() {
        val activity = activity ?: return
        activity.lifecycleScope.launch {
            // The ownership check is a suspend call. It therefore runs in the activity's lifecycle
            // scope and is cancelled when the activity is destroyed.
            if (!controller.isPurchased("remove_ads")) onContainer?.invoke(createContainer(null, activity))
        }
    }

    companion object {
        fun removeBanner(activity: Activity) {
            val banner = activity.findViewById<ViewGroup>(R.id.ad_banner) ?: return
            (banner.parent as ViewGroup).removeView(banner)
        }

        /** The banner's container, added at the bottom of parent (the light container if null). */
        fun createContainer(parent: ViewGroup?, activity: Activity): ViewGroup {
            // Reusing an existing container keeps repeated loads from adding more than one banner.
            activity.findViewById<ViewGroup>(R.id.ad_banner)?.let { return it }
            val banner = FrameLayout(activity).apply { id = R.id.ad_banner }
            (parent ?: activity.findViewById(R.id.container)).addView(
                banner,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
                )
            )
            return banner
        }
    }
}
