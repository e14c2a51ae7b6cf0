package com.bridenor.islamicdua.utils

import android.os.Bundle
import com.applovin.mediation.AppLovinExtras
import com.applovin.mediation.ApplovinAdapter
import com.google.android.gms.ads.AdRequest

class AppMediation {

    companion object {
        const val TAG = "AppMediation"

        /**
         * Adds AppLovin extras that start its ads muted, before the same builder is returned (the
         * caller builds the request at once).
         */
        fun setAppLovinAddNetworkExtrasBundle(adRequestBuilder: AdRequest.Builder): AdRequest.Builder {
            try {
                val extras: Bundle = AppLovinExtras.Builder()
                    .setMuteAudio(true)
                    .build()
                adRequestBuilder.addNetworkExtrasBundle(ApplovinAdapter::class.java, extras)
            } catch (e: Exception) {
                AppLog.e("$TAG setAppLovinAddNetworkExtrasBundle  $e")
            }
            return adRequestBuilder
        }

    }

}
