package ads

import com.google.android.gms.ads.FullScreenContentCallback

/** Shows a full-screen ad; the callback tells when it is closed or could not be shown. */
interface AdController {
    fun showAd(callback: FullScreenContentCallback)
}
