/*
 * Handles Firebase Cloud Messaging events. A refreshed registration token is saved in private
 * preferences. Data messages are dispatched by their click_action value. Flags Status3 through
 * Status8 each send a local broadcast carrying the status number and show a notification through
 * NotificationHelper. Flag O builds and posts its own notification that opens MainActivity, and
 * any other flag is ignored.
 */
package utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velridex.redescafe.MainActivity;
import com.velridex.redescafe.R;

import java.util.Map;

import notifications.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        // The token is stored in the fcm preferences under key fcmid for later reads; apply()
        // writes in the background without blocking this callback.
        SharedPreferences sharedPreferences = getSharedPreferences("fcm", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("fcmid", token).apply();
    }

    /**
     * Deleted-message, sent and send-error events are received but cause no action.
     */
    @Override
    public void onDeletedMessages() {}

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only data payloads are handled; a message with an empty data map is skipped entirely.
        if ((remoteMessage.getData() != null && remoteMessage.getData().size() > 0)) {
            Map<String, String> data = remoteMessage.getData();
            String title = data.get("title");
            String msg = data.get("body");
            // a message without a click action matches no flag
            String flag = data.get("click_action") != null ? data.get("click_action") : "";
            // A flag equals at most one of these strings, so at most one branch runs per message;
            // for example Status5 broadcasts Order_Status5 and passes title and flag to
            // NotificationHelper.
            if(flag.equals("Status3")){
                sendStatusBroadcast(3);
                new NotificationHelper(getApplicationContext()).showNotification(title,flag);
            }
            if(flag.equals("Status4")){
                sendStatusBroadcast(4);
                new NotificationHelper(getApplicationContext()).showNotification(title,flag);
            }
            if(flag.equals("Status5")){
                sendStatusBroadcast(5);
                new NotificationHelper(getApplicationContext()).showNotification(title,flag);
            }
            if(flag.equals("Status6")){
                sendStatusBroadcast(6);
                new NotificationHelper(getApplicationContext()).showNotification(title,flag);
            }if(flag.equals("Status7")){
                sendStatusBroadcast(7);
                new NotificationHelper(getApplicationContext()).showNotification(title,flag);
            }if(flag.equals("Status8")){
                sendStatusBroadcast(8);
                new NotificationHelper(getApplicationContext()).showNotification(title,flag);
            }
            // This branch uses both title and body, with the body also shown as expandable big
            // text.
            if (flag.equals("O")) {
                Context context = this.getApplicationContext();
                Intent notificationIntent = new Intent(context, MainActivity.class);
                // NEW_TASK lets the activity start from this service context, and CLEAR_TOP closes
                // any activities stacked above an existing MainActivity.
                notificationIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets the pending intent be used only once.
                PendingIntent intent = PendingIntent.getActivity(context, 0,
                        notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                // Creating Notification Builder
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_FB")
                        .setWhen(0)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setStyle(
                                new NotificationCompat.BigTextStyle()
                                        .bigText(msg))
                        .setSmallIcon(
                                R.drawable.redes_order_app)
                        .setAutoCancel(true)
                        .setContentIntent(intent);
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // From Android 8.0 a notification needs a channel, so one is created with the id
                // channel_FB that the builder already names, before notify is called.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel notificationChannel = new NotificationChannel("channel_FB", "my_channel", importance);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(true);
                    // Values alternate between wait and vibrate in milliseconds: wait 100, vibrate
                    // 200, wait 300, and so on.
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(notificationChannel);
                    }

                }
                if (notificationManager != null) {
                    // The id is always 0, so a newer O message replaces a previous one that is
                    // still shown.
                    notificationManager.notify(0, builder.build());
                }
            }
        }
    }
    @Override
    public void onMessageSent(final String msgId) {}
    @Override
    public void onSendError(final String msgId, Exception e) {}


    /**
     * Sends an in-process broadcast with action custom-event-name and a status extra built by
     * prefixing the number, so 4 becomes Order_Status4. Only receivers registered through
     * LocalBroadcastManager for that action receive it.
     */
    public final void sendStatusBroadcast(int Status) {
        // Create an Intent with the status event action
        Intent intent = new Intent("custom-event-name");
        // Add status value as an extra to the Intent
        intent.putExtra("status", "Order_Status"+Status);
        // Send the broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
