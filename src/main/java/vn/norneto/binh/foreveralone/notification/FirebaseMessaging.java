/*
 * Turns incoming Firebase data messages into chat notifications that open MessageActivity for the
 * sender. onMessageReceived needs a stored user_uid and a senderUid in the payload. It skips the
 * notification when message notifications are turned off or when the stored _IS_MESSAGE value
 * equals the sender. From Android O onward the icon URL is loaded with Glide, and
 * CircleNotificationTarget posts once the load succeeds or fails; older versions draw a bundled
 * drawable and post at once. Both paths key the PendingIntent and the notification id on the
 * sender uid's hash.
 */
package vn.norneto.binh.foreveralone.notification;

import helper.NotificationHelper;

import ads.PrefsHelper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.ui.MessageActivity;

public class FirebaseMessaging extends FirebaseMessagingService {
    public static final int DEFAULT_VALUE= 0;
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // get uidSender and uid
        String uid = PrefsHelper.getStringPref("user_uid", null, getApplicationContext());

        String uidSender = remoteMessage.getData().get("senderUid");


        // If either value is missing, the message is dropped without any notification.
        if (uid != null && uidSender != null) {
            // get setting
            boolean isNotify = PrefsHelper.getBooleanPref("message_notification", getApplicationContext(), true);
            // get state
            String state = PrefsHelper.getStringPref("_IS_MESSAGE", "NONE", getApplicationContext());

            // if state not --> uidSender then notify
            boolean isRead = state.equals(uidSender);

            // The setting defaults to on when it was never stored, and the state defaults to
            // "NONE".
            if (isNotify && !isRead) {
                // notify


                PendingIntent resultPendingIntent = null;
                // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the
                // same request code. FLAG_IMMUTABLE, available from M, is required when targeting
                // Android 12 or later.
                int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Map<String, String> datas = remoteMessage.getData();
                    // This reads the same key as uidSender, so the value is non-null and
                    // hashCode() below cannot throw.
                    final String uidSender_S = datas.get("senderUid");
                    final String icon_S = datas.get("icon");
                    final String title_S = datas.get("title");
                    final String body_S = datas.get("body");

                    Intent myIntent = new Intent(this, MessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uidSender_S);
                    myIntent.putExtras(bundle);
                    if (uid != null) {
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    // Using the sender hash as the request code gives one PendingIntent per
                    // sender, whose extras are replaced by the newest message.
                    resultPendingIntent = PendingIntent.getActivity(this, uidSender_S.hashCode(), myIntent, flag);

                    final NotificationHelper notificationHelper = new NotificationHelper(this);
                    final Uri finalSound = sound;
                    final PendingIntent finalResultPendingIntent = resultPendingIntent;
                    // The notification is posted from the target's callbacks, not here. An icon
                    // that fails to load still produces a notification through onLoadFailed.
                    Glide.with(this)
                            .asBitmap()
                            .load(icon_S)
                            .into(new CircleNotificationTarget(FirebaseMessaging.this, notificationHelper, title_S, body_S, finalResultPendingIntent, finalSound, uidSender_S));


                } else {


                    // Before O there are no notification channels, so this branch builds the
                    // notification itself with NotificationCompat.
                    Map<String, String> datas = remoteMessage.getData();
                    final String uidSender_S = datas.get("senderUid");
                    final String icon_S = datas.get("icon");
                    final String title_S = datas.get("title");
                    final String body_S = datas.get("body");

                    Intent myIntent = new Intent(this, MessageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uidSender_S);
                    myIntent.putExtras(bundle);
                    if (uid != null) {
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    resultPendingIntent = PendingIntent.getActivity(this, uidSender_S.hashCode(), myIntent, flag);
                    // This is the same hash as the request code, so a new message from this sender
                    // replaces its previous notification.
                    int notificationId = uidSender_S.hashCode();


                    // Rasterizes the bundled drawable at its intrinsic size because setLargeIcon
                    // takes a Bitmap. A drawable with no intrinsic size reports -1, which would
                    // make createBitmap throw.
                    Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_noit);

                    Bitmap largeIcon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(largeIcon);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);

                    // setAutoCancel removes the notification once the user taps it to open the
                    // chat.
                    final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.icon_noti)
                            .setLargeIcon(largeIcon)
                            .setContentText(body_S)
                            .setSound(sound)
                            .setContentTitle(title_S)
                            .setAutoCancel(true)
                            .setContentIntent(resultPendingIntent);


                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(notificationId, mBuilder.build());
                }


            }
        }
    }

    /**
     * Token refreshes are not handled; nothing here stores or sends the new token.
     */
    @Override
    public void onNewToken(@NonNull String s) {
    }
}
