package nilesh.fixeddeposit;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import database.DBAdapter;
import dates.SimpleDate;
import model.FixedDeposit;
import util.InterestCalculator;
import util.MessageDialog;

/**
 * Form for adding or editing one fixed deposit. The "OPERATION" extra picks the mode. EDIT loads a
 * stored record, ADD_CLOSE returns to the caller after one add, and any other value keeps the form
 * open for further adds.
 */
public class AddRecordActivity extends AppCompatActivity {

    // UI elements
    EditText nameInput, bankInput, accountInput, principalInput, tenureMonthsInput, tenureDaysInput, interestRateInput;
    TextView maturityDateView, interestView, maturityValueView;
    Button dateButton, calculateButton, confirmButton, deleteButton, addButton, saveButton;
    Spinner frequencySpinner;
    AdView adView;

    // Data
    int recordId;
    FixedDeposit currentRecord;
    String summaryText, investmentDetails;
    NumberFormat numberFormat;
    /**
     * Set only in the two add modes. Edit mode hides the add button, so onClickAdd never reads it
     * there.
     */
    Boolean addAndClose;

    // Date Instance Variables
    Calendar calendar;
    /**
     * The picked start date. month follows Calendar numbering, where 0 is January, so it is
     * shifted by one for display.
     */
    int year;
    int month;
    int day;

    // Preferences
    String currencySymbol;
    String[] currencyNames;

    // Database
    DBAdapter dbHelper;

    // Data values
    int[] periodOptions = {1, 3, 6, 12};


