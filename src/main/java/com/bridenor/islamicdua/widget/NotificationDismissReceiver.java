package com.bridenor.islamicdua.widget;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridenor.islamicdua.customComponant.Constant_Data;

/**
 * Delete intent of the prayer notification: stops the adhan that is still playing and cancels
 * the notification id given in the extra "NOTIFICATION_ID".
 */
public class NotificationDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Constant_Data.notification_ringtone != null) {
            if (Constant_Data.notification_ringtone.isPlaying()) {
                Constant_Data.notification_ringtone.stop();
            }
            Constant_Data.notification_ringtone = null;
        }
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", -1);
        if (notificationId != -1) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }
}
