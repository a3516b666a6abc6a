/*
 * Receives the sender's avatar bitmap from a Glide request and posts the message notification
 * through NotificationHelper. On success the bitmap is clipped to an oval and passed as the large
 * icon; on failure the same notification is built with a null image. Both paths use
 * senderUid.hashCode() as the notification id, so a newer message from the same sender replaces
 * the earlier one instead of stacking.
 */
package vn.norneto.binh.foreveralone.notification;

import helper.NotificationHelper;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class CircleNotificationTarget extends CustomTarget<Bitmap> {

    final NotificationHelper notificationHelper;
    final String title;
    final String body;
    final PendingIntent contentIntent;
    final Uri sound;
    final String senderUid;
    final FirebaseMessaging messaging;

    CircleNotificationTarget(FirebaseMessaging messaging,NotificationHelper notificationHelper, String title, String body, PendingIntent contentIntent, Uri sound, String senderUid) {
        this.messaging = messaging;
        this.notificationHelper = notificationHelper;
        this.title = title;
        this.body = body;
        this.contentIntent = contentIntent;
        this.sound = sound;
        this.senderUid = senderUid;
    }

    // Image failed to load: notify without a large icon
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        final Notification.Builder androidChannelNotification = notificationHelper.buildNotification(title, body, null, contentIntent, sound,messaging.getApplicationContext());
        // senderUid must be non-null here. The caller passes the payload's senderUid only after
        // checking that it is non-null.
        notificationHelper.getManager().notify(senderUid.hashCode(), androidChannelNotification.build());
    }


    // Image loaded: crop it to a circle and use it as the large icon
    @Override
    public void onResourceReady(@NonNull Bitmap resourceObject, @Nullable Transition<? super Bitmap> transition) {
        Bitmap resource= resourceObject;
        // A fresh ARGB_8888 bitmap of the same size provides an alpha channel to clip into, and
        // Glide's resource is only read.
        Bitmap output = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, resource.getWidth(), resource.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent and then paints an opaque oval. Only the oval's
        // alpha matters, so the red colour never shows.
        canvas.drawARGB(0, 0, 0, 0);
        final int color = 0xffff0000;
        paint.setColor(color);

        canvas.drawOval(rectF, paint);

        // SRC_IN keeps source pixels only where the destination is already opaque, so the photo
        // survives only inside the oval. A square image yields a circle and a non-square one
        // yields an ellipse.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(resource, rect, rect, paint);
        final Notification.Builder androidChannelNotification = notificationHelper.buildNotification(title, body, output, contentIntent, sound,messaging.getApplicationContext());
        notificationHelper.getManager().notify(senderUid.hashCode(), androidChannelNotification.build());
    }

    /**
     * Nothing needs releasing, because only the new output bitmap is handed to the notification.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
