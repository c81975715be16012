/*
 * Recurring deposit calculator screen: it reads a monthly amount, a tenure chosen from a spinner,
 * an interest rate and a compounding period, validates them, and passes them to
 * RecurringCalculator, then shows total investment, interest and maturity with a currency prefix
 * and no decimals. The three result strings plus detailsText and investmentDetails live in fields,
 * so they survive recreation through the saved-state bundle and feed the email, SMS, share and
 * details actions. Settings come from two preference files: the currency index from the
 * package-named file that SettingsActivity writes, and the default rate, reload flag and last
 * inputs from "appdev.preferences_fixeddeposit".
 */
package nilesh.fixeddeposit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import report.DetailsFormatter;
import util.MessageDialog;
import util.RecurringCalculator;
import util.ShareUtils;

public class RDCalculatorActivity extends AppCompatActivity {
int compoundingMode = 1;
/**
 * Maps a compounding spinner position to months per compounding period, e.g. position 1 gives 3;
 * Calculate indexes it directly by spinner position.
 */
int[] compoundingMonths= {1, 3, 6, 12};


@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_rdcalculator2);

//find the toolbar view inside the activity layout
Toolbar toolbar = this.findViewById(R.id.toolbar);

//sets the toolbar to act as the actionbar for this activity
setSupportActionBar(toolbar);
getSupportActionBar().setDisplayHomeAsUpEnabled(true);

//Initialize ads section
adView = this.findViewById(R.id.adView);
AdRequest adRequest = new AdRequest.Builder().build();
adView.setVisibility(View.VISIBLE);
adView.loadAd(adRequest);

this.investmentInput = this.findViewById(R.id.rdInvestmentAmount);
this.rateInput = this.findViewById(R.id.rdInterestRate);
this.tenureSpinner = findViewById(R.id.rdTenureMonths);
this.totalInvestmentView = this.findViewById(R.id.rdTotalInvestment);
this.totalInterestView = this.findViewById(R.id.rdTotalInterest);
this.maturityView = this.findViewById(R.id.rdMaturityAmount);

// Set the default compounding value
compoundSpinner = this.findViewById(R.id.spinerCompounding);
// Position 1 maps to 3 months in compoundingMonths, and disabling the spinner keeps every
// calculation on that value.
compoundSpinner.setSelection(1);
compoundSpinner.setEnabled(false);

// Must run after the views are looked up, because it writes the saved rate and amount into
// rateInput and investmentInput.
loadSettings();

// Only the fields are restored here; the result views are filled later in onRestoreInstanceState,
// and detailsText is restored only in this branch.
if(savedInstanceState!=null)
{
totalInvestment = savedInstanceState.getString("TotalInvestment");
totalInterest = savedInstanceState.getString("TotalInterest");
maturityAmount = savedInstanceState.getString("MaturityAmount");
investmentDetails = savedInstanceState.getString("InvestmentDetails");
detailsText = savedInstanceState.getString("DetailsText");
}
}


//The method is called when this activity restores and calls the super class method.
public void onRestoreInstanceState(Bundle savedInstanceState)
{
super.onRestoreInstanceState(savedInstanceState);
// The keys must match those written in onSaveInstanceState.
totalInvestment = savedInstanceState.getString("TotalInvestment");
totalInterest = savedInstanceState.getString("TotalInterest");
maturityAmount = savedInstanceState.getString("MaturityAmount");
investmentDetails = savedInstanceState.getString("InvestmentDetails");
this.totalInvestmentView.setText(totalInvestment);
this.totalInterestView.setText(totalInterest);
this.maturityView.setText(maturityAmount);
}


/**
 * Stores all five strings so results and share text survive rotation.
 */
@Override
public void onSaveInstanceState(Bundle savedInstanceState)
{
//Save the calculated values in the save instance state.
savedInstanceState.putString("TotalInvestment", totalInvestment);
savedInstanceState.putString("TotalInterest", totalInterest);
savedInstanceState.putString("MaturityAmount", maturityAmount);
savedInstanceState.putString("InvestmentDetails", investmentDetails);
savedInstanceState.putString("DetailsText", detailsText);
super.onSaveInstanceState(savedInstanceState);
}


EditText investmentInput;
EditText rateInput;
Spinner tenureSpinner;
Spinner compoundSpinner;

TextView totalInvestmentView;
TextView totalInterestView;
TextView maturityView;

String[] currencySymbols;
boolean reloadLastValues;

String currencyPrefix;
String totalInvestment;
String totalInterest;
String maturityAmount;
/**
 * Starts empty so share and detail actions before any calculation send only their fixed text.
 */
String investmentDetails = "";
String detailsText = "";

NumberFormat numberFormat;
AdView adView;


