package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the "DBInvestment" database of the user's fixed deposits. The app ships the same file,
 * empty, in its assets, and MainActivity copies it in place on first start.
 */
public class RecordStore extends SQLiteOpenHelper {

    static final String DATABASE_NAME = "DBInvestment";
    static final int DATABASE_VERSION = 1;
    static final String TABLE = "FixedDeposits";

    // Column order is the one AddRecordActivity.loadRecord reads by position.
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, bank TEXT, account TEXT, "
            + "principal REAL, tenureMonths INTEGER, tenureDays INTEGER, interestRate REAL, frequency INTEGER, "
            + "startYear INTEGER, startMonth INTEGER, startDay INTEGER, "
            + "maturityYear INTEGER, maturityMonth INTEGER, maturityDay INTEGER, "
            + "interest REAL, maturityValue REAL)";

    public RecordStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
