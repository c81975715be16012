package nilesh.fixeddeposit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import model.FixedDeposit;
import util.InterestCalculator;
import util.MessageDialog;
import util.ShareUtils;

/**
 * Main activity of the app that displays the fixed deposit calculator.
 */
public class FDCalculatorActivity extends AppCompatActivity {

    // Instance variables
    EditText principalInput, tenureMonthsInput, interestRateInput;
    Spinner frequencySpinner;
    Button viewDetailsButton;
    TextView interestView, maturityValueView;

    AdView adView;

    String summaryText, totalInterest, maturityAmount, investmentDetails;

    /**
     * Indexed by spinner position, so the spinner must list four entries in this order. Position
     * 1, the default, maps to 3.
     */
    int[] frequencyOptions = {1, 3, 6, 12};
    int selectedFrequency = 1;

    /**
     * When set, inputs are saved after each successful calculation and restored on the next start.
     */
    boolean  reloadLastValues;
    String[] currencyNames;
    String currencySymbol;
    NumberFormat numberFormat;

    /**
     * Called when the activity is first created.
     * This is where you should do all of your normal static set up: create views, bind data to lists, and so on.
     * This method is passed a Bundle object containing the activity's previous state, if that state was captured.
     *
     * @param savedInstanceState If the activity is being reinitialized after previously being shut down then this Bundle
     *                           contains the data it most recently supplied in onSaveInstanceState(Bundle).
     *                           Note: Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd_calculator);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(adRequest);


        principalInput = findViewById(R.id.FD_et_principal);
        tenureMonthsInput = findViewById(R.id.FD_et_tenure);
        interestRateInput = findViewById(R.id.FD_et_rate);
        // This field is bound to the view-details button, which Calculate enables once results
        // exist.
        viewDetailsButton = findViewById(R.id.FD_btn_view_details);
        interestView = findViewById(R.id.FD_tv_interest_value);
        maturityValueView = findViewById(R.id.FD_tv_maturity_value);
        frequencySpinner = findViewById(R.id.FD_spn_regular_period);

        frequencySpinner.setSelection(1);

        // Load the settings.
        loadSettings();

        // Restores the formatted results, details and message text for a recreated instance.
        if (savedInstanceState != null) {
            totalInterest = savedInstanceState.getString("TotalInterest");
            maturityAmount = savedInstanceState.getString("MaturityAmount");
            investmentDetails = savedInstanceState.getString("InvestmentDetails");
            summaryText = savedInstanceState.getString("SummaryText");
        } else {
            investmentDetails = "";
            summaryText = "";
        }
    }

    /**
     * Restore the UI state from a previously saved Bundle.
     *
     * @param savedInstanceState The bundle which was generated in the previous call to
     *                           onSaveInstanceState(Bundle).
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this only with a non-null bundle and after onCreate, so the views already
        // exist.
        super.onRestoreInstanceState(savedInstanceState);

        totalInterest = savedInstanceState.getString("TotalInterest");
        maturityAmount = savedInstanceState.getString("MaturityAmount");
        investmentDetails = savedInstanceState.getString("InvestmentDetails");

        interestView.setText(totalInterest);
        maturityValueView.setText(maturityAmount);
    }

    /**
     * Save the UI state in a bundle in case the activity needs to be recreated.
     *
     * @param savedInstanceState The bundle to save your current state to.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Formatted strings are saved so results survive recreation without recalculating. Keys
        // must match those read back.
        savedInstanceState.putString("TotalInterest", totalInterest);
        savedInstanceState.putString("MaturityAmount", maturityAmount);
        savedInstanceState.putString("InvestmentDetails", investmentDetails);
        savedInstanceState.putString("SummaryText", summaryText);

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Load the settings from the SharedPreferences file.
     */
    private void loadSettings() {
        try {
            // A fixed preferences file name, which saveInputs also uses. The currency comes from
            // the package-name file that SettingsActivity writes.
            SharedPreferences settings = getSharedPreferences("example.preferences_fixeddeposit", Context.MODE_PRIVATE);

            int currency = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("currency", 0);
            currencyNames = getResources().getStringArray(R.array.fd_currency_array);
            currencySymbol = currencyNames[currency] + " ";

            // Defaults are applied first so the last-used values below can override them.
            tenureMonthsInput.setText(settings.getString("defaultTenureMonths", ""));
            interestRateInput.setText(settings.getString("defaultInterestRate", ""));

            reloadLastValues = settings.getBoolean("reloadLastValues", false);

            if(reloadLastValues) {
                principalInput.setText(settings.getString("PrincipalAmount", ""));
                tenureMonthsInput.setText(settings.getString("TenureMonths", ""));
                interestRateInput.setText(settings.getString("InterestRate", ""));
            }

            // Set number format used to display amounts.
            numberFormat = NumberFormat.getInstance();
            // Whole amounts only, so 10512.6 displays as 10513, grouped per the default locale.
            if (numberFormat instanceof DecimalFormat) {
                ((DecimalFormat) numberFormat).setMaximumFractionDigits(0);
            }

        } catch (Exception e) {
            Log.e("FP-FixedDeposit", "In the load() Error:" + e.getMessage());
        }
    }

