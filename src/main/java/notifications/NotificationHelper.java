/*
 * Builds and posts one auto-cancelling notification per call from a title and a status flag. The
 * helper holds only the Context it was given, and it creates the channel just before each post on
 * devices that use channels.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velridex.redescafe.MyOrdersActivity;
import com.velridex.redescafe.R;

/**
 * Shows an order status message on the "channel_status" channel. Tapping it opens the orders
 * screen. Each status flag has its own notification id, so a newer message of the same status
 * replaces the older one.
 */
public class NotificationHelper {
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String flag) {
        Intent intent = new Intent(context, MyOrdersActivity.class);
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TOP brings an existing
        // MyOrdersActivity in the task to the top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent; FLAG_IMMUTABLE stops others from filling in the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_status")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.redes_order_app)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one that already exists does not duplicate it,
        // so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("channel_status", "Order status",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A null flag throws here, and two different flags with equal hash codes share an id.
        manager.notify(flag.hashCode(), builder.build());
    }
}
