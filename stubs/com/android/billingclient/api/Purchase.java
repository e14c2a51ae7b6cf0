// Stand-in for com.android.billingclient.api.Purchase (Google Play Billing): read from its signed
// JSON: "productIds" (or "productId"), "purchaseToken", "acknowledged" and "purchaseState"
// (0 purchased, 2 pending, anything else unspecified).
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final List<String> products = new ArrayList<>();
    private final String purchaseToken;
    private final int purchaseState;
    /**
     * Mutable here so the stub's acknowledgePurchase can flip it on owned purchases; a real
     * Purchase only reports what its JSON says.
     */
    boolean acknowledged;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) products.add(ids.getString(i));
        } else if (json.has("productId")) {
            products.add(json.getString("productId"));
        }
        purchaseToken = json.optString("purchaseToken");
        acknowledged = json.optBoolean("acknowledged", false);
        int state = json.optInt("purchaseState", -1);
        purchaseState = state == 0 ? PurchaseState.PURCHASED : state == 2 ? PurchaseState.PENDING : PurchaseState.UNSPECIFIED_STATE;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
