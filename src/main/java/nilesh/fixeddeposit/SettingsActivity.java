package nilesh.fixeddeposit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Edits the currency and theme choices in the package-name preference file, the same one
 * MainActivity.applySettings reads.
 */
public class SettingsActivity extends AppCompatActivity {

@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_settings);
ActionBar actionBar = this.getSupportActionBar();
if (actionBar != null) {
actionBar.setDisplayHomeAsUpEnabled(true);
}

adView = findViewById(R.id.adView);

//Initialize ads section
AdRequest adRequest = new AdRequest.Builder().build();
adView.setVisibility(View.VISIBLE);
adView.loadAd(adRequest);

currencySpinner = findViewById(R.id.settingCurrency);
themeSpinner = findViewById(R.id.theme);

loadSettings();
}


//Called when user click on save button on the settings page
public void Save(View view)
{
try
{
// Open the shared preference
String PREFERENCE_NAME = this.getPackageName();
int appliedTheme;

SharedPreferences savePreferences = this.getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);

//Get the reference for the editor from the shared preference
SharedPreferences.Editor editor = savePreferences.edit();

// Both values are stored as spinner positions, so reordering the spinner entries changes the
// meaning of saved values.
editor.putInt("currency", currencySpinner.getSelectedItemPosition());
appliedTheme = themeSpinner.getSelectedItemPosition();
editor.putInt("theme", appliedTheme);
//Save the editor changes in the shared preference
editor.apply();

// Same mapping as MainActivity.applySettings: 0 light, 1 dark, otherwise follow battery saver. It
// takes effect at once, without waiting for apply to finish writing.
switch (appliedTheme) {
case 0:
AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
break;
case 1:
AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
break;
default:
AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
break;
}


//Set the result code to indicate to the parent page that there are
// changes in the shared preferences
this.setResult(RESULT_OK);

//Finish the activity
this.finish();
} catch (Exception e) {
Log.e("Setting", "Failed save the settings." + e.getMessage());
}
}


//Called when user click on cancel on the settings page
public void Cancel(View view)
{
try
{
// Set the result code to indicate that the user cancelled the settings changes
this.setResult(RESULT_CANCELED);
// Nothing has been written, so the stored values remain as before.
this.finish();
} catch (Exception e) {
Log.e("Setting", "Failed cancel the settings." + e.getMessage());
}
}


//method called when the activity loads to apply the values from the Preferences
public void loadSettings()
{
try
{
// Settings stored in the Shared Preference
String preferenceName = this.getPackageName();
SharedPreferences savePreferences = this.getSharedPreferences(preferenceName, MODE_PRIVATE);
// Missing keys default to position 0 for both spinners.
int currencyIndex = savePreferences.getInt("currency",0);
currencySpinner.setSelection(currencyIndex);
int theme = savePreferences.getInt("theme", 0);
themeSpinner.setSelection(theme);
} catch(Exception e) {
Log.e("Setting", "Failed to load the settings." + e.getMessage());
}
}


Spinner currencySpinner;
Spinner themeSpinner;
AdView adView;

}
