/*
 * Posts the reminder notification when the alarm broadcast arrives, and schedules or cancels that
 * daily broadcast. setAlarm reads the hour and minute from the AppSettings singleton at call time,
 * so a later change takes effect only when setAlarm runs again. setAlarm and cancelAlarm build the
 * same PendingIntent: request code 0 and an intent for this receiver. Because of that, cancelAlarm
 * matches and removes the repeating alarm that setAlarm set.
 */
package nilesh.scheduler;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

import config.AppSettings;
import nilesh.fixeddeposit.MainActivity;
import nilesh.fixeddeposit.R;

/**
 * The daily reminder. setAlarm schedules it at the AppSettings time, cancelAlarm removes it, and
 * each time it fires a notification is posted that opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "reminder";
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification needs its channel to exist. Creating the channel again on
        // each receive does not add a second channel with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.appName), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // With a fixed NOTIFICATION_ID, each day's reminder replaces the one before instead of
        // stacking. Auto-cancel removes it once it is tapped.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.appName))
                .setContentText(context.getString(R.string.reminderText))
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
    }

    /**
     * Schedules the reminder every day at AppSettings hour:minute, first at the next such time.
     */
    public void setAlarm(Context context) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, AppSettings.getInstance().hour);
        time.set(Calendar.MINUTE, AppSettings.getInstance().minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // The first alarm moves to tomorrow when today's time is already past or is this very
        // millisecond. With a 9:00 setting at 10:30, today's 9:00 is past, so it first fires
        // tomorrow at 9:00.
        if (time.getTimeInMillis() <= System.currentTimeMillis()) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        // RTC_WAKEUP counts wall-clock time and wakes the device. INTERVAL_DAY repeats the alarm
        // every 24 hours after the first one.
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, reminderIntent(context));
    }

    public void cancelAlarm(Context context) {
        alarmManager(context).cancel(reminderIntent(context));
    }

    private AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent reminderIntent(Context context) {
        // Both scheduling and cancelling go through this one builder, so their PendingIntents are
        // equal and cancel finds the alarm.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_IMMUTABLE);
    }
}
