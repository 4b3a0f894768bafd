/*
 * Reads the newest account row from the shared AccountDatabase. getInstance keeps one process-wide
 * store. The constructor reuses or creates AccountDatabase.instance, so every store shares one
 * database handle, and the Context from the first call is the one kept.
 */
package app.account;

import android.content.Context;
import android.database.Cursor;

import java.util.Date;

public class AccountStore {
    public static AccountStore instance;
    public AccountDatabase database;
    public static AccountStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountStore(context);
        }
        return instance;
    }
    public AccountStore(Context context) {
        if(AccountDatabase.instance == null) {
            AccountDatabase.instance = new AccountDatabase(context);
        }
        this.database = AccountDatabase.instance;
    }

    /**
     * Returns null when the table is empty or the query fails, in which case the stack trace is
     * printed. The sort text "dt desc limit 0,1" makes SQLite return at most one row, the one with
     * the largest dt.
     */
    public AccountRecord getLatestAccount() {
        this.database.open();
        Cursor cursor = null;
        AccountRecord record = null;
        try {
            cursor = this.database.query(AccountDatabase.DatabaseHelper.TABLE_NAME,
                    new String[] {
                            AccountDatabase.DatabaseHelper.COLUMN_TID,
                            AccountDatabase.DatabaseHelper.COLUMN_KEY_INDEX,
                            AccountDatabase.DatabaseHelper.COLUMN_KEY_TID,
                            AccountDatabase.DatabaseHelper.COLUMN_DATETIME,
                    },
                    null,
                    null,
                    AccountDatabase.DatabaseHelper.COLUMN_DATETIME + " desc limit 0,1");
            // Columns are read by position, in the order listed in the projection above.
            if (cursor.moveToFirst()) {
                record = new AccountRecord();
                int index = 0;
                record.tid = cursor.getString(index++);
                record.keyIndex = cursor.getString(index++);
                record.keyTid = cursor.getString(index++);
                Date dt = new Date(cursor.getLong(index++));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return record;
    }

}
