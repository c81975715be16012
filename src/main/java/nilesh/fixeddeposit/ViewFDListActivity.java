/*
 * Shows every stored deposit as one line of text and keeps recordIds parallel to the rows, so a
 * tapped position maps back to its database id. A tap opens AddRecordActivity with operation EDIT
 * and that id, and the add button opens it with ADD_CLOSE and id 0. Both use request code 1.
 * onActivityResult reloads the list on RESULT_OK whatever the request code, and leaves it as it is
 * for any other result.
 */
package nilesh.fixeddeposit;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import database.DBAdapter;
import dates.SimpleDate;

/**
 * Lists the stored fixed deposits. A tap opens one in AddRecordActivity for edit, the add button
 * opens it for one add, and the list reloads whenever either reports RESULT_OK.
 */
public class ViewFDListActivity extends AppCompatActivity {

    ListView recordList;
    DBAdapter dbHelper;
    // Record ids by row position.
    ArrayList<Integer> recordIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fd_list);

        dbHelper = new DBAdapter(this);
        recordList = findViewById(R.id.recordList);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // recordIds is filled in the same loop and order as the rows, so the position
                // picks out that row's _id.
                openAddRecord("EDIT", recordIds.get(position));
            }
        });

        loadRecords();
    }

    /**
     * Fills the list with each record's name, bank and maturity date.
     */
    public void loadRecords() {
        ArrayList<String> rows = new ArrayList<>();
        // Cleared before refilling, so a reload does not keep the old ids ahead of the new rows.
        recordIds.clear();
        dbHelper.open();
        Cursor cursor = dbHelper.getAllRecords();
        while (cursor.moveToNext()) {
            recordIds.add(cursor.getInt(0));
            // Columns 12 to 14 are maturityYear, maturityMonth and maturityDay. The month is
            // already one-based, so it prints as stored, for example 31/12/2027.
            SimpleDate maturityDate = new SimpleDate(cursor.getInt(12), cursor.getInt(13), cursor.getInt(14));
            rows.add(cursor.getString(1) + " - " + cursor.getString(2) + "\nMaturity: " + maturityDate);
        }
        cursor.close();
        // Every value has been copied into rows and recordIds, so the cursor and database are
        // closed before the adapter is built.
        dbHelper.close();
        recordList.setAdapter(new ArrayAdapter<>(this, R.layout.record_list, R.id.itemName, rows));
    }

    public void onClickAdd(View view) {
        openAddRecord("ADD_CLOSE", 0);
    }

    private void openAddRecord(String operation, int recordId) {
        Intent intent = new Intent(this, AddRecordActivity.class);
        intent.putExtra("OPERATION", operation);
        intent.putExtra("RECORD_ID", recordId);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A result other than RESULT_OK, such as backing out of the form, leaves the list as
            // it was.
            loadRecords();
        }
    }
}
