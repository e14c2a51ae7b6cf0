/*
 * Serves a real PNG from a local HTTP server, places the device in Saudi Arabia and delivers the
 * same notification to two topics. Only the country's topic is accepted. The posted notification
 * is then read back for its title, text, the downloaded picture and the screen its tap opens. The
 * geocoder shadow supplies the country the topic comes from, so the test relies on its country
 * name.
 */
package com.bridenor.islamicdua.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import com.bridenor.islamicdua.AppRunner;
import com.bridenor.islamicdua.ui.main.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The main screen subscribes to the country's topic; a message to it posts a notification with its image that opens the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushNotificationTest.CountryGeocoder.class)
public class PushNotificationTest {

    /** The device's geocoder: every position lies in Saudi Arabia. */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The country name "Saudi Arabia" corresponds to the topic "Saudi_Arabia" that the
            // test expects to be accepted, while "India" is refused.
            Address address = new Address(Locale.US);
            address.setLocality("Riyadh");
            address.setCountryCode("SA");
            address.setCountryName("Saudi Arabia");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void countryTopicMessagePostsNotificationThatOpensMain() throws Exception {
        // A real image from the app's resources lets the picture's width be compared with the
        // decoded original.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/notification_icon_100.png"));
        // Port 0 takes any free port, which is read back when the image URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/banner.png", exchange -> {
            // The length is sent up front, so the client knows where the image body ends.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            // These coordinates only matter for the geocoder call, because the shadow answers
            // Saudi Arabia for every position.
            AppRunner.setDeviceLocation(24.7136, 46.6753);
            Activity main = AppRunner.startApp();

            Uri image = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png");
            RemoteMessage.Notification content = new RemoteMessage.Notification("Jumu'ah", "Read Surah Al-Kahf", image);
            // A message to another country's topic is refused and posts nothing.
            assertFalse(FirebaseMessaging.deliver(main, new RemoteMessage("/topics/India", Collections.emptyMap(), content)));
            assertTrue(FirebaseMessaging.deliver(main, new RemoteMessage("/topics/Saudi_Arabia", Collections.emptyMap(), content)));

            // Robolectric keeps posted notifications by their id, so the one the app posts must
            // use 1001.
            Notification notification = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(1001);
            assertEquals("Jumu'ah", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Read Surah Al-Kahf", notification.extras.getString(Notification.EXTRA_TEXT));
            Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class);
            // A matching width shows the picture was fetched from the local server and decoded,
            // not just that some bitmap is set.
            assertEquals(BitmapFactory.decodeByteArray(png, 0, png.length).getWidth(), picture.getWidth());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            // The server stops in finally, so a failed assertion still frees the port.
            server.stop(0);
        }
    }
}
