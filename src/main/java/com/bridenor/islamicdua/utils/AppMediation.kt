/*
 * Adds AppLovin network extras with muted audio to an AdMob AdRequest.Builder and returns that
 * same builder. The mutation runs in a Dispatchers.Main.immediate coroutine. When called on the
 * main thread, the block runs before the return. On any other thread it is queued and may run
 * after the caller builds the request.
 */
package com.bridenor.islamicdua.utils

import android.os.Bundle
import com.applovin.mediation.AppLovinExtras
import com.applovin.mediation.ApplovinAdapter
import com.google.android.gms.ads.AdRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppMediation {

    companion object {
        const val TAG = "AppMediation"

        fun setAppLovinAddNetworkExtrasBundle(adRequestBuilder: AdRequest.Builder): AdRequest.Builder {
            try {
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    val extras: Bundle = AppLovinExtras.Builder()
                        .setMuteAudio(true)
                        .build()
                    adRequestBuilder.addNetworkExtrasBundle(ApplovinAdapter::class.java, extras)
                }
            } catch (e: Exception) {
                // Only failures while launching reach this catch; errors inside the block do not.
                AppLog.e("$TAG setAppLovinAddNetworkExtrasBundle  $e")
            }
            return adRequestBuilder
        }

    }

}
