package nilesh.fixeddeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the manifest's launcher as the host does; also the README's start command. */
    @Test
    public void launcherStartsHomeWithMenuVersionAndDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof CalculatorApp);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView menu = activity.findViewById(R.id.recordList);
        assertEquals(5, menu.getAdapter().getCount());
        assertEquals("Deposit Rates", menu.getAdapter().getItem(4));
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.appVersion)).getText().toString());
        assertTrue(activity.getDatabasePath("DBInvestment").exists());
        System.out.println("Started " + launcher.getSimpleName() + ": " + ((TextView) activity.findViewById(R.id.appVersion)).getText());
    }
}
