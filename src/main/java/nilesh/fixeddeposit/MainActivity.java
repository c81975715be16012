package nilesh.fixeddeposit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import config.AppSettings;
import database.RecordStore;
import nilesh.scheduler.AlarmReceiver;
import util.ShareUtils;

/**
 * Home screen. It shows the menu list, the options menu and the ad, and on start applies the
 * stored theme and reminder settings.
 */
public class MainActivity extends AppCompatActivity
{

RecordStore recordStore;

AlarmReceiver alarmReceiver = new AlarmReceiver();

//This array is passed as data source
String[] menuItems;
ListView menuList;

@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_main);     // Setting content view of layout

MobileAds.initialize(this,new OnInitializationCompleteListener()
{
@Override
public void onInitializationComplete(InitializationStatus status)
{
}
});

adView = this.findViewById(R.id.adView);

//Initialize ads section
AdRequest adRequest = new AdRequest.Builder().build();
adView.setVisibility(View.VISIBLE);
adView.loadAd(adRequest);

String welcomeMessage = getString(R.string.appVersion, getAppVersion());
((TextView)findViewById(R.id.appVersion)).setText(welcomeMessage);


// Runs before RecordStore is built, so the bundled database file is already on disk when the store
// is created.
copyDatabaseFromAssets();
recordStore = new RecordStore(this);

//Get the menuitems array content
menuItems = this.getResources().getStringArray(R.array.menus);

//Get the menu list view
menuList = this.findViewById(R.id.recordList);

//Create the adapter using the menuItems array string as the datasource
ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.record_list, R.id.itemName, menuItems);

//Set the listview adapter to the menuList
menuList.setAdapter(adapter);

//Handle the menu item click from the menuList
menuList.setOnItemClickListener(new ListView.OnItemClickListener() {
public void onItemClick(AdapterView parent, View view, int position, long id) {
openMenuItem(position);
}
});


applySettings();

}


AdView adView;

public boolean onCreateOptionsMenu(Menu menu)
{
// Inflating the menu with menu items
getMenuInflater().inflate(R.menu.main_menu, menu);
return true;
}

// the public method menu items
public boolean onOptionsItemSelected(MenuItem item) {
// Returning true marks the item as handled. Unlisted ids, including the Up button, fall through to
// the superclass.
switch (item.getItemId()) {
    case R.id.settings:

        openActivity(SettingsActivity.class);
        return true;
    case R.id.share:

        this.shareTheApp();
        return true;
    case R.id.rate:

        openRatingPage();
        return true;
    case R.id.website:

        openWebsite();
        return true;
    case R.id.moreApps:

        openMoreApps();
        return true;
    case R.id.feedback:
        sendFeedback();
        return true;
    default:
        return super.onOptionsItemSelected(item);
}
}

//Sends email to the recipient for feedback
private void sendFeedback()
{
try
{
String[] TO = {"feedback@fixeddeposit.example"};
String[] CC = {""};
String subject = this.getResources().getString(R.string.feedbackSubject,this.getResources().getString(R.string.appName), getAppVersion());
String feedbackDetails = "";
ShareUtils.sendEmail(this, TO, CC, subject, feedbackDetails);
}catch(Exception ex)
{
Log.e("FD.Main", "In the sendFeedback() Error:" + ex.getMessage());
}
}


private void shareTheApp() {
try {
String webSiteURL = this.getResources().getString(R.string.websiteURL);
String[] TO = {""};
String[] CC = {""};
String subject = "Download Mobile Apps '" + this.getResources().getString(R.string.appName) + "'  on your mobile";
String emailContent = this.getResources().getString(R.string.pre_DownloadMessage) + webSiteURL + "\n" +
this.getResources().getString(R.string.post_DownloadMessage);

ShareUtils.sendEmail(MainActivity.this, TO, CC, subject, emailContent);
} catch (Exception e) {
Log.e("FD.Main", "In the shareTheApp() Error:" + e.getMessage());
}
}


//Open the rating page for this app in the google play store
private void openRatingPage() {
try {
//Open the app rating url in the google play store
Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getString(R.string.appURL)));
startActivity(rateIntent);
} catch (ActivityNotFoundException e) {
//Open the app rating url in the browser when google play store is not intalled the device
Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getString(R.string.appMobileURL)));
startActivity(rateIntent);
}
}