private void loadSettings()
{
try
{
// Settings stored in the Shared Preference
String preferenceName = "appdev.preferences_fixeddeposit";
SharedPreferences settingPreference = getSharedPreferences(preferenceName, MODE_PRIVATE);
// Currency comes from the package-named file, not the preferenceName file above, because
// SettingsActivity saves it there.
int currencyIndex = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("currency",0);
this.currencySymbols = this.getResources().getStringArray(R.array.fd_currency_array);
// Symbol plus a space, e.g. a symbol "$" yields "$ " before each formatted amount.
this.currencyPrefix = this.currencySymbols[currencyIndex] + " ";
String interestRate = settingPreference.getString("defaultInterestRate", "");
this.rateInput.setText(interestRate);
this.reloadLastValues = settingPreference.getBoolean("reloadLastValues", false);
// When enabled, the last saved rate replaces the default rate set just above; the saved tenure is
// not read back.
if (this.reloadLastValues) {
this.investmentInput.setText(settingPreference.getString("MonthlyInvestment", ""));
this.rateInput.setText(settingPreference.getString("InterestRate", ""));
}
//Create the Number format object and check if instace of DecimalFormat to update the format
this.numberFormat = NumberFormat.getInstance();
if(this.numberFormat instanceof DecimalFormat)
{
// Zero fraction digits round results, e.g. 12345.67 shows as "12,346" in a locale that groups with
// commas.
this.numberFormat.setMaximumFractionDigits(0);
}
}
catch(Exception ex)
{
Log.e("FP-RecurringDeposit", "In the load() Error:" + ex.getMessage());
}
}


public void Calculate(View view) {
try {
// Cleared first so a failed validation leaves no stale share text, while investmentDetails keeps
// the last successful value.
detailsText = "";
String principal = investmentInput.getText().toString();


// Each check shows a dialog and returns, leaving the previous results on screen. Text that is not
// a number throws in parseFloat and ends in the catch below, which shows a message too.
if (principal.length() <= 0) {
showMessage("Please enter monthly investment");
return;
}

float monthlyInvestment = Float.parseFloat(principal);

if (monthlyInvestment <= 0) {
showMessage("Monthly investment must be greater than 0.");
return;
}

String tenureText = (String) tenureSpinner.getSelectedItem();
Log.i("FP-RecurringDeposit", "Tenure Months:" + tenureText);

if (tenureText.length() <= 0) {
showMessage("Please enter tenure in months");
return;
}
// A non-numeric spinner item throws here and is reported by the catch below.
int tenureInMonths = Integer.parseInt(tenureText);
//Check for valid input in the tenure.
if (tenureInMonths < 0 || tenureInMonths  > 1200) {
showMessage("Tenure must be between 0 and 1200");
return;
}

//Get interest rate from user interface

String rateText = rateInput.getText().toString();
if (rateText.length() <= 0) {
showMessage("Please enter interest rate.");
return;
}

float interestRate = Float.parseFloat(rateText);
//Check for valid input in the interest rate edit box.
if (interestRate < 0 || interestRate > 100) {
showMessage("Interest Rate must be between 0 and 100");
return;
}

// The disabled compound spinner stays at position 1, so this is 3 unless its selection is changed
// in code.
int compoundingValue = compoundingMonths[compoundSpinner.getSelectedItemPosition()];

double maturity = RecurringCalculator.calculateMaturity( monthlyInvestment, tenureInMonths, interestRate, compoundingValue);

// Investment is the plain sum of deposits, e.g. 1000 × 12 = 12000; interest is whatever maturity
// adds above that.
double investment = (monthlyInvestment * tenureInMonths);
double interest = maturity - investment;

totalInvestment = currencyPrefix + this.numberFormat.format(investment);
totalInvestmentView.setText(totalInvestment);
totalInterest = currencyPrefix + this.numberFormat.format(interest);
totalInterestView.setText(totalInterest);
maturityAmount = currencyPrefix + this.numberFormat.format(maturity);
maturityView.setText(maturityAmount);

//Text used when the details are sent or shared
detailsText = "Hi," + "\n"
+ "Monthly Investment : " + currencyPrefix + principal + "\n"
+ "Tenure (Months) : " + tenureText + "\n"
+ "Interest Rate (%) : " + rateText + "\n"
+ "Total Investment : " + totalInvestment + "\n"
+ "Total Interest : " + totalInterest + "\n"
+ "Maturity Value : " + maturityAmount;

//Save the input values
if(reloadLastValues) {
// Only saved when reloading is on, so loadSettings reads these values back on the next launch.
saveInputs();
}

// Used by ShowDetails and the email attachment. It stays empty until the first calculation that
// gets this far.
this.investmentDetails = DetailsFormatter.format(monthlyInvestment, tenureInMonths, interestRate, compoundingValue, interest, maturity);

} catch (Exception ex) {
Log.e("FP-RecurringDeposit", "In the doCalculate() Error:" + ex.getMessage());
showMessage("Please enter valid numbers.");
}
}


