/*
 * Posts notifications on a single channel and builds the notification a foreground service needs.
 * One instance per application context creates the channel on Android O and later. It numbers each
 * posted notification with its own id so none replaces another. release drops the instance, so the
 * next getInstance creates a new one with ids starting again at 1.
 */
package com.zalvobex.elabel.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.zalvobex.elabel.R;

/**
 * Posts the printer and print-task notifications, and builds the one a foreground service shows
 * while it starts.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "printer_state";
    private static NotificationHelper instance;
    private Context context;
    private NotificationManager manager;
    /**
     * Serves both as the notification id and as the PendingIntent request code. Because of this,
     * FLAG_UPDATE_CURRENT refreshes only that notification's own intent and leaves the intents of
     * earlier ones alone.
     */
    private int nextId = 1;

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the channel again with the same id does not
        // add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "打印机状态",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * The builder is returned unbuilt so the caller can add text before starting the service. Its
     * request code 0 is never used by showNotification, whose ids start at 1.
     */
    public NotificationCompat.Builder getForegroundBuilder(Intent intent) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_title_bar)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    public void showNotification(Intent intent, String title, String text, int icon, boolean autoCancel) {
        int id = nextId++;
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    public void cancelAll() {
        manager.cancelAll();
    }

    public void release() {
        // Clears the shared instance under the same class lock as getInstance. A later getInstance
        // restarts nextId at 1, so new notifications may reuse ids that are still shown.
        synchronized (NotificationHelper.class) {
            instance = null;
        }
    }
}