//method to open website url of this app
private void openWebsite() {
try {
// Same fallback pattern: the second URL is opened only when nothing handles the first.
Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getString(R.string.appWebsite)));
startActivity(browserIntent);
} catch (ActivityNotFoundException e) {
Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getString(R.string.websiteURL)));
startActivity(browserIntent);
}
}


//method to open the page with more apps of the developer
private void openMoreApps() {
try {
Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getString(R.string.developerApps)));
startActivity(browserIntent);
} catch (ActivityNotFoundException e) {
Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.getResources().getString(R.string.developerAppsURL)));
startActivity(browserIntent);
}
}


public void openMenuItem(int itemPosition)
{
// Positions follow the order of R.array.menus, so reordering that array changes which screen each
// row opens. Positions above 4 do nothing.
switch(itemPosition) {
case 0:
openActivity(FDCalculatorActivity.class);
break;
case 1:
openActivity(RDCalculatorActivity.class);
break;
case 2:
openAddRecord();
break;
case 3:
openActivity(ViewFDListActivity.class);
break;
case 4:
openActivity(InfoListActivity.class);
break;
}

}



public void openAddRecord()
{
Intent addIntent = new Intent(this, AddRecordActivity.class);
//Set the Key value and pass the operation as ADD
addIntent.putExtra("OPERATION","ADD");
startActivity(addIntent);
}


public void scheduleAlarm( Context context )
{
alarmReceiver.setAlarm(this);
}

public void cancelAlarm( Context context )
{
alarmReceiver.cancelAlarm(this);
}


/**
 * Copies 1 KB at a time until read signals end of stream. It then closes both streams, so callers
 * must not reuse them.
 */
public void copyStream(InputStream inputStream, OutputStream outputStream)
throws IOException {
final int BUFFER_SIZE = 1024;
byte[] buffer = new byte[BUFFER_SIZE];
int length = -1;
try {
while ((length = inputStream.read(buffer)) > 0) {
outputStream.write(buffer, 0, length);
}
} finally {
inputStream.close();
outputStream.close();
}
}

public void copyDatabaseFromAssets()
{
String storagePath = getDatabasePath("DBInvestment").getParent() + "/";
String fileName = storagePath + "DBInvestment";
File file = new File(fileName);
// Copied only when absent, so an existing database and its data are never overwritten on later
// launches.
if (!file.exists()) {
new File(storagePath).mkdirs();
try {
copyStream(getBaseContext().getAssets().open("DBInvestment"), new FileOutputStream(fileName));
} catch (FileNotFoundException e) {
e.printStackTrace();
} catch (IOException e) {
e.printStackTrace();
// A partial copy is removed, so the next launch copies the database again.
file.delete();
}
}

}


public String getAppVersion()
{

// The response of getPackageInfo()
PackageInfo pInfo = null;
try {
pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
} catch (PackageManager.NameNotFoundException e) {
// When the package lookup fails, an empty version string is shown.
return "";
}
return pInfo.versionName;
}


public void applySettings()
{
try {
// Settings stored in the Shared Preference
String preferenceName = this.getPackageName();
// This is the same preference file, with the same keys, that SettingsActivity writes.
SharedPreferences settingPreference = this.getSharedPreferences(preferenceName, MODE_PRIVATE);
// First-run defaults: theme 0 (light), reminders on, at 9:00.
int theme = settingPreference.getInt("theme", 0);
boolean notification = settingPreference.getBoolean("notification", true);
// Stored on the shared AppSettings instance before the alarm is scheduled below.
AppSettings.getInstance().hour = settingPreference.getInt("notification-time-hr", 9);
AppSettings.getInstance().minute = settingPreference.getInt("notification-time-min", 0);

if(notification)
{
//Create Schedule and start Alarm
scheduleAlarm(this);
}
else
{
//Cancel Schedule and stop Alarm
cancelAlarm(this);
}

//Applies the default theme
switch(theme)
{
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
} catch(Exception e) {
Log.e("FD.Main", "Failed to load the settings." + e.getMessage());
}
}


public void openActivity(Class activityToOpen)
{
//Open Activity
Intent newIntent = new Intent(this, activityToOpen);
startActivity(newIntent);
}


}
