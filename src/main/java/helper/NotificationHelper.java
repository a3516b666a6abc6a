/*
 * Wraps a Context to register the app's message channel and to build notifications bound to it.
 * The constructor creates the channel at once, so any builder handed out afterwards names a
 * channel that exists. The NotificationManager is fetched lazily and cached, and callers such as
 * ReminderReceiver build through buildNotification and then post through getManager().
 */
package helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import vn.norneto.binh.foreveralone.R;

/**
 * Builds the app's notifications on API 26+: creates the notification channel once and hands out
 * builders bound to it.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationHelper extends ContextWrapper {

    /**
     * Every built notification uses this id; settings such as sound or importance are fixed once a
     * channel exists, so changing them means a new id.
     */
    public static final String CHANNEL_ID = "forever_alone_messages";
    public static final String CHANNEL_NAME = "Messages";

    private NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);
        // Runs on every construction; the platform accepts re-creating an existing channel id, so
        // repeated helpers do not fail.
        createChannel();
    }

    private void createChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableLights(true);
        channel.enableVibration(true);
        // Private visibility hides the title and text on a secure lock screen and shows only that
        // a notification arrived.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setSound(android.provider.Settings.System.DEFAULT_NOTIFICATION_URI,
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        getManager().createNotificationChannel(channel);
    }

    public NotificationManager getManager() {
        // The first call looks up the system service and later calls reuse it; createChannel
        // relies on this during construction.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /** A notification on the app's channel; largeIcon may be null. Sound comes from the channel. */
    public Notification.Builder buildNotification(String title, String body, Bitmap largeIcon,
                                                  PendingIntent contentIntent, Uri sound, Context context) {
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_noti)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // With a null icon nothing is set, and the notification shows only the small icon.
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        return builder;
    }
}
