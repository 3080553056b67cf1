/*
 * Loads one template ad from the TTAdSdk, renders it, and keeps each rendered view in the
 * inherited ads list so that showAd can place it in a container. loadAd records the AdItem, sizes
 * the slot to the screen width and starts the request. Its callback registers the dislike dialog
 * and expressListener on each ad and then renders it. expressListener turns render results into
 * onLoadSuccess or onLoadFailed, and passes clicks and impressions, tagged with the recorded
 * AdItem, to eventListener. release destroys the ads of the last loaded list.
 */
package app.ad.express

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import ad.manager.AdViewHolder
import app.ads.adapter.dialog.DislikeDialog
import app.ads.model.AdItem
import app.ads.model.StubAdLoader
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class ExpressAdLoader : StubAdLoader() {
    private var adNative: TTAdNative? = null
    private var expressAds: List<TTNativeExpressAd>? = null
    @JvmField var container: ViewGroup? = null
    /**
     * The item of the latest loadAd call, which every click and show event reports.
     */
    private var adInfo: AdItem? = null

    /**
     * Starts an asynchronous load and always returns true. The real result arrives later through
     * onLoadSuccess or onLoadFailed.
     */
    override fun loadAd(item: AdItem?): Boolean {
        this.adInfo = item
        // A null item leaves the code id null.
        val slotBuilder = AdSlot.Builder()
            .setCodeId(item?.codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        // Width in dp is the screen width minus 16 dp on each side. For example, 1080 px at
        // density 3.0 gives 360 - 32 = 328 dp.
        val widthDp: Float = displayMetrics.widthPixels / displayMetrics.density - 16 * 2
        val adSlot = slotBuilder.setExpressViewAcceptedSize(widthDp, 0f).build()
        // A new native loader is created on every call, from the same context used for the screen
        // size.
        adNative = TTAdSdk.getAdManager().createAdNative(context)
        adNative?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                onLoadFailed(message ?: "Loading failed Unknown reason")
            }

            override fun onNativeExpressAdLoad(adList: MutableList<TTNativeExpressAd>) {
                // Every ad in the list gets the same setup and renders on its own, so each one can
                // add a view and report success.
                adList.forEach { expressAd ->
                    expressAd.run {
                        // Keeps the loaded list so release() can destroy every ad.
                        expressAds = adList
                        val words = filterWords
                        val ctx = context
                        // The dislike dialog is attached only when the ad has filter words and a
                        // context is available.
                        if (words != null && words.isNotEmpty() && ctx != null) {
                            val dislikeDialog = DislikeDialog(ctx, words)
                            dislikeDialog.wordListener = FeedDislikeHandler(this@ExpressAdLoader)
                            setDislikeDialog(dislikeDialog)
                        }
                        // One listener object serves every ad, so all of them report the same
                        // adInfo.
                        setExpressInteractionListener(expressListener)
                        // Success is reported only after rendering, from onRenderSuccess. A render
                        // failure reports a load failure.
                        render()
                    }
                }
            }
        })
        return true
    }

    /**
     * Replaces the parent's children with the most recently rendered ad view. With no rendered
     * ads, the parent keeps its views but is still recorded.
     */
    override fun showAd(parent: ViewGroup) {
        if (ads.size > 0) {
            parent.removeAllViews()
            val view = ads[ads.size - 1].view
            parent.addView(view)
        }
        // The container is recorded after the views are swapped and before the parent class runs
        // its own showAd.
        this.container = parent
        super.showAd(parent)
    }

    private val expressListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
            eventListener?.onAdClick(adInfo, view)
        }

        override fun onAdShow(view: View?, type: Int) {
            eventListener?.onAdShow(adInfo, view)
        }

        override fun onRenderFail(view: View?, message: String?, code: Int) {
            onLoadFailed(message ?: "Rendering failed Unknown reason")
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            val holder = AdViewHolder()
            holder.view = view
            // Each successful render appends one view, and showAd shows the last one added.
            ads.add(holder)
            onLoadSuccess(this@ExpressAdLoader)
        }
    }

    override fun release() {
        // Only the ads from the most recent load callback are destroyed. The views in ads and the
        // recorded container stay as they are.
        expressAds?.forEach { ad ->
            ad.destroy()
        }
    }

}
