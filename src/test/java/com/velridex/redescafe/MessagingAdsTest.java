/*
 * Covers the push messaging service and the ad timer on the cafe list. Incoming messages are fed
 * straight into the service: the token is saved, a status message is rebroadcast locally for open
 * screens, and notifications are posted on a status channel and a general channel, with status
 * taps opening the orders list. The second test follows the cafe list through its lifecycle,
 * checking the running flag and the scheduler.
 */
package com.velridex.redescafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import utils.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class MessagingAdsTest {
    /**
     * A data-only message whose click_action value decides how the service handles it.
     */
    private static RemoteMessage message(String flag) {
        return new RemoteMessage.Builder("orders@example").addData("title", "Your order").addData("body", "It is ready")
                .addData("click_action", flag).build();
    }

    @Test
    public void pushMessagesStoreTheTokenBroadcastStatusesAndNotify() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-1");
        // The token is kept under "fcmid" in the "fcm" preferences.
        assertEquals("token-1", app.getSharedPreferences("fcm", 0).getString("fcmid", ""));

        List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra("status"));
            }
        }, new IntentFilter("custom-event-name"));
        // Of these four messages, only "Status5" is expected to reach the local receiver, as
        // "Order_Status5"; the last message carries only a title.
        service.onMessageReceived(message("Status5"));
        service.onMessageReceived(message("O"));
        service.onMessageReceived(message("Status2"));
        service.onMessageReceived(new RemoteMessage.Builder("orders@example").addData("title", "Hello").build());
        // Local broadcasts are delivered through a handler on the main looper, so the looper must
        // idle before the list is read.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Order_Status5"), received);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(manager).getAllNotifications();
        // The messages leave exactly two notifications, one on "channel_status" and one on
        // "channel_FB".
        assertEquals(2, shown.size());
        Notification status = shown.stream().filter(n -> "channel_status".equals(n.getChannelId())).findFirst().get();
        assertEquals("Your order", status.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MyOrdersActivity.class.getName(),
                Shadows.shadowOf(status.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shown.stream().anyMatch(n -> "channel_FB".equals(n.getChannelId())));
        // After one more status message, sending each status notification's content intent starts
        // the orders list.
        service.onMessageReceived(message("Status7"));
        for (Notification tapped : Shadows.shadowOf(manager).getAllNotifications()) {
            if (!"channel_status".equals(tapped.getChannelId())) continue;
            tapped.contentIntent.send();
            assertEquals(MyOrdersActivity.class.getName(),
                    Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theAdTimerRunsWithTheCafeListAndShowsNoAdThatIsNotLoaded() throws Exception {
        // The cafe list loads from the server as soon as it is set up; the returned store is not
        // needed here.
        Net.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(main.isRunning);
        assertFalse(main.scheduler.isShutdown());
        // The interstitial is never loaded in this test, so the timer has nothing to show.
        assertFalse(main.interstitialAd.isLoaded());
        // isRunning follows start and stop, and the scheduler is cleared to null on destroy.
        controller.pause().stop();
        assertFalse(main.isRunning);
        controller.start();
        assertTrue(main.isRunning);
        controller.pause().stop().destroy();
        assertNull(main.scheduler);
        assertFalse(main.isRunning);
    }
}
