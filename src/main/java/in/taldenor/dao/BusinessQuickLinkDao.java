/*
 * Keeps a local SQLite table of business quick links, each with a title, a URL and an active flag.
 * A list of links is written in one transaction, where a row that clashes on a unique key replaces
 * the stored one. The active links of one business are read back sorted by title, and the whole
 * table can be counted. The one shared instance holds the helper and a database handle, and each
 * query method calls openDBIfClosed first so the handle is fetched lazily and then reused.
 * Failures are logged and not rethrown, so callers get a default result instead: nothing written,
 * 0, or null.
 */
package in.taldenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import in.taldenor.enums.Tables;
import in.taldenor.models.BusinessQuickLink;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;

public class BusinessQuickLinkDao {
    public static final String TAG = BusinessQuickLinkDao.class.getName();

    private SQLiteDatabase database;
    private SQLiteHelper dbHelper = null;
    private Context _context;
    private static BusinessQuickLinkDao _instance = null;

    private BusinessQuickLinkDao(Context mContext) {
        if (dbHelper == null) {
            _context = mContext;
            dbHelper = SQLiteHelper.getInstance(mContext);
        }
    }

    /**
     * Creates the instance on the first call and keeps that call's context; contexts passed on
     * later calls are ignored.
     */
    public static BusinessQuickLinkDao getInstance(Context mContext) {
        if (_instance == null) {
            _instance = new BusinessQuickLinkDao(mContext);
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

    //Open database
    private void open() throws SQLException {
        // When the helper is missing, this only fetches it and leaves database unset, so the
        // calling method's null check skips its work; the handle is opened on the next call.
        if (dbHelper == null) {
            dbHelper = SQLiteHelper.getInstance(_context);
        } else {
            database = dbHelper.getWritableDatabase();
        }
    }

    //Close database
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
     * All rows go in one transaction: if any row throws (bindString rejects a null title or URL),
     * setTransactionSuccessful is skipped, endTransaction rolls the whole batch back, and the
     * outer catch only logs the error.
     */
    public void insertOrReplaceBusinessQuickLink(ArrayList<BusinessQuickLink> businessQuickLinks) {
        openDBIfClosed();
        SQLiteStatement stmt;
        try {
            if (database != null) {
                // The values are positional with no column list, so the bind order below must
                // match the table's column order: id, business id, title, URL, active flag.
                String sql = "INSERT OR REPLACE INTO " + Tables.BUSINESS_QUICK_LINK.getLabel() + " VALUES (?,?,?,?,?);";
                Log.i(TAG, sql);
                stmt = database.compileStatement(sql);
                database.beginTransaction();
                try {
                    for (int i = 0; i < businessQuickLinks.size(); i++) {
                        stmt.clearBindings();
                        stmt.bindLong(1, businessQuickLinks.get(i).getBusiness_quick_link_id());
                        stmt.bindLong(2, businessQuickLinks.get(i).getBusiness_id());
                        stmt.bindString(3, businessQuickLinks.get(i).getQuick_link_title());
                        stmt.bindString(4, businessQuickLinks.get(i).getQuick_link_url());
                        stmt.bindLong(5, businessQuickLinks.get(i).getActive_flag());
                        stmt.execute();
                    }

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    stmt.close();
                }
                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add User in Database :", e);
        }
    }

    /**
     * Counts every row, active or not, through the cursor's count; a result of 0 is also what
     * comes back when the database is unavailable or the query fails.
     */
    public int getNumberOfRecords() {
        openDBIfClosed();
        String query = "";
        Cursor cursor = null;
        int recordsCount = 0;
        try {
            if (database != null) {

                query = "SELECT * " +
                        "FROM " + Tables.BUSINESS_QUICK_LINK.getLabel();

                Log.i(TAG, query);
                cursor = database.rawQuery(query, null);

                if (cursor != null) {
                    recordsCount = cursor.getCount();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }

        return recordsCount;
    }

    /**
     * Returns an empty list when no active link matches, and null when the database is unavailable
     * or the query fails before the list is created.
     */
    public ArrayList<BusinessQuickLink> getBusinessQuickLinks ( int _businessId) {
        openDBIfClosed();

        String query = "";
        Cursor cursor = null;
        ArrayList<BusinessQuickLink> businessQuickLinks = null;
        BusinessQuickLink businessQuickLink;
        try {
            if (database != null) {
                // The business id is an int, so it is concatenated into the SQL without quoting or
                // binding.
                query = "SELECT * " +
                        "FROM " + Tables.BUSINESS_QUICK_LINK.getLabel() +
                        " WHERE " + Tables.BusinessQuickLink.COL_BUSINESS_ID.getLabel() + " = " + _businessId + " AND " +
                        Tables.BusinessQuickLink.COL_ACTIVE_FLAG.getLabel() + " = 1" +
                        " ORDER BY " + Tables.BusinessQuickLink.COL_QUICK_LINK_TITLE.getLabel();

                Log.i(TAG, query);
                cursor = database.rawQuery(query, null);

                // looping through all rows and adding to list
                if (cursor != null) {
                    cursor.moveToFirst();
                    businessQuickLinks = new ArrayList<>();
                    // With an empty result moveToFirst has no row to land on, so this check keeps
                    // the do-while from reading one.
                    if (cursor.getCount() != 0) {
                        do {
                            businessQuickLink = new BusinessQuickLink();
                            // SELECT * is read by position, so this relies on the insert's column
                            // order; column 4, the active flag, is not copied because every row
                            // here has it at 1.
                            businessQuickLink.setBusiness_quick_link_id(cursor.getInt(0));
                            businessQuickLink.setBusiness_id(cursor.getInt(1));
                            businessQuickLink.setQuick_link_title(cursor.getString(2));
                            businessQuickLink.setQuick_link_url(cursor.getString(3));
                            businessQuickLinks.add(businessQuickLink);
                        } while (cursor.moveToNext());

                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return businessQuickLinks;
    }
}
