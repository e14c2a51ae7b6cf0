// Stand-in for com.google.android.libraries.places.api.Places (Places SDK): holds the API key once
// initialized.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        if (key == null) throw new NullPointerException("API Key must not be null.");
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    /** The library hands back a client for direct requests; the app keeps none, so nothing is returned. */
    public static void createClient(Context context) {
        if (!isInitialized()) throw new IllegalStateException("Places must be initialized first.");
    }
}
