/*
 * Drives the remove-ads purchase through the running app. A purchase is put in the billing
 * client's static owned list, the app is started until the purchase sheet shows, and the sheet's
 * Purchase button is tapped. setUp makes a fresh RSA key pair for each test and stores its public
 * half as the app's key. A purchase signed with that pair's private key is acknowledged and
 * removes ads; one signed with another key grants nothing. tearDown empties the owned list so no
 * purchase carries into the next test.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.InAppBilling.Security;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.bridenor.islamicdua.utils.AppAdmob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Base64;

/**
 * Paid: a purchase the store owns (set here, in the billing package) is bought from the
 * sheet; it counts only when signed with the key the app holds. The test key is generated here.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsPaidTest {
    /**
     * The purchase data that both the signature and the Purchase are built from; acknowledged
     * starts false so the test can see the app change it.
     */
    private static final String JSON = "{\"productId\":\"com.bridenor.islamicdua.removeads\","
            + "\"purchaseToken\":\"token-1\",\"purchaseState\":0,\"acknowledged\":false}";

    private KeyPair appKey;

    @Before
    public void setUp() throws Exception {
        // A new 2048-bit pair for each test; the public key's standard X.509 encoding,
        // Base64-encoded, goes into the field the app's check reads.
        appKey = newKey();
        Constant_Data.base_public_key = Base64.getEncoder().encodeToString(appKey.getPublic().getEncoded());
    }

    @After
    public void tearDown() {
        // owned is static, so without this the purchase would still be owned in later tests.
        BillingClient.owned.clear();
        Constant_Data.base_public_key = "";
    }

    private static KeyPair newKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static String sign(PrivateKey key) throws Exception {
        // Signs the exact UTF-8 bytes of JSON, so the signature matches only this text.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(JSON.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** Starts the app on the open that brings the sheet up and taps Purchase on it. */
    private static MainActivity buyFromSheet(Purchase purchase) {
        BillingClient.owned.add(purchase);
        SharedPreference.getInstance(RuntimeEnvironment.getApplication()).putInt("purchase_popup_counter", 7);
        MainActivity main = (MainActivity) AppRunner.startApp();
        // findFragmentByTag returns null when the sheet was not shown, so a start that skips the
        // sheet fails here with an exception.
        main.getSupportFragmentManager().findFragmentByTag("InAppPurchaseBottomFragment")
                .requireView().findViewById(R.id.txtPurchase).performClick();
        // Gives the main looper one second to run the work that the tap posts.
        AppRunner.idle(1000);
        return main;
    }

    @Test
    public void signedPurchaseIsAcknowledgedAndRemovesAds() throws Exception {
        Purchase purchase = new Purchase(JSON, sign(appKey.getPrivate()));
        MainActivity main = buyFromSheet(purchase);
        // The screen bought on had its banner.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.adContainerView)).getChildCount());

        assertTrue(purchase.isAcknowledged());
        assertTrue(SharedPreference.getInstance(main).getBoolean("Ad_Remove_Count", false));
        // Follows the activity the app starts after the purchase; assertNotSame shows it is a new
        // screen, not the one the purchase was made on.
        Activity again = AppRunner.follow(main, 10);
        assertNotSame(main, again);
        LinearLayout banner = again.findViewById(R.id.adContainerView);
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
        // Once the purchase is granted, the interstitial timer check returns false.
        assertFalse(AppAdmob.Companion.checkInterstitialAdTimer(again, (MainActivity) again));
    }

    @Test
    public void purchaseSignedWithAnotherKeyOrCheckedWithTheAppsEmptyKeyGrantsNothing() throws Exception {
        // Signed with an unrelated fresh key, so the check against the app's public key fails and
        // nothing is acknowledged or stored.
        Purchase purchase = new Purchase(JSON, sign(newKey().getPrivate()));
        MainActivity main = buyFromSheet(purchase);
        assertFalse(purchase.isAcknowledged());
        assertFalse(SharedPreference.getInstance(main).getBoolean("Ad_Remove_Count", false));
        assertFalse(Security.verifyPurchase("", JSON, sign(appKey.getPrivate())));
    }
}
