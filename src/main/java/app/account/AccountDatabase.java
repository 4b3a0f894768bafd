/*
 * Wraps one SQLite database holding a single account table, giving callers a lazily opened
 * writable handle plus thin query and update helpers. DatabaseHelper defines the schema and
 * rebuilds the table on a version change. Both classes keep a public static instance that is
 * created on first use and then reused. Callers must run open() before query or update, since both
 * use the db field directly.
 */
package app.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDatabase {
    /**
     * Writable handle set by open(); it stays null until the first open() call.
     */
    public SQLiteDatabase db;
    public Context context;
    public static AccountDatabase instance;

    public AccountDatabase(Context context) {
        this.context = context;
    }

    /**
     * Leaves an already open handle alone. Otherwise it creates the shared helper on first use and
     * fetches a writable database from it, so repeated calls cost little.
     */
    public void open() {
        if (this.db == null) {
            if(DatabaseHelper.instance == null) {
                DatabaseHelper.instance = new DatabaseHelper(context);
            }
            db = DatabaseHelper.instance.getWritableDatabase();
        } else if (!db.isOpen()) {
            db.close();
            if(DatabaseHelper.instance == null) {
                DatabaseHelper.instance = new DatabaseHelper(context);
            }
            db = DatabaseHelper.instance.getWritableDatabase();
        }
    }

    /**
     * Runs a plain SELECT with no GROUP BY or HAVING. sortBy becomes the ORDER BY text, so extra
     * SQL such as a limit can ride along in it. The caller owns the returned Cursor and must close
     * it, and errors are rethrown unchanged.
     */
    public Cursor query(String table, String[] cols, String whereClause, String[] whereArgs, String sortBy) throws Exception {
        Cursor cursor = null;
        try {
            cursor = db.query(table, cols, whereClause, whereArgs, null, null, sortBy);
        } catch(Exception e) {
            throw e;
        }
        return cursor;
    }

    /**
     * columnsToUpdate names the WHERE columns, not the changed ones, which come from values.
     * whereArgs needs one value per name, in the same order. Example: {"tid","key_tid"} gives "tid
     * = ? AND key_tid = ?". Returns true when at least one row changed.
     */
    public boolean update(String table, String[] columnsToUpdate, String[] whereArgs, ContentValues values) throws Exception {
        boolean updated = false;
        try {
            StringBuffer whereClause = new StringBuffer();
            for(int i = 0; i <columnsToUpdate.length ; i++) {
                whereClause.append(columnsToUpdate[i]);
                whereClause.append(" = ?");
                // Skips the separator after the last name so the clause does not end in AND.
                if (i != columnsToUpdate.length - 1) {
                    whereClause.append(" AND ");
                }
            }
            updated = db.update(table, values, whereClause.toString(), whereArgs) > 0;
        } catch (Exception e) {
            throw e;
        }
        return updated;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static DatabaseHelper instance;
        public static final String DATABASE_NAME = "msp.db";
        public static final int DATABASE_VERSION = 1;
        public static final String TABLE_NAME = "account";
        public static final String COLUMN_TID = "tid";
        public static final String COLUMN_KEY_INDEX = "key_index";
        public static final String COLUMN_KEY_TID = "key_tid";
        public static final String COLUMN_DATETIME = "dt";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        // Method is called during creation of the database
        @Override
        public void onCreate(SQLiteDatabase database) {
            // tid is the primary key, so SQLite rejects a second row with the same tid. dt is the
            // integer that AccountStore orders by.
            String CREATE_ACCOUNT_TABLE = "create table if not exists " + TABLE_NAME + "(" + COLUMN_TID + " text primary key" +
                    "," + COLUMN_KEY_INDEX + " text" +
                    "," + COLUMN_KEY_TID + " text" +
                    "," + COLUMN_DATETIME + " integer)";

            database.execSQL(CREATE_ACCOUNT_TABLE);
        }

        // Method is called during an upgrade of the database, e.g. if you increase the database version
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Dropping the table first discards every stored account row, and onCreate then
            // rebuilds it empty.
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            //Create tables again
            onCreate(database);
        }
    }
}
