// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads): keeps the request
// configuration; initialization completes at once (reported on the main thread).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /**
     * The context is ignored and nothing is set up, unlike the library; the listener only gets an
     * empty status on the main thread.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