    /**
     * Initialize components and set up event listeners.
     * @param savedInstanceState Bundle containing the saved instance state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addrecord);

        // Find and initialize the AdView.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setVisibility(View.VISIBLE);
        adView.loadAd(adRequest);
        // Find and initialize the EditText for the name.
        nameInput = findViewById(R.id.FD_et_name);
        // Find and initialize the EditText for the bank.
        bankInput = findViewById(R.id.FD_et_bank);
        // Find and initialize the EditText for the account.
        accountInput = findViewById(R.id.FD_et_account);
        // Find and initialize the Button for the date.
        dateButton = findViewById(R.id.FD_btn_date);
        // Find and initialize the EditText for the principal.
        principalInput = findViewById(R.id.FD_et_principal);
        // Find and initialize the EditText for the Tenure Months.
        tenureMonthsInput = findViewById(R.id.FD_et_tenure_months);
        // Find and initialize the EditText for the Tenure Days.
        tenureDaysInput = findViewById(R.id.FD_et_tenure_days);
        // Find and initialize the EditText for the interest rate.
        interestRateInput = findViewById(R.id.FD_et_interest_rate);
        // Find and initialize the Spinner for the frequency.
        frequencySpinner = findViewById(R.id.FD_spn_regular_period);

        // Find and initialize the Button for the calculation.
        calculateButton = findViewById(R.id.FD_btn_calculate);
        // Find and initialize the Button for the confirmation.
        confirmButton = findViewById(R.id.FD_btn_view_details);
        // Find and initialize the TextView for the maturity date.
        maturityDateView = findViewById(R.id.FD_tv_maturity_date);
        // Find and initialize the TextView for the interest.
        interestView = findViewById(R.id.FD_tv_interest_value);
        // Find and initialize the TextView for the maturity value.
        maturityValueView = findViewById(R.id.FD_tv_maturity_value);

        // Find and initialize the Button for the deletion.
        deleteButton = findViewById(R.id.FD_btn_delete);
        // Find and initialize the Button for the save.
        saveButton = findViewById(R.id.FD_btn_save);
        // Find and initialize the Button for the addition.
        addButton = findViewById(R.id.FD_btn_add);

        // Get the current date.
        calendar = Calendar.getInstance();
        // calendar is read once here. resetForm reuses it, so a reset goes back to the date the
        // screen opened on.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Set the frequency to "Quarterly".
        frequencySpinner.setSelection(1);

        // Get the database helper.
        dbHelper = new DBAdapter(this);

        // Load the settings.
        loadSettings();
        // Update the date button.
        updateDateButton();

        String operationType = getIntent().getStringExtra("OPERATION");

        Log.i("FD.AddRecord", "Operation:" + operationType);

        // Compared ignoring case. Any value other than EDIT or ADD_CLOSE falls to the plain add
        // mode.
        if (operationType.equalsIgnoreCase("EDIT")) {

            // Defaults to 0 when the extra is absent.
            recordId = getIntent().getIntExtra("RECORD_ID", 0);
            Log.i("FD.AddRecord", "Record ID:" + recordId);
            currentRecord = loadRecord(recordId);
            nameInput.setText(currentRecord.name);
            bankInput.setText(currentRecord.bank);
            accountInput.setText(currentRecord.account);
            // The record's start date replaces today's date. updateDateButton runs again below
            // because the earlier call showed today.
            year = currentRecord.startDate.year;
            month = currentRecord.startDate.month;
            day = currentRecord.startDate.day;
            // Double.toString may use exponent form, such as 1.0E7 for ten million.
            // Float.parseFloat in onClickCalculate reads that form back.
            principalInput.setText(Double.toString(currentRecord.principal));
            tenureMonthsInput.setText(Integer.toString(currentRecord.tenureMonths));
            tenureDaysInput.setText(Integer.toString(currentRecord.tenureDays));
            interestRateInput.setText(Double.toString(currentRecord.interestRate));
            // frequency is stored as a spinner position, not as a period length.
            frequencySpinner.setSelection(currentRecord.frequency);
            maturityDateView.setText(currentRecord.maturityDate.toString());
            // numberFormat and currencySymbol come from loadSettings, which must run before this
            // branch.
            interestView.setText(currencySymbol + numberFormat.format(currentRecord.interest));
            maturityValueView.setText(currencySymbol + numberFormat.format(currentRecord.maturityValue));

            // Details are prepared and the details button enabled, so a stored record can be
            // viewed without recalculating.
            investmentDetails = currentRecord.getDetails();
            updateDateButton();
            confirmButton.setEnabled(true);

            saveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);

        } else if (operationType.equalsIgnoreCase("ADD_CLOSE")) {

            // New records use id 0. insertRecord does not pass the id to the database.
            recordId = 0;

            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            addAndClose = true;

        } else {
            recordId = 0;
            saveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            addAndClose = false;
        }
    }

    /**
     * Listener for the date picker.
     * @param view The DatePicker view.
     * @param yearValue The selected year.
     * @param monthValue The selected month.
     * @param dayValue The selected day.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        // monthValue is zero-based, matching the month field.
        public void onDateSet(DatePicker view, int yearValue,
                              int monthValue, int dayValue) {
            year = yearValue;
            month = monthValue;
            day = dayValue;

            updateDateButton();
        }
    };

    /**
     * Insert a record into the database.
     * @param record Record to be inserted.
     */
    public void insertRecord(FixedDeposit record) {
        // The database is opened and closed around each single operation.
        dbHelper.open();
        long rowNumber = dbHelper.insert(record.name, record.bank, record.account, record.principal, record.tenureMonths, record.tenureDays, record.interestRate, record.frequency, record.startDate, record.maturityDate, record.interest, record.maturityValue);
        // A negative row number is treated as a failed insert.
        if (rowNumber >= 0) {
            Log.i("FD.AddRecord", "Add successful.");
            Toast.makeText(this, "Add successful.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Add failed.", Toast.LENGTH_LONG).show();
        }
        dbHelper.close();
    }

    /**
     * Delete a record from the database.
     * @param theRecordID The ID of the record to be deleted.
     */
    public void deleteRecord(int theRecordID) {
        dbHelper.open();
        if (dbHelper.delete(theRecordID)) {
            Toast.makeText(this, "Delete successful.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Delete failed.", Toast.LENGTH_LONG).show();
        }
        dbHelper.close();
    }