    /**
     * Save the current inputs to the SharedPreferences file.
     */
    private void saveInputs() {
        try {
            SharedPreferences settings = getSharedPreferences("example.preferences_fixeddeposit", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            // Reads the same three views as the fields above, looked up again by id.
            editor.putString("PrincipalAmount", ((EditText) findViewById(R.id.FD_et_principal)).getText().toString());
            editor.putString("TenureMonths", ((EditText) findViewById(R.id.FD_et_tenure)).getText().toString());
            editor.putString("InterestRate", ((EditText) findViewById(R.id.FD_et_rate)).getText().toString());

            // Commit the preferences.
            editor.commit();
        } catch (Exception e) {
            Log.e("FP-FixedDeposit", "Failed save the settings." + e.getMessage());
        }
    }

    /**
     * Calculate the investment details.
     *
     * @param view The View that was clicked.
     */
    public void Calculate(View view) {
        // Same checks as the add form, minus tenure in days. Parse failures are caught below and
        // shown as a message.
        try {
            summaryText = "";
            investmentDetails = "";

            String principalText = principalInput.getText().toString();

            // Verify that the input is not empty.
            if (principalText.length() <= 0) {
                showError("Please enter Principal Amount");
                return;
            }

            // Convert the input to a float.
            float principalValue = Float.parseFloat(principalText);
            if (principalValue <= 0) {
                showError("Principal Amount must be greater than 0.");
                return;
            }

            // Get the tenure in months.
            String tenureMonthsText = tenureMonthsInput.getText().toString();

            // Verify that the input is not empty.
            if (tenureMonthsText.length() <= 0) {
                showError("Please enter tenure in months");
                return;
            }

            // Convert the input to an integer.
            int tenureMonthsValue = Integer.parseInt(tenureMonthsText);
            // Inclusive range, so zero months is accepted.
            if (tenureMonthsValue < 0 || tenureMonthsValue > 1200) {
                showError("Tenure must be between 0 and 1200");
                return;
            }

            // Get the interest rate.
            String interestRateText = interestRateInput.getText().toString();

            // Verify that the input is not empty.
            if (interestRateText.length() <= 0) {
                showError("Please enter interest rate.");
                return;
            }

            // Convert the input to a float.
            float interestRateValue = Float.parseFloat(interestRateText);
            // Inclusive, so a 0% rate is accepted.
            if (interestRateValue < 0 || interestRateValue > 100) {
                showError("Interest Rate must be between 0 and 100");
                return;
            }

            // Calculate the investment value.
            int compoundFrequency = frequencyOptions[frequencySpinner.getSelectedItemPosition()];
            double maturityValue = InterestCalculator.calculateMaturityValue(principalValue, tenureMonthsValue, interestRateValue, compoundFrequency);
            // Interest is the maturity value minus the principal.
            double interestValue = maturityValue - principalValue;

            // Display the calculated values.
            totalInterest = currencySymbol + numberFormat.format(interestValue);
            interestView.setText(totalInterest);

            maturityAmount = currencySymbol + numberFormat.format(maturityValue);
            maturityValueView.setText(maturityAmount);

            // Build the record details.
            summaryText = "Hi,\nPrincipal Amount : " + currencySymbol + principalText +
                    "\nTenure (Months) : " + tenureMonthsText +
                    "\nInterest Rate (%) : " + interestRateText +
                    "\nTotal Interest : " + totalInterest +
                    "\nMaturity Value : " + maturityAmount;

            // Inputs are saved only after all checks pass, so invalid values are never stored.
            if (reloadLastValues) {
                saveInputs();
            }

            // Build the investment details.
            investmentDetails = FixedDeposit.buildDetails(principalValue, tenureMonthsValue, interestRateValue,
                    compoundFrequency, interestValue, maturityValue);

            viewDetailsButton.setEnabled(true);

        } catch (Exception e) {
            Log.e("FP-FixedDeposit", "In the doCalculate() Error:" + e.getMessage());
            showError("Please enter valid numbers.");
        }
    }

    /**
     * Send the calculated details as an email message.
     *
     * @param view The View that was clicked.
     */
    public void SendEmailMessage(View view) {
        try {
            // Empty recipient lists leave the address for the user to fill in.
            String[] mailId = {""};
            String[] mailCCId = {""};

            String messageFooterHTML = "Message sent from <a href=" + getResources().getString(R.string.App_Website) + ">" +
                    getResources().getString(R.string.App_Name) + " Mobile App.</a>";
            // The file is written before sending so the attachment exists. The path below must
            // name the same file as writeDetailsFile.
            if (!writeDetailsFile("<html><body>" + investmentDetails + messageFooterHTML + "</body></html>")) {
                return;
            }
            String detailsFilename =  getExternalFilesDir(null)+"/FixedDepositDetails.html";
            Log.i("FP-FixedDeposit", "Investment Details File:" + detailsFilename);

            ShareUtils.sendEmail(this, mailId, mailCCId,
                    getResources().getString(R.string.App_Name) + " - Fixed Deposit Details", summaryText + getResources().getString(R.string.Message_Footer, getResources().getString(R.string.App_Name), getResources().getString(R.string.App_Website)), detailsFilename);
        } catch (Exception e) {
            Log.e("FP-FixedDeposit", "In the SendEmailMessage() Error:" + e.getMessage());
        }
    }

    /**
     * Send the calculated details as an SMS message.
     *
     * @param view The View that was clicked.
     */
    public void SendSMSMessage(View view) {
        try {
            // Empty number, so the user picks the recipient.
            ShareUtils.sendSms(this, "", summaryText + getResources().getString(R.string.Message_Footer, getResources().getString(R.string.App_Name), getResources().getString(R.string.App_Website)));
        } catch (Exception e) {
            Log.e("FP-FixedDeposit", "In the SendSMSMessageRetirement() Error:" + e.getMessage());
        }
    }

    /**
     * Share the calculated details.
     *
     * @param view The View that was clicked.
     */
    public void ShareDetails(View view) {
        try {
            ShareUtils.share(this, getResources().getString(R.string.Message_Subject, getResources().getString(R.string.App_Name)), summaryText + getResources().getString(R.string.Message_Footer, getResources().getString(R.string.App_Name), getResources().getString(R.string.App_Website)));
        } catch (Exception e) {
            Log.e("FP-FixedDeposit", "Share details failed :" + e.getMessage());
        }
    }

    /**
     * Show the investment details.
     *
     * @param view The View that was clicked.
     */
    public void ShowDetails(View view) {
        // Show a summary details in the WebView.
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("example.investmentdetail", investmentDetails);
        startActivity(intent);
    }

    /**
     * Display an error message.
     *
     * @param errorMsg The error message to display.
     */
    protected void showError(final String errorMsg) {
        new MessageDialog(this, errorMsg).show();
    }

    /**
     * Write the details to a file.
     *
     * @param detailsText The details to write to the file.
     * @return Whether the file was written.
     */
    public boolean writeDetailsFile(String detailsText) {
        try {
            // Each write replaces the previous file in the app's external files directory.
            File detailsFile = new File(getExternalFilesDir(null), "FixedDepositDetails.html");
            FileOutputStream fos = new FileOutputStream(detailsFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos);

            osw.write(detailsText);
            osw.flush();
            osw.close();

            // Shown only when the write completed without an IOException.
            Toast.makeText(getBaseContext(), "File saved successfully!", Toast.LENGTH_SHORT).show();
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            Log.e("FP-FixedDeposit", "Details File Failed :" + ioe.getMessage());
            Toast.makeText(getBaseContext(), "File save failed!", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
