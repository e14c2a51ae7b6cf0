// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdRequest {
    /**
     * Held but never read, so the extras reach no adapter, unlike the real SDK, which hands each
     * bundle to the named adapter.
     */
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /** True when the MD5 of the device's ANDROID_ID (upper-case hex) is among the configured test device ids. */
    public boolean isTestDevice(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) return false;
            byte[] md5 = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            String hashed = String.format("%032x", new BigInteger(1, md5)).toUpperCase(Locale.ROOT);
            return MobileAds.getRequestConfiguration().getTestDeviceIds().contains(hashed);
        } catch (Exception e) {
            return false;
        }
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashMap<>(networkExtras));
        }
    }
}
