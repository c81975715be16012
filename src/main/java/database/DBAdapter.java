/*
 * Wraps the RecordStore helper to insert, update, delete and query rows of the deposits table. A
 * caller calls open first, which stores a writable database in the db field, then any of the data
 * methods, then close. A data method called before open finds db null and throws. insert and
 * update share the values helper, so both write the same sixteen columns from the same argument
 * order. The cursors from getRecord and getAllRecords are the caller's to close.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import dates.SimpleDate;

/**
 * Reads and writes the stored fixed deposits. Callers open it around each operation and close it
 * after.
 */
public class DBAdapter {

    private final RecordStore recordStore;
    /**
     * Set only by open, and every data method goes through it.
     */
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        recordStore = new RecordStore(context);
    }

    public DBAdapter open() {
        // SQLiteOpenHelper runs RecordStore.onCreate here when the database is new, so the table
        // exists before any data method uses db.
        db = recordStore.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper closes the database that open handed out, so open must be called
        // again before the next operation.
        recordStore.close();
    }

    /**
     * @return the new row id, or -1 when the insert failed.
     */
    public long insert(String name, String bank, String account, double principal, int tenureMonths, int tenureDays,
                       double interestRate, int frequency, SimpleDate startDate, SimpleDate maturityDate,
                       double interest, double maturityValue) {
        return db.insert(RecordStore.TABLE, null, values(name, bank, account, principal, tenureMonths, tenureDays,
                interestRate, frequency, startDate, maturityDate, interest, maturityValue));
    }

    /**
     * @return whether a row was changed.
     */
    public boolean update(int rowId, String name, String bank, String account, double principal, int tenureMonths,
                          int tenureDays, double interestRate, int frequency, SimpleDate startDate,
                          SimpleDate maturityDate, double interest, double maturityValue) {
        // The match is on the row id, so at most one row changes, and an id with no row gives
        // false.
        return db.update(RecordStore.TABLE, values(name, bank, account, principal, tenureMonths, tenureDays,
                interestRate, frequency, startDate, maturityDate, interest, maturityValue),
                "_id = ?", new String[]{Integer.toString(rowId)}) > 0;
    }

    /**
     * @return whether a row was deleted.
     */
    public boolean delete(int rowId) {
        return db.delete(RecordStore.TABLE, "_id = ?", new String[]{Integer.toString(rowId)}) > 0;
    }

    /**
     * The one record with this id, every column in table order.
     */
    public Cursor getRecord(int rowId) {
        // Null columns select all of them, so positions follow CREATE_TABLE: 0 is _id, 1 name, 2
        // bank, and 12 to 14 the maturity year, month and day.
        return db.query(RecordStore.TABLE, null, "_id = ?", new String[]{Integer.toString(rowId)}, null, null, null);
    }

    /**
     * Every record, every column in table order, oldest first.
     */
    public Cursor getAllRecords() {
        // Ordering by the autoincrement _id returns rows in the order they were inserted.
        return db.query(RecordStore.TABLE, null, null, null, null, null, "_id");
    }

    private ContentValues values(String name, String bank, String account, double principal, int tenureMonths,
                                 int tenureDays, double interestRate, int frequency, SimpleDate startDate,
                                 SimpleDate maturityDate, double interest, double maturityValue) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("bank", bank);
        values.put("account", account);
        values.put("principal", principal);
        values.put("tenureMonths", tenureMonths);
        values.put("tenureDays", tenureDays);
        values.put("interestRate", interestRate);
        values.put("frequency", frequency);
        // The start month is stored zero-based, as SimpleDate holds it, and the maturity month
        // one-based. A reader adds one only to the start month, as FixedDeposit.getDetails does.
        values.put("startYear", startDate.year);
        values.put("startMonth", startDate.month);
        values.put("startDay", startDate.day);
        values.put("maturityYear", maturityDate.year);
        values.put("maturityMonth", maturityDate.month);
        values.put("maturityDay", maturityDate.day);
        values.put("interest", interest);
        values.put("maturityValue", maturityValue);
        return values;
    }
}