public void SendEmailMessage(View view)
{
try
{
String[] TO = {""};
String[] CC = {""};

// Wraps the details HTML and a link to the app website into one page for the attachment.
String attachedDetails = "<html>" +
"<body>" +
this.investmentDetails +
"Message sent from <a href=" + this.getResources().getString(R.string.websiteURL) +
">" + this.getResources().getString(R.string.appName) + " Mobile App.</a>" +
"</body>" +
"</html>";

// The file must be written before the email is built; on failure writeDetailsFile has already
// shown a toast, so no email is sent.
if (!writeDetailsFile(attachedDetails)) {
return;
}
// This path must match the folder and file name used in writeDetailsFile.
String filePath = this.getExternalFilesDir(null) + "/" + "RecurringDepositDetails.html";
Log.i("FP-RecurringDeposit", "Investment Details File:" + filePath);
ShareUtils.sendEmail(this, TO, CC,
this.getResources().getString(R.string.appName) + " - Recurring Deposit Details", detailsText +
this.getResources().getString(R.string.pre_AttachFile, this.getResources().getString(R.string.appName), this.getResources().getString(R.string.websiteURL)) , filePath);

} catch (Exception ex) {
Log.e("FP-RecurringDeposit", "In the SendEmailMessage() Error:" + ex.getMessage());
}
}


public void SendSMSMessage(View view)
{
try {
// Empty recipient lets the user choose who gets the message.
ShareUtils.sendSms(RDCalculatorActivity.this, "",
detailsText + this.getResources().getString(R.string.pre_AttachFile, this.getResources().getString(R.string.appName), this.getResources().getString(R.string.websiteURL)));
} catch (Exception ex) {
Log.e("FP-RecurringDeposit", "In the SendSMSMessageRetirement() Error:" + ex.getMessage());
}
}


public void ShareDetails(View view)
{
try {
String title = this.getResources().getString(R.string.pre_ShareWith, this.getResources().getString(R.string.appName));
// Same message body as the SMS: detailsText followed by the attach-file text.
String message = detailsText + this.getResources().getString(R.string.pre_AttachFile, this.getResources().getString(R.string.appName), this.getResources().getString(R.string.websiteURL));

ShareUtils.share(this, title, message);
} catch (Exception ex) {
Log.e("FP-RecurringDeposit", "Share details failed :" + ex.getMessage());
}
}


public void ShowDetails(View view)
{
//Open the Details page
Intent detailIntent = new Intent(this, DetailsActivity.class);
// Passes the HTML details built by Calculate; empty before the first successful calculation.
detailIntent.putExtra("example.investmentdetail", investmentDetails);
startActivity(detailIntent);
}


public boolean writeDetailsFile( String details ) {

try {
// Each call overwrites the same file in the app's external files folder.
File detailsFile = new File(this.getExternalFilesDir(null), "RecurringDepositDetails.html");
FileOutputStream outputStream = new FileOutputStream(detailsFile);

OutputStreamWriter myOutWriter = new OutputStreamWriter(outputStream);

//Write, flush and close the file
myOutWriter.write(details);
// Flush then close so the whole text is on disk before the email action reads the file.
myOutWriter.flush();
myOutWriter.close();

Toast.makeText(RDCalculatorActivity.this.getBaseContext(),
"File saved successfully!",
Toast.LENGTH_SHORT).show();
return true;
} catch (IOException ex) {
ex.printStackTrace();
Log.e("FP-RecurringDeposit", "Details File Failed :" + ex.getMessage());
Toast.makeText(RDCalculatorActivity.this.getBaseContext(), "File save failed!", Toast.LENGTH_SHORT).show();
// False tells SendEmailMessage to stop before sending.
return false;
}
}

// Show the message using the dialog message class
protected void showMessage(String message) {
// A new dialog is built for each message.
MessageDialog errorMessageDialog = new MessageDialog(RDCalculatorActivity.this, message);
errorMessageDialog.show();

}



private void saveInputs() {
try {
String PREFERENCE_NAME = "appdev.preferences_fixeddeposit";
SharedPreferences savePreferences = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);


//Get the reference for the editor from the shared preference
SharedPreferences.Editor editor = savePreferences.edit();

//Update the editor new value
editor.putString("MonthlyInvestment", ((EditText) findViewById(R.id.rdInvestmentAmount)).getText().toString());
// The tenure is stored, but loadSettings does not restore it into the spinner.
editor.putString("TenureMonths", (String) ((Spinner) findViewById(R.id.rdTenureMonths)).getSelectedItem());
editor.putString("InterestRate", ((EditText) findViewById(R.id.rdInterestRate)).getText().toString());


//Save the editor changes in the shared preference
editor.commit();
} catch (Exception e) {
Log.e("FP-RecurringDeposit", "Failed save the settings." + e.getMessage());
}
}
}
