/*
 * Drives the home screen under Robolectric and checks what it starts: the manifest's launcher, the
 * five menu rows, the options-menu intents, and the daily reminder alarm with the notification its
 * broadcast posts. Each test builds a fresh MainActivity through start() and reads what happened
 * from Robolectric shadows of the activity, package manager, alarm manager and notification
 * manager. All tests share the application context in the context field, so preferences written in
 * one step are seen by the next activity built in the same test.
 */
package nilesh.fixeddeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Application context of the Robolectric run; its package manager, system services and
     * preference file are the ones the activities under test use.
     */
    Context context = RuntimeEnvironment.getApplication();

    MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so anything it
        // does on startup, such as scheduling the reminder, has already run when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the manifest's launcher as the host does; also the README's start command. */
    @Test
    public void launcherStartsHomeWithMenuVersionAndDatabase() throws Exception {
        assertTrue(context instanceof CalculatorApp);
        // The launch intent comes from the package manager, so this follows whichever activity the
        // manifest marks as launcher rather than naming one.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView menu = activity.findViewById(R.id.recordList);
        // Five rows, with the deposit-rates row last at position 4; eachMenuRowOpensItsScreen
        // relies on the same order.
        assertEquals(5, menu.getAdapter().getCount());
        assertEquals("Deposit Rates", menu.getAdapter().getItem(4));
        assertEquals("Version 1.0", Screens.text(activity, R.id.appVersion));
        assertTrue(activity.getDatabasePath("DBInvestment").exists());
        System.out.println("Started " + launcher.getSimpleName() + ": " + Screens.text(activity, R.id.appVersion));
    }

    @Test
    public void eachMenuRowOpensItsScreen() {
        MainActivity activity = start();
        ListView menu = activity.findViewById(R.id.recordList);
        // The index in this array is the menu row position, so the order must match the menu's
        // rows.
        Class<?>[] screens = {FDCalculatorActivity.class, RDCalculatorActivity.class, AddRecordActivity.class,
                ViewFDListActivity.class, InfoListActivity.class};
        for (int row = 0; row < screens.length; row++) {
            menu.performItemClick(null, row, row);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[row].getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void optionsMenuSendsEachIntent() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.share);
        // Share and feedback go through a chooser, so the intent under test is the one carried in
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://fixeddeposit.example"));

        shadowOf(activity).clickMenuItem(R.id.feedback);
        Intent feedback = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@fixeddeposit.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Fixed Deposit Calculator 1.0 - Feedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=nilesh.fixeddeposit", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.website);
        assertEquals("https://fixeddeposit.example/about", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.moreApps);
        assertEquals("market://search?q=nilesh.fixeddeposit", shadowOf(activity).getNextStartedActivity().getDataString());

        // With nothing to handle the store link, rating falls back to the web page.
        String web = "https://play.google.com/store/apps/details?id=nilesh.fixeddeposit";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, starting an intent that nothing resolves fails; only the web
        // URL has a resolver, so the store link fails and the activity is expected to start the
        // web page instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reminderIsSetAtNineAndItsBroadcastPostsTheNotification() throws Exception {
        start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // The trigger must lie ahead of now, so once 9:00 has passed today the alarm falls on the
        // next day; for example, at 10:15 it is set for 9:00 tomorrow.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Sending the alarm's PendingIntent queues its broadcast; idling the main looper delivers
        // it to the receiver, which must post exactly one notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void reminderOffCancelsTheAlarm() {
        start();
        // Mode 0 is MODE_PRIVATE; commit() writes at once, so the second start already reads the
        // reminder as off and must leave no alarm scheduled.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putBoolean("notification", false).commit();
        start();
        assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }
}
