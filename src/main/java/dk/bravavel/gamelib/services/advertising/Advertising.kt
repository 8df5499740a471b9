package dk.bravavel.gamelib.services.advertising

import android.app.Activity
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import java.util.Random

/**
 * Sets up the ads SDK with the app id and makes the banner and interstitial ads; every id is a
 * string resource.
 */
class Advertising(val activity: Activity, appId: Int, private val testDevices: Int, private val bannerId: Int,
                  rewardedId: Int, interstitialId: Int) {

    init {
        MobileAds.initialize(activity, activity.getString(appId))
    }

    val interstitial = Interstitial(activity.getString(interstitialId))

    fun createBannerAd(adSize: AdSize): AdView {
        val adView = AdView(activity)
        // Callers lay their views out above the banner by its id.
        adView.id = View.generateViewId()
        adView.setAdSize(adSize)
        adView.setAdUnitId(activity.getString(bannerId))
        adView.loadAd(createRequest())
        return adView
    }

    private fun createRequest(): AdRequest {
        return AdRequest.Builder().addTestDevice(activity.getString(testDevices)).build()
    }

    inner class Interstitial(unitId: String) {
        private val ad = InterstitialAd(activity)
        private var onClosed: (() -> Unit)? = null

        init {
            ad.setAdUnitId(unitId)
            ad.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    onClosed?.invoke()
                    onClosed = null
                    ad.loadAd(createRequest())
                }
            })
            ad.loadAd(createRequest())
        }

        /**
         * Shows the ad with the given percent chance when one is loaded and runs onClosed once it is
         * closed; when no ad is shown, onClosed runs at once.
         */
        fun showInterstial(percent: Int, onClosed: () -> Unit) {
            if (ad.isLoaded && Random().nextInt(100) < percent) {
                this.onClosed = onClosed
                ad.show()
            } else {
                onClosed()
            }
        }
    }
}