    /**
     * Load a record from the database.
     * @param theRecordID The ID of the record to be loaded.
     * @return The record that was loaded.
     */
    public FixedDeposit loadRecord(int theRecordID) {
        // Returns null, after a toast, when no row has this id.
        FixedDeposit record = null;

        dbHelper.open();
        Cursor cursor = dbHelper.getRecord(theRecordID);
        if (cursor.moveToFirst()) {
            // Columns are read by position. 9 to 11 hold the start year, month and day, 12 to 14
            // the maturity date, and 15 and 16 the interest and maturity value. This must match
            // the table's column order.
            SimpleDate startDate = new SimpleDate(cursor.getInt(9),
                    cursor.getInt(10), cursor.getInt(11));
            SimpleDate maturityDate = new SimpleDate(cursor.getInt(12),
                    cursor.getInt(13), cursor.getInt(14));

            // Principal and rate come back as float, interest and maturity value as double.
            record = new FixedDeposit(cursor.getInt(0),
                    cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getFloat(4), cursor.getInt(5), cursor.getInt(6), cursor.getFloat(7), cursor.getInt(8),
                    startDate, maturityDate, cursor.getDouble(15), cursor.getDouble(16));
        } else {
            Toast.makeText(this, "No record found", Toast.LENGTH_LONG).show();
        }
        cursor.close();
        // Close the database.
        dbHelper.close();

        return record;
    }

    /**
     * Updates a record in the database.
     * @param rowId The ID of the record to be updated.
     * @param record The updated record.
     */
    public void updateRecord(int rowId, FixedDeposit record) {
        dbHelper.open();
        if (dbHelper.update(rowId, record.name, record.bank, record.account, record.principal, record.tenureMonths, record.tenureDays, record.interestRate, record.frequency, record.startDate, record.maturityDate, record.interest, record.maturityValue)) {
            Toast.makeText(this, "Update successful.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Update failed.", Toast.LENGTH_LONG).show();
        }
        dbHelper.close();
    }

    /**
     * Create a dialog and select start date.
     * @param view The DatePicker view.
     */
    public void selectStartDate(View view) {
        try {
            // The id 1 must match the case in onCreateDialog.
            showDialog(1);
        } catch (Exception e) {
            Log.e("FD.AddRecord", "Failed to select start date." + e.getMessage());
        }
    }

    /**
     * Create a dialog.
     * @param id The ID of the dialog to be created.
     * @return The Dialog that was created.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                // Seeds the picker with the current year, zero-based month and day.
                return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        // Any other id yields no dialog.
        return null;
    }

    /**
     * Update the date button.
     */
    public void updateDateButton() {
        // Shows day/month/year. month is shifted because it is zero-based, so 0 prints as 1.
        dateButton.setText(new StringBuilder()
           .append(day).append("/")
           .append(month + 1).append("/")
           .append(year));
    }

    /**
     * Reset the form.
     */
    public void resetForm() {
        // Clears the form after an add when the screen stays open.
        nameInput.setText("");
        bankInput.setText("");
        accountInput.setText("");
        principalInput.setText("");
        tenureMonthsInput.setText("");
        tenureDaysInput.setText("");
        interestRateInput.setText("");
        // Back to the default position 1.
        frequencySpinner.setSelection(1);

        maturityDateView.setText("");
        interestView.setText("");
        maturityValueView.setText("");

        // Get the current date.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        updateDateButton();

        // Both stay disabled until the next successful calculation builds a new currentRecord.
        confirmButton.setEnabled(false);
        addButton.setEnabled(false);

    }

    /**
     * Load the settings.
     */
    private void loadSettings() {
        try {
            // Get the shared preferences.
            SharedPreferences settings = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            // Index into fd_currency_array, defaulting to the first entry. The trailing space
            // separates the symbol from the amount.
            int currency = settings.getInt("currency", 0);
            currencyNames = getResources().getStringArray(R.array.fd_currency_array);
            currencySymbol = currencyNames[currency] + " ";
            interestRateInput.setText(settings.getString("defaultRateOfReturn", ""));

            // Set the number format.
            numberFormat = NumberFormat.getInstance();
            if (numberFormat instanceof DecimalFormat) {
                ((DecimalFormat) numberFormat).setMaximumFractionDigits(2);
            }
        } catch (Exception e) {
            Log.e("FD.AddRecord", "In the load() Error:" + e.getMessage());
        }
    }

