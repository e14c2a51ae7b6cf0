/*
 * Posts a daily dua notification when its broadcast fires. It first makes sure the shared
 * DBAdapter in Constant_Data is open. It then loads every row of the topic table, picks one at
 * random and shows its English name as the notification text. Tapping the notification opens
 * MainActivity. showNotification catches every exception and only logs it, so a failed query or an
 * empty table means no notification appears.
 */
package com.bridenor.islamicdua.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bridenor.islamicdua.Data.TopicData;
import com.bridenor.islamicdua.Database.DBAdapter;
import com.bridenor.islamicdua.R;
import com.bridenor.islamicdua.customComponant.Constant_Data;
import com.bridenor.islamicdua.ui.main.MainActivity;

import java.util.ArrayList;

public class Local_Notification_Receiver extends BroadcastReceiver {
    /**
     * Rebuilt by get_dua_topic on each notification and read by get_dua_randamly right after, so
     * its contents only live for one call.
     */
    private ArrayList<TopicData> topic_datas_list=new ArrayList<>();
    @Override
    public void onReceive(Context context, Intent intent) {
        // The shared adapter is created and opened lazily here, so the receiver still has a
        // database when no other code has opened it yet.
        if(Constant_Data.dbAdapter==null){
            Constant_Data.dbAdapter=new DBAdapter(context);
            Constant_Data.dbAdapter.open();
        }
        showNotification(context);
    }

    public void showNotification(Context context){
        try{
            // The list must be filled before a topic can be picked from it.
            get_dua_topic();
            String random_daily_Dua=get_dua_randamly();

            Log.e("random_daily_Dua","::::"+random_daily_Dua);
            Intent  resultIntent = new Intent(context, MainActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 100 and FLAG_UPDATE_CURRENT make repeated notifications reuse one
            // PendingIntent. FLAG_IMMUTABLE keeps the intent from being changed by other apps.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 100, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);

            String channelId = context.getString(R.string.fcm_default_channel);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(R.drawable.notification_icon_100)
                            .setContentTitle(context.getString(R.string.str_Dua_Daily_notification))
                            .setContentText(random_daily_Dua)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(resultPendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

// The notification is posted to this channel.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel whose id already exists does not reset it, so this runs safely on
            // every notification.
            notificationManager.createNotificationChannel(channel);

            // The notification id is fixed at 100, so each new daily dua replaces the previous one
            // instead of stacking.
            notificationManager.notify(100, notificationBuilder.build());

        }catch (Exception ex){
            Log.e("Exception",""+ex);
        }
    }

    /**
     * Clears the list first so repeated calls don't pile up rows. It then adds one TopicData per
     * topic row, using the topicID and en_topicName columns. Errors are logged and can leave the
     * list partly filled or empty.
     */
    private void get_dua_topic() {
        topic_datas_list = new ArrayList<>();
        try {

            String query_finalist_value= "SELECT * FROM topic";
            Log.e("sql",query_finalist_value);
            Cursor cursor = Constant_Data.dbAdapter.execQuery(query_finalist_value, null);

            if (cursor != null) {
                Log.e("cursor.getCount()",""+cursor.getCount());
                if(cursor.getCount()>0){
                    while (cursor.moveToNext()) {
                        TopicData topicData = new TopicData();
                        topicData.setTopic_id(cursor.getInt(cursor.getColumnIndex("topicID")));
                        topicData.setTopic_Name(cursor.getString(cursor.getColumnIndex("en_topicName")));
                        topic_datas_list.add(topicData);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("record_isExits", "" + e);
        }
    }
    private String get_dua_randamly(){
        String random_daily_Dua;
        // Math.random() is in [0,1), so the truncated product falls between 0 and size-1. For
        // example, with 40 topics and 0.987, 39.48 truncates to index 39. With an empty list the
        // index is 0 and the get below throws, which showNotification catches.
        int randomIndex = (int) (Math.random() * topic_datas_list.size());
        Log.e("topic_datas_list.size()","::"+topic_datas_list.size());
        random_daily_Dua=topic_datas_list.get(randomIndex).getTopic_Name();
        Log.e("topic_datas_list","::::"+topic_datas_list.get(randomIndex).getTopic_Name());

        return random_daily_Dua;
    }
}
