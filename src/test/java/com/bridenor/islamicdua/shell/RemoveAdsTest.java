/*
 * Tests the remove-ads bottom sheet. The sheet opens from a counter of app opens compared with a
 * remote frequency. Purchase and restore both end in the "canceled" alert, because no purchase
 * completes in the test environment. Both helpers idle first, because the sheet and its alerts
 * appear after the triggering call returns. Once ads are flagged as removed, the counter is set to
 * -1 and the sheet no longer opens.
 */
package com.bridenor.islamicdua.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.InAppBilling.AppPurchase;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.SharedPreference;
import com.bridenor.islamicdua.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The remove-ads sheet, reached by counting app opens, and the unpaid store. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    private static DialogFragment sheet(MainActivity main) {
        AppRunner.idle(500);
        // The fragment is found by its tag, so this returns null when the sheet is not showing.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("InAppPurchaseBottomFragment");
    }

    /**
     * Clicks a button on the sheet and returns the message of the alert that follows it.
     */
    private static String clickAndReadAlert(DialogFragment sheet, int id) {
        sheet.requireView().findViewById(id).performClick();
        AppRunner.idle(500);
        Dialog alert = ShadowDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void sheetShowsPriceAndPurchaseAndRestoreEndUnpaid() {
        // A preset counter of 7 makes the app show the sheet on start.
        SharedPreference.getInstance(RuntimeEnvironment.getApplication()).putInt("purchase_popup_counter", 7);
        MainActivity main = (MainActivity) AppRunner.startApp();
        DialogFragment sheet = sheet(main);
        assertEquals("$1.99", ((TextView) sheet.requireView().findViewById(R.id.txtLifetimePrice)).getText().toString());
        String cancelled = main.getString(R.string.str_purchase_canceled);
        assertEquals(cancelled, clickAndReadAlert(sheet, R.id.txtPurchase));

        // The sheet is opened again by hand, because the purchase attempt ended the first one.
        AppPurchase.Companion.openInAppPurchaseBottomFragment(main);
        assertEquals(cancelled, clickAndReadAlert(sheet(main), R.id.txtRestore));
        // No purchase or restore succeeded, so the flag stays false.
        assertFalse(SharedPreference.getInstance(main).getBoolean("Ad_Remove_Count", false));
    }

    @Test
    public void sheetOpensWhenOpensPassTheFrequencyAndNeverOnceAdsAreRemoved() {
        MainActivity main = (MainActivity) AppRunner.startApp();
        SharedPreference prefs = SharedPreference.getInstance(main);
        // Traced with a frequency of 3: the counter is 2 after start, the first increment gives 3
        // without a sheet, and the second increment passes 3 and opens it.
        assertEquals(2, prefs.getInt("purchase_popup_counter", 0));
        prefs.putString("android_in_app_purchase_popup", "3");
        AppPurchase.Companion.setPurchasePopUpCounter(main);
        AppPurchase.Companion.checkInAppPurchaseBottomFragment(main);
        assertNull(sheet(main));
        AppPurchase.Companion.setPurchasePopUpCounter(main);
        AppPurchase.Companion.checkInAppPurchaseBottomFragment(main);
        DialogFragment opened = sheet(main);
        assertNotNull(opened);
        opened.dismiss();
        // Opening the sheet resets the counter to 1.
        assertEquals(1, prefs.getInt("purchase_popup_counter", 0));

        prefs.putBoolean("Ad_Remove_Count", true);
        prefs.putInt("purchase_popup_counter", 9);
        AppPurchase.Companion.setPurchasePopUpCounter(main);
        AppPurchase.Companion.checkInAppPurchaseBottomFragment(main);
        assertNull(sheet(main));
        // With ads removed, a counter of 9 becomes -1 instead of opening the sheet.
        assertEquals(-1, prefs.getInt("purchase_popup_counter", 0));
    }
}