    /**
     * Handle the calculation.
     * @param view The View that was clicked.
     */
    public void onClickCalculate(View view) {
        // Validates each field in order and stops at the first invalid one with a dialog. Text
        // that fails to parse, such as "abc" or "1.5" for months, is caught below and shown as a
        // message.
        try {
            summaryText = "";
            investmentDetails = "";
            String nameText = nameInput.getText().toString();
            String bankText = bankInput.getText().toString();
            String accountText = accountInput.getText().toString();

            String principalText = principalInput.getText().toString();
            if (principalText.length() <= 0) {
                showError("Please enter Principal Amount");
                return;
            }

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

            // Get the tenure in days.
            String tenureDaysText = tenureDaysInput.getText().toString();

            // Verify that the input is not empty.
            if (tenureDaysText.length() <= 0) {
                showError("Please enter tenure in days");
                return;
            }

            // Convert the input to an integer.
            int tenureDaysValue = Integer.parseInt(tenureDaysText);
            // Days share the same 0 to 1200 range.
            if (tenureDaysValue < 0 || tenureDaysValue > 1200) {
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

            // Get the selected frequency.
            int frequencyIndex = frequencySpinner.getSelectedItemPosition();

            // Calculate the maturity value. Each day of the tenure counts as 12/365 of a month.
            double maturityValue = InterestCalculator.calculateMaturityValue(principalValue, tenureMonthsValue + tenureDaysValue * 12 / 365.0, interestRateValue, periodOptions[frequencyIndex]);

            // Calculate the interest.
            double interestValue = maturityValue - principalValue;

            // Display the calculated values.
            interestView.setText(currencySymbol + numberFormat.format(interestValue));
            maturityValueView.setText(currencySymbol + numberFormat.format(maturityValue));

            // Build the record details.
            SimpleDate startDate = new SimpleDate(year, month, day);
            // Months are added before days, and the order changes the result. From 30 Jan, one
            // month then one day gives 1 Mar in a non-leap year, while days first gives 28 Feb.
            Calendar c = new GregorianCalendar(year, month, day);
            c.add(Calendar.MONTH, tenureMonthsValue);
            c.add(Calendar.DAY_OF_MONTH, tenureDaysValue);
            // Calendar months are zero-based, so one is added for the stored maturity date.
            SimpleDate maturityDate = new SimpleDate(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH));
            maturityDateView.setText(maturityDate.toString());
            // This is the snapshot used by add, save and details. It carries recordId, so in edit
            // mode it keeps the loaded id.
            currentRecord = new FixedDeposit(recordId, nameText, bankText, accountText, principalValue, tenureMonthsValue, tenureDaysValue, interestRateValue, frequencyIndex, startDate, maturityDate, interestValue, maturityValue);

            // Build the investment details.
            investmentDetails = currentRecord.getDetails();

            // Enabled only after every check has passed.
            confirmButton.setEnabled(true);
            addButton.setEnabled(true);

        } catch (Exception e) {
            Log.e("FD.AddRecord", "In the doCalculate() Error:" + e.getMessage());
            showError("Please enter valid numbers.");
        }
    }

    /**
     * Handle the addition of a record.
     * @param view The View that was clicked.
     */
    public void onClickAdd(View view) {

        // Inserts the record from the last calculation. Edits made afterwards are not included
        // until recalculated.
        insertRecord(currentRecord);

        // ADD_CLOSE hands back RESULT_OK and closes. Plain add clears the form for another entry.
        if (addAndClose){
            setResult(RESULT_OK);
            finish();
        } else {
            resetForm();
        }
    }

    /**
     * Handle the deletion of a record.
     * @param view The View that was clicked.
     */
    public void onClickDelete(View view) {

        // Uses the id from the loaded or recalculated record.
        deleteRecord(currentRecord.getId());

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handle the update of a record.
     * @param v The View that was clicked.
     */
    public void onClickSave(View v) {

        // In edit mode currentRecord starts as the loaded record, so saving without recalculating
        // writes those values back.
        updateRecord(currentRecord.getId(), currentRecord);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handle the view of details.
     * @param view The View that was clicked.
     */
    public void onClickDetails(View view) {

        // Show a summary details in the WebView.
        Intent intent = new Intent(this, DetailsActivity.class);
        // This key must match the one DetailsActivity reads.
        intent.putExtra("example.investmentdetail", investmentDetails);
        startActivity(intent);

    }

    /**
     * Display an error message.
     * @param errorMsg The error message to display.
     */
    protected void showError(final String errorMsg) {
        new MessageDialog(this, errorMsg).show();
    }

}
