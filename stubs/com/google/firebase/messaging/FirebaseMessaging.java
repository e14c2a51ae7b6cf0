// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging): keeps the
// subscribed topics, refusing a name FCM refuses; deliver() plays the server's part and hands a
// message to the app's service.
package com.google.firebase.messaging;

import android.app.AppComponentFactory;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FirebaseMessaging {
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String TOPIC_PREFIX = "/topics/";
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }

    /**
     * Hands the message to the service the manifest declares for MESSAGING_EVENT, on the calling
     * thread. A topic message reaches it only when that topic is subscribed. Returns whether the
     * message was delivered.
     */
    public static boolean deliver(Context context, RemoteMessage message) throws Exception {
        String from = message.getFrom();
        if (from != null && from.startsWith(TOPIC_PREFIX)) {
            synchronized (instance.topics) {
                if (!instance.topics.contains(from.substring(TOPIC_PREFIX.length()))) return false;
            }
        }
        Intent intent = new Intent(MESSAGING_EVENT)
                .setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) return false;
        FirebaseMessagingService service = (FirebaseMessagingService) new AppComponentFactory()
                .instantiateService(context.getClassLoader(), services.get(0).serviceInfo.name, intent);
        service.attach(context.getApplicationContext());
        service.onCreate();
        try {
            service.onMessageReceived(message);
        } finally {
            service.onDestroy();
        }
        return true;
    }
}
