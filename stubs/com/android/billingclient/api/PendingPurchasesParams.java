// Stand-in for com.android.billingclient.api.PendingPurchasesParams (Google Play Billing 8).
package com.android.billingclient.api;

public class PendingPurchasesParams {
    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            // Builds without enableOneTimeProducts having been called, where the real builder
            // throws.
            return new PendingPurchasesParams();
        }
    }
}
