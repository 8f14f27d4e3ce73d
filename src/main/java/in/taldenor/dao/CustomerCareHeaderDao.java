/*
 * Stores and counts customer care header rows through a shared SQLiteDatabase handle obtained from
 * SQLiteHelper. getInstance hands out one instance per process, and each public method first calls
 * openDBIfClosed so that the database field is filled before any SQL runs. Inserts bind six
 * positional values per header inside one transaction, and counting runs a full SELECT. Errors are
 * logged and not rethrown.
 */
package in.taldenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import in.taldenor.enums.Tables;
import in.taldenor.models.CustomerCareHeader;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;

public class CustomerCareHeaderDao {

    private SQLiteDatabase database;
    public static final String TAG = CustomerCareHeaderDao.class.getName();
    private Context _context;
    private SQLiteHelper dbHelper = null;
    private static CustomerCareHeaderDao _instance = null;

    private CustomerCareHeaderDao(Context context) {
        if (dbHelper == null) {
            _context = context;
            dbHelper = SQLiteHelper.getInstance(context);
        }
    }

    /**
     * Keeps the context from the first call; contexts passed on later calls are ignored.
     */
    public static CustomerCareHeaderDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new CustomerCareHeaderDao(context);
        }
        return _instance;
    }

    private boolean isOpen() {
        if (database != null) {
            return database.isOpen();
        } else {
            return false;
        }
    }

    /**
     * With no helper this only fetches one and leaves database null, so callers skip their SQL
     * until a later call opens it.
     */
    private void open() throws SQLException {
        if (dbHelper == null) {
            dbHelper = SQLiteHelper.getInstance(_context);
        } else {
            database = dbHelper.getWritableDatabase();
        }
    }

    private void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    public void openDBIfClosed() {
        if (!isOpen()) {
            open();
        }
    }

    /**
     * Writes all headers in one transaction. If any row fails, for example because a null heading
     * makes bindString throw, none of them are kept and the error is only logged.
     */
    public void insertOrReplaceCustomerCareHeaders(ArrayList<CustomerCareHeader> customerCareHeader) {
        openDBIfClosed();
        try {
            if (database != null) {

                StringBuilder queryBuilder = new StringBuilder();

                // No column list is given, so the binds below must follow the table's declared
                // column order: header id, business id, type id, heading, display order, active
                // flag.
                queryBuilder
                        .append("INSERT OR REPLACE INTO ")
                        .append(Tables.CUSTOMER_CARE_HEADER.getLabel())
                        .append(" VALUES ")
                        .append("(?,?,?,?,?,?);");
                String sql = queryBuilder.toString();
                Log.i(TAG, sql);

                SQLiteStatement stmtInsert = database.compileStatement(sql);

                database.beginTransaction();
                try {
                    for (int i = 0; i < customerCareHeader.size(); i++) {
                        stmtInsert.clearBindings();
                        stmtInsert.bindLong(1, customerCareHeader.get(i).getCustcare_header_id());
                        stmtInsert.bindLong(2, customerCareHeader.get(i).getBusiness_id());
                        stmtInsert.bindLong(3, customerCareHeader.get(i).getCustcare_type_id());
                        stmtInsert.bindString(4, customerCareHeader.get(i).getCustcare_heading());
                        stmtInsert.bindLong(5, customerCareHeader.get(i).getDisp_order());
                        stmtInsert.bindLong(6, customerCareHeader.get(i).getActive_flag());
                        stmtInsert.execute();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    stmtInsert.close();
                }
                Log.i(TAG, "Date Saved Successfully");

            }

        } catch (Exception e) {
            Log.e(TAG, "Enable to Add User in Database :", e);
        }
    }

    /**
     * Returns the row count from a full SELECT, or 0 when the database is unavailable or the query
     * fails.
     */
    public int getNumberOfRecords() {

        openDBIfClosed();
        Cursor cursor = null;
        int count = 0;
        try {
            if (database != null) {
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("SELECT *")
                        .append(" FROM ")
                        .append(Tables.CUSTOMER_CARE_HEADER.getLabel());

                String query = queryBuilder.toString();
                Log.i(TAG, query);

                cursor = database.rawQuery(query, null);
                if (cursor != null) {
                    count = cursor.getCount();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return count;
    }

}
