package screenlight

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lorvonix.flashlight.FlashlightController
import common.R

/**
 * The screen light of the main screen: a white view over the container at the window brightness
 * of screen light parameter 1 (white level: parameter 2). Also shows and hides the ad banner.
 */
class ScreenLightHelper(
    private val controller: FlashlightController,
    private val activity: Activity,
    container: View
) {
    private val container = container as ViewGroup
    private var lightView: View? = null
    private var adsVisible = true

    fun start() {
        setLightOn(controller.isPower && controller.isDim)
    }

    fun resume() {
        if (lightView != null) setBrightness(controller.getScreenLightParam1())
    }

    fun pause() {
        setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
    }

    fun release() {
        setLightOn(false)
    }

    /** Nothing changes when the light already is as asked (onStart syncs it, then start does). */
    fun setLightOn(on: Boolean) {
        if (on == (lightView != null)) return
        lightView?.let { container.removeView(it) }
        lightView = null
        if (on) {
            val level = (controller.getScreenLightParam2().coerceIn(0f, 1f) * 255).toInt()
            lightView = View(activity).apply { setBackgroundColor(Color.rgb(level, level, level)) }
            container.addView(lightView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBrightness(controller.getScreenLightParam1())
        } else {
            setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
        }
    }

    /** Switching dim off while the power is on leaves no screen light behind. */
    fun handleStateChange(controller: FlashlightController, type: Int) {
        if ((type == 202 || type == 206) && lightView != null && !(controller.isPower && controller.isDim)) {
            setLightOn(false)
        }
    }

    fun showBanner() {
        if (adsVisible) activity.findViewById<View>(R.id.ad_banner)?.visibility = View.VISIBLE
    }

    fun hideBanner() {
        activity.findViewById<View>(R.id.ad_banner)?.visibility = View.GONE
    }

    fun setAdsVisible(visible: Boolean) {
        adsVisible = visible
        if (visible) showBanner() else hideBanner()
    }

    private fun setBrightness(value: Float) {
        val attributes = activity.window.attributes
        attributes.screenBrightness = value
        activity.window.attributes = attributes
    }
}
