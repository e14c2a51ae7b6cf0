/*
 * Debounces clicks: onClick forwards to the subclass's onSafeClick only when more than 1.5 seconds
 * of elapsedRealtime have passed since this listener last forwarded one.
 */
package com.bridenor.islamicdua.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1500L; // 1.5 seconds
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // The comparison is strict and dropped clicks don't move lastClickTime: after a click
        // forwarded at 10000 ms, a click at 11500 is dropped and one at 11600 passes.
        if ((currentTime - lastClickTime) > MIN_CLICK_INTERVAL) {
            lastClickTime = currentTime;
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
