/*
 * Ids come from one counter shared by the whole process, and notify() posts under whatever id it
 * is given. Each notify() call gets the NotificationManager and, on Android O and later, registers
 * the channel. It then builds a notification with the title, the text (also shown expanded), the
 * default sound, vibration and lights, and the given intent, and posts it. The notification goes
 * away when tapped.
 */
package com.talvarel.qiyunonline.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talvarel.qiyunonline.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the notifications of incoming messages (approvals, announcements, files). Each call with
 * a new id from generateNotificationId() adds a notification; reusing an id replaces it.
 */
public class NewMessageNotification {

    private static final String CHANNEL_ID = "new_message";

    /**
     * Seeded from the clock so that ids of a restarted process do not replace earlier ones.
     */
    private static final AtomicInteger NOTIFICATION_ID =
            new AtomicInteger((int) (System.currentTimeMillis() / 1000 % 100000));

    private NewMessageNotification() {
    }

    public static int generateNotificationId() {
        // incrementAndGet is atomic, so calls on different threads each get a distinct id; the
        // first id handed out is the seed plus one.
        return NOTIFICATION_ID.incrementAndGet();
    }

    public static void notify(Context context, String title, String text, int id, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager the notification is silently dropped.
        if (manager == null) {
            return;
        }
        // Channels exist only from Android O. Re-creating a channel that already has this id keeps
        // the user's settings for it, so doing it on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_new_message),
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        // Below Android O the channel id is ignored and the priority set here decides how the
        // notification is shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(intent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
