/*
 * Handles the reminder broadcast by posting one notification that opens MainActivity. On API 26
 * and later it posts through NotificationHelper's channel. On older versions it uses a
 * channel-less NotificationCompat builder. Both paths use the same title, body, small icon, tap
 * intent and id.
 */
package vn.norneto.binh.foreveralone.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import helper.NotificationHelper;
import vn.norneto.binh.foreveralone.MainActivity;
import vn.norneto.binh.foreveralone.R;

/**
 * The daily 19:30 alarm set by UserManager: posts a reminder that opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Serves as both the notification id and the pending-intent request code, so each new reminder
     * replaces the one still showing instead of adding another.
     */
    static final int NOTIFICATION_ID = 111;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward by removing the activities above it,
        // instead of stacking another copy.
        open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE exists only from API 23, so older versions pass UPDATE_CURRENT alone.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        // UPDATE_CURRENT keeps one pending intent for request code 111 and refreshes it each time.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, open, flags);
        String title = context.getString(R.string.app_name);
        String body = context.getString(R.string.daily_reminder_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper helper = new NotificationHelper(context);
            helper.getManager().notify(NOTIFICATION_ID,
                    helper.buildNotification(title, body, null, contentIntent, null, context).build());
        } else {
            // This builder takes no channel id because versions before 26 have no channels.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.icon_noti)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
