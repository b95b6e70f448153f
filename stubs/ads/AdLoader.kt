// Stand-in for the ad network's banner and interstitial loader. No ads are fetched: the banner is
// a plain view labelled as an ad, with a button for the remove-ads action, and there is never an
// interstitial to show.
package ads

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import common.R
import monetization.AdConfig

class AdLoader(
    private val activity: Activity,
    listener: Any?,
    private val label: String,
    adConfig: AdConfig,
    adSettings: AdSettings,
    private val showRemoveAction: Boolean,
    private val container: ViewGroup,
    adUnitId: String?
) : AdController {
    private var onRemoveAds: Runnable? = null
    private var banner: ViewGroup? = null

    fun setOnRemoveAds(runnable: Runnable) {
        onRemoveAds = runnable
    }

    fun start() {
        container.removeAllViews()
        banner = LinearLayout(activity).apply {
            addView(TextView(activity).apply { text = label })
            if (showRemoveAction) {
                addView(Button(activity).apply {
                    setText(R.string.remove_ads)
                    setOnClickListener { onRemoveAds?.run() }
                })
            }
        }
        container.addView(banner)
    }

    fun resume() {}

    fun pause() {}

    fun destroy() {
        banner?.let { container.removeView(it) }
        banner = null
    }

    override fun showAd(callback: FullScreenContentCallback) {
        callback.onAdFailedToShowFullScreenContent(AdError(3, "No ad to show", "stand-in"))
    }
}
