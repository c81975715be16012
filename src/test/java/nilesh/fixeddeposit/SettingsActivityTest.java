/*
 * Checks that the settings screen stores the currency and theme choices only on Save, and that the
 * rest of the app reads them back. Spinner positions are set directly, the buttons are clicked by
 * their text through Screens, and the stored values are read from the preference file named after
 * the package.
 */
package nilesh.fixeddeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * The same preference file the activities use; mode 0 is MODE_PRIVATE.
     */
    SharedPreferences settings(Activity activity) {
        return activity.getSharedPreferences(activity.getPackageName(), 0);
    }

    @Test
    public void saveStoresCurrencyAndDarkThemeAndTheCalculatorsUseThem() {
        SettingsActivity settings = open();
        ((Spinner) settings.findViewById(R.id.settingCurrency)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.theme)).setSelection(1);
        Screens.click(settings, "Save");

        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(1, settings(settings).getInt("currency", 0));
        assertEquals(1, settings(settings).getInt("theme", 0));
        // Save also applies dark mode at once; theme position 1 maps to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // A restart applies the stored theme too.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Screens.idle();
        // Night mode is reset first, so the MODE_NIGHT_YES seen after starting the home screen can
        // only come from its reading the stored theme.
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(1, ((Spinner) open().findViewById(R.id.settingCurrency)).getSelectedItemPosition());

        // Currency position 1 adds a "$ " prefix and shows whole units: the same deposit shows
        // "Rs. 10,718.59" in StoredDepositsTest under the default setting.
        assertEquals("$ 10,719", Screens.text(CalculatorsTest.fd("10000", "12", "7", 1), R.id.FD_tv_maturity_value));
        assertEquals("$ 12,462", Screens.text(CalculatorsTest.rd("1000", 1, "7"), R.id.rdMaturityAmount));

        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class,
                new android.content.Intent().putExtra("OPERATION", "ADD")).setup().get();
        StoredDepositsTest.fill(add, "Home", "1000", "12", "0", "7");
        Screens.click(add, "Calculate");
        assertTrue(Screens.text(add, R.id.FD_tv_maturity_value).startsWith("$ "));
    }

    @Test
    public void cancelStoresNothing() {
        SettingsActivity settings = open();
        ((Spinner) settings.findViewById(R.id.settingCurrency)).setSelection(3);
        ((Spinner) settings.findViewById(R.id.theme)).setSelection(2);
        Screens.click(settings, "Cancel");

        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
        // A default of -1 comes back only if no key was written, so this proves Cancel stored
        // nothing.
        assertEquals(-1, settings(settings).getInt("currency", -1));
        assertEquals(-1, settings(settings).getInt("theme", -1));
    }
}
