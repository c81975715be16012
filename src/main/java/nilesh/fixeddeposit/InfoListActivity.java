package nilesh.fixeddeposit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import config.ApiConstants;
import deposits.DepositRecord;
import deposits.RecordAdapter;

/**
 * Lists deposit records downloaded as a JSON array. Tapping a row opens InfoDetailsActivity with
 * that record.
 */
public class InfoListActivity extends AppCompatActivity {

    /**
     * Filled only from onPostExecute, which runs on the UI thread. Row positions index straight
     * into this list because the adapter wraps the same object.
     */
    public  ArrayList records = new ArrayList();

ProgressDialog progressDialog;


@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_info_list);

//find the toolbar view inside the activity layout
Toolbar toolbar = findViewById(R.id.toolbar);

//sets the toolbar to act as the actionbar for this activity
setSupportActionBar(toolbar);
getSupportActionBar().setDisplayHomeAsUpEnabled(true);


adView = findViewById(R.id.adView);

//Initialize ads section
AdRequest adRequest = new AdRequest.Builder().build();

if (adView != null) {
adView.setVisibility(View.VISIBLE);
adView.loadAd(adRequest);
}


this.progressDialog = new ProgressDialog(this);

this.statusText = this.findViewById(R.id.statusText);
this.listView = this.findViewById(R.id.recordList);
listView.setOnItemClickListener(new ListView.OnItemClickListener() {
public void onItemClick(AdapterView parent, View view, int position, long id) {
openRecordDetails(view,(DepositRecord) records.get(position));
}
});


// Fetch the records in background
loadRecords();


}


TextView statusText;
ListView listView;
AdView adView;

private void loadRecords() {
// Cleared first so a reload starts from an empty list instead of appending duplicates.
records.clear();
fetchRecords();
}

private void updateList() {
RecordAdapter adapter = new RecordAdapter(this,records);
listView.setAdapter(adapter);

// When the list is empty, statusText is shown in place of rows.
if (records.size() < 1) {
statusText.setVisibility(View.VISIBLE);
}
else {
statusText.setVisibility(View.GONE);
}

}

// Starts the record loader task when a network connection is available
public void fetchRecords() {
ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

// With no active connection no task starts, the progress dialog never appears, and the message is
// shown directly.
if (networkInfo != null && networkInfo.isConnected()) {
    new RecordLoaderTask().execute(new String[]{ApiConstants.INFO_LIST_URL});
} else {
    statusText.setText("No internet connection");
    statusText.setVisibility(View.VISIBLE);
}


}


//This method reads from inputstream
//and converts inputstream to string
public String readStream(InputStream inputStream)
throws IOException {
StringBuilder builder = new StringBuilder();
// Line breaks are dropped, so the body comes back as one line.
BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
String line;
while ((line = reader.readLine()) != null) {
builder.append(line);
}
return builder.toString();
}


public void openRecordDetails(View v , DepositRecord selectedRecord) {
Intent info = new Intent(this, InfoDetailsActivity.class);
// DepositRecord must be Parcelable or Serializable for this putExtra overload. The receiver reads
// it back under "RECORD".
info.putExtra("RECORD", selectedRecord);
startActivity(info);
}


// AsyncTask to download the record list JSON from the server in a background thread
private class RecordLoaderTask extends AsyncTask {

//The method will be called automatically (Implicitly invoked) when a task is created.
protected void onPreExecute() {
progressDialog.setTitle( "Loading" );
progressDialog.setMessage("Wait while loading...");
progressDialog.show();
}


//Once the result from doInBackground method is available,
// this method is called and it parses the received JSON into records.
protected void onPostExecute(Object o) {
// On any download failure this is "". new JSONArray("") then throws, control lands in the catch,
// and the list is left unchanged.
String result = (String) o;
try {
JSONArray recordJson = new JSONArray(result);
Log.i("FD.InfoList", "Number of Records: " + recordJson.length());
for (int n = 0; n < recordJson.length(); n++) {
JSONObject object = recordJson.getJSONObject(n);
// Every listed key must exist in each object. A missing key throws JSONException, and records
// added before it stay in the list.
records.add(new DepositRecord(object.getInt("ID"), object.getString("BankName"),
(float) object.getDouble("InterestRate"), object.getInt("Period"),
object.getString("Field1"), object.getString("Field2"), object.getString("Field3"),
object.getString("Field4"), object.getString("Field5"), object.getString("Field6"),
object.getString("Field7"), object.getString("Field8")));
updateList();

//Done executing hide progress dialog.
progressDialog.dismiss();

}
} catch (Exception ex) {
ex.printStackTrace();
Log.e( "FD.InfoList", "Failed to get data" );

}
// Hide the progress dialog also when no record could be loaded
progressDialog.dismiss();
}


@Override
protected Object doInBackground(Object[] params) {
// params is the one-element URL array passed to execute.
return fetchJson( (String[]) params );
}


//download the JSON using the service url passed as first element of the parameters.
protected String fetchJson(String... params) {
String json = "";
try {

publishProgress(new Integer[]{10});
json = downloadUrl(params[0]);
publishProgress(new Integer[]{50});

} catch ( IOException e ) {
Log.e( "FD.InfoList", "Failed to download file" );
}

return json;
}


}



public String downloadUrl(String service)
throws IOException {
InputStream is = null;
String jsonData = "";

try {

Log.i("FD.InfoList", "Reading from URL:" + service);
URL url = new URL(service);

HttpURLConnection conn = (HttpURLConnection) url.openConnection();
// Reads give up after 10 s and connects after 15 s. Both surface as IOException, which fetchJson
// logs before returning "".
conn.setReadTimeout(10000 /* milliseconds */);
conn.setConnectTimeout(15000 /* milliseconds */);
conn.setRequestMethod("GET");
conn.setDoInput(true);

// Starts the query
conn.connect();

int response = conn.getResponseCode();
Log.d("FD.InfoList", "The response is: " + response);
// Any status other than 200 yields "", which the parser then rejects.
if (response == HttpURLConnection.HTTP_OK) {
is = conn.getInputStream();
jsonData = readStream(is);
} else {
Log.d("FD.InfoList", "Failed to download file");
}

} finally {
// is stays null when the status was not 200, so only a stream that was opened gets closed.
if (is != null) {
is.close();
}
}

return jsonData;
}
}
