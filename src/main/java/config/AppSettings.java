package config;

/**
 * App-wide settings shared in memory. MainActivity.applySettings stores the reminder time here and
 * AlarmReceiver reads it when it schedules the daily alarm.
 */
public class AppSettings {

    private static final AppSettings instance = new AppSettings();

    // Reminder time, 24-hour clock.
    public int hour = 9;
    public int minute = 0;

    public static AppSettings getInstance() {
        return instance;
    }
}
