/*
 * Drives the deposit form and the saved-deposit list end to end: adding, listing, editing,
 * deleting, validation messages and the maturity date. The form's mode comes from the OPERATION
 * extra (ADD, ADD_CLOSE or EDIT). The list starts the form for a result, and the tests hand that
 * result back with receiveResult so the list reloads its rows. fill and form are also used by
 * SettingsActivityTest.
 */
package nilesh.fixeddeposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import database.DBAdapter;

@RunWith(RobolectricTestRunner.class)
public class StoredDepositsTest {

    /**
     * Bank and account are derived from the name, so a deposit named Car is listed as "Car - Bank
     * of Car".
     */
    static void fill(Activity form, String name, String principal, String months, String days, String rate) {
        Screens.type(form, R.id.FD_et_name, name);
        Screens.type(form, R.id.FD_et_bank, "Bank of " + name);
        Screens.type(form, R.id.FD_et_account, "AC-" + name);
        Screens.type(form, R.id.FD_et_principal, principal);
        Screens.type(form, R.id.FD_et_tenure_months, months);
        Screens.type(form, R.id.FD_et_tenure_days, days);
        Screens.type(form, R.id.FD_et_interest_rate, rate);
    }

    static AddRecordActivity form(Intent intent) {
        return Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
    }

    static ListView rows(Activity list) {
        return list.findViewById(R.id.recordList);
    }

    @Test
    public void addedDepositsAreListedEditedAndDeleted() {
        // The home screen runs first, as in a real session; the launcher test shows that startup
        // creates the database.
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle();
        AddRecordActivity add = form(new Intent().putExtra("OPERATION", "ADD"));
        for (String name : new String[]{"Home", "Car"}) {
            fill(add, name, "10000", "12", "0", "7");
            Screens.click(add, "Calculate");
            Screens.click(add, "Add");
            // In ADD mode the form stays open after each add and clears its fields for the next
            // one.
            assertFalse(add.isFinishing());
            assertEquals("", Screens.text(add, R.id.FD_et_name));
        }

        ViewFDListActivity list = Robolectric.buildActivity(ViewFDListActivity.class).setup().get();
        assertEquals(2, rows(list).getAdapter().getCount());
        assertTrue(rows(list).getAdapter().getItem(1).toString().startsWith("Car - Bank of Car\nMaturity: "));

        rows(list).performItemClick(null, 1, 1);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals("EDIT", edit.getStringExtra("OPERATION"));
        AddRecordActivity editor = form(edit);
        assertEquals("Car", Screens.text(editor, R.id.FD_et_name));
        // The expected figure equals 10000 × (1 + 0.07/4)^4 = 10,718.59, that is 7% compounded
        // quarterly over 12 months, shown with the default "Rs." prefix and two decimals.
        assertEquals("Rs. 10,718.59", Screens.text(editor, R.id.FD_tv_maturity_value));
        assertTrue(CalculatorsTest.detailsPage(editor).contains("Bank of Car"));
        Screens.type(editor, R.id.FD_et_name, "Bike");
        Screens.click(editor, "Calculate");
        Screens.click(editor, "Save");
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Robolectric does not return the editor's result to the list on its own; receiveResult
        // delivers it, so the list reloads and shows the new name in row 1.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(rows(list).getAdapter().getItem(1).toString().startsWith("Bike - "));

        rows(list).performItemClick(null, 0, 0);
        Intent delete = shadowOf(list).getNextStartedActivity();
        // Row 0 is Home, and the editor it opens offers Delete, which finishes the form.
        AddRecordActivity deleter = form(delete);
        Screens.click(deleter, "Delete");
        assertTrue(deleter.isFinishing());
        shadowOf(list).receiveResult(delete, Activity.RESULT_OK, null);
        assertEquals(1, rows(list).getAdapter().getCount());
        assertTrue(rows(list).getAdapter().getItem(0).toString().startsWith("Bike - "));
    }

    @Test
    public void listAddReturnsAfterOneAdd() {
        ViewFDListActivity list = Robolectric.buildActivity(ViewFDListActivity.class).setup().get();
        Screens.click(list, "Add Fixed Deposit");
        Intent addClose = shadowOf(list).getNextStartedActivity();
        // When the list's own button opens the form, it gets ADD_CLOSE, so after a single add it
        // finishes with RESULT_OK instead of clearing.
        assertEquals("ADD_CLOSE", addClose.getStringExtra("OPERATION"));
        AddRecordActivity add = form(addClose);
        fill(add, "Home", "5000", "6", "0", "6");
        Screens.click(add, "Calculate");
        Screens.click(add, "Add");
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(addClose, Activity.RESULT_OK, null);
        assertEquals(1, rows(list).getAdapter().getCount());
    }

    @Test
    public void aMissingFieldShowsItsMessageAndAddStaysOff() {
        AddRecordActivity add = form(new Intent().putExtra("OPERATION", "ADD"));
        fill(add, "Home", "10000", "12", "", "7");
        Screens.click(add, "Calculate");
        // A blank days field is rejected by name even though months is set, and Add is left
        // disabled.
        assertEquals("Please enter tenure in days", Screens.lastMessage());
        assertFalse(add.findViewById(R.id.FD_btn_add).isEnabled());
        // 1201 is one past the allowed 1200, so the range message is shown.
        fill(add, "Home", "10000", "12", "1201", "7");
        Screens.click(add, "Calculate");
        assertEquals("Tenure must be between 0 and 1200", Screens.lastMessage());
    }

    @Test
    public void maturityCountsMonthsThenDaysAndTheStartMonthIsStoredAsCalendarGivesIt() {
        AddRecordActivity add = form(new Intent().putExtra("OPERATION", "ADD"));
        Screens.click(add, "/");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so month 0 is January and the button shows 30/1/2023.
        picker.updateDate(2023, 0, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("30/1/2023", Screens.text(add, R.id.FD_btn_date));

        fill(add, "Home", "10000", "1", "1", "7");
        Screens.click(add, "Calculate");
        // Months are added before days: 30 January plus one month clamps to 28 February, and one
        // more day gives 1 March; adding the day first would give 31 January, then 28 February.
        assertEquals("1/3/2023", Screens.text(add, R.id.FD_tv_maturity_date));
        assertEquals("Rs. 10,059.91", Screens.text(add, R.id.FD_tv_maturity_value));
        Screens.click(add, "Add");

        DBAdapter db = new DBAdapter(add).open();
        Cursor stored = db.getAllRecords();
        assertTrue(stored.moveToFirst());
        // Column 10 holds 0, the zero-based month passed to the picker, not the 1 shown on the
        // button.
        assertEquals(0, stored.getInt(10));
        assertEquals(3, stored.getInt(13));
        stored.close();
        db.close();
    }
}
