/*
 * Stores customer care entries in the local SQLite database and reads them back, grouped under
 * their headings for one business and one care type. Each public method first calls
 * openDBIfClosed, which gets a writable handle from the shared SQLiteHelper. It then works only
 * when that handle is non-null, so a missing database turns reads and writes into silent no-ops.
 * Writes batch a whole list in one transaction with a single compiled statement. Reads run a raw
 * query and close the cursor in a finally block, and failures are logged rather than thrown.
 */
package in.taldenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import in.taldenor.enums.Tables;
import in.taldenor.models.BusinessDetail;
import in.taldenor.models.BusinessDetailList;
import in.taldenor.models.CustomerCareInfo;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerCareInfoDao {
    public static final String TAG = CustomerCareInfoDao.class.getName();
    private static final String DISPLAY_ORDER = "disp_order";
    /**
     * Process-wide single instance; every caller that goes through getInstance shares the same
     * database handle below.
     */
    private static CustomerCareInfoDao _instance = null;
    private SQLiteHelper dbHelper = null;
    /**
     * Stays null until open() succeeds, and every query method checks it for null before touching
     * the database.
     */
    private SQLiteDatabase database;
    private Context _context;

    private CustomerCareInfoDao(Context context) {

        if (dbHelper == null) {
            _context = context;
            dbHelper = SQLiteHelper.getInstance(context);
        }
    }

    /**
     * Only the context passed on the first call is kept; contexts passed on later calls are
     * ignored because the instance already exists.
     */
    public static CustomerCareInfoDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new CustomerCareInfoDao(context);
        }
        return _instance;
    }

    private boolean isOpen() {
        return database != null ? database.isOpen() : false;
    }

    /**
     * When the helper is missing, this call only fetches it and leaves database as it was, so the
     * caller's null check skips the work for that call and the next call opens the handle.
     */
    private void open() throws SQLException {
        if (dbHelper == null)
            dbHelper = SQLiteHelper.getInstance(_context);
        else
            database = dbHelper.getWritableDatabase();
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
     * Writes the whole list as one unit: either every row is stored or, on any failure, none are,
     * and the failure is only logged.
     */
    public void insertOrReplaceCustomerCareInfos(ArrayList<CustomerCareInfo> customerCareInfos) {
        openDBIfClosed();
        try {
            if (database != null) {

                // No column list is given, so the six values are matched to the table's columns by
                // position, and the bind order below must follow the table's column order.
                String query = "INSERT OR REPLACE INTO " + Tables.CUSTOMER_CARE_INFO.getLabel() + " VALUES (?,?,?,?,?,?);";
                Log.i(TAG, query);

                SQLiteStatement sqliteStatement = database.compileStatement(query);

                // Because setTransactionSuccessful is reached only after the last row, an
                // exception on any row makes endTransaction roll back the rows already executed in
                // this batch.
                database.beginTransaction();
                try {

                    for (int i = 0; i < customerCareInfos.size(); i++) {
                        // The statement is compiled once and reused; clearing leaves no value from
                        // the previous row behind before the next row is bound.
                        sqliteStatement.clearBindings();
                        sqliteStatement.bindLong(1, customerCareInfos.get(i).getCustcare_info_id());
                        sqliteStatement.bindLong(2, customerCareInfos.get(i).getCustcare_header_id());
                        // Android's bindString rejects null, so a null key, value or description
                        // throws and rolls back the whole batch.
                        sqliteStatement.bindString(3, customerCareInfos.get(i).getCustcare_info_meta_key());
                        sqliteStatement.bindString(4, customerCareInfos.get(i).getCustcare_info_meta_value());
                        sqliteStatement.bindString(5, customerCareInfos.get(i).getCustcare_info_short_desc());
                        sqliteStatement.bindLong(6, customerCareInfos.get(i).getActive_flag());
                        sqliteStatement.execute();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                    sqliteStatement.close();
                }
                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add User in Database :", e);
        }
    }

    /**
     * Counts rows by fetching every row and asking the cursor for its size. It returns 0 when the
     * handle is null or the query fails; the early return still runs the finally block that closes
     * the cursor.
     */
    public int getNumberOfRecords() {
        openDBIfClosed();

        Cursor cursor = null;
        int count = 0;
        try {
            if (database != null) {

                String query = "SELECT * FROM " + Tables.CUSTOMER_CARE_INFO.getLabel();

                Log.i(TAG, query);

                cursor = database.rawQuery(query, null);

                if (cursor != null) {
                    count = cursor.getCount();
                    return count;

                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return count;
    }

    public BusinessDetailList getBusinessDetails(int businessID, int customerCareTypeId) {
        openDBIfClosed();
        BusinessDetailList businessDetailList = null;
        HashMap<String, ArrayList<BusinessDetail>> childList;
        ArrayList<BusinessDetail> detailList = null;
        ArrayList<String> headerList = null;
        Cursor cursor = null;
        try {

            if (database != null) {
                // Joins business to header on business id and header to info on header id, and
                // keeps only active headers and infos for the given business and care type. A null
                // header display order becomes 999 in the disp_order column. That column is never
                // read back below.
                String query = "SELECT " + Tables.CUSTOMER_CARE_HEADER.getLabel() + "." + Tables.CustomerCareHeader.COL_BUSINESS_ID.getLabel() + ", " + Tables.CustomerCareHeader.COL_CUSTOMER_CARE_HEADING.getLabel() + ", " + Tables.CustomerCareInfo.COL_CUSTOMER_CARE_INFO_META_KEY.getLabel() + ", " + Tables.CustomerCareInfo.COL_CUSTOMER_CARE_INFO_META_VALUE.getLabel() + ", " + Tables.CustomerCareInfo.COL_CUSTOMER_CARE_INFO_SHORT_DESC.getLabel() + ", " + "( CASE  WHEN " + Tables.CUSTOMER_CARE_HEADER.getLabel() + "." + Tables.CustomerCareHeader.COL_DISPLAY_ORDER.getLabel() + " IS NULL THEN 999 ELSE " + Tables.CUSTOMER_CARE_HEADER.getLabel() + "." + Tables.CustomerCareHeader.COL_DISPLAY_ORDER.getLabel() + " END) AS " + DISPLAY_ORDER + " FROM " + Tables.BUSINESS.getLabel() + " INNER JOIN " + Tables.CUSTOMER_CARE_HEADER.getLabel() + " ON " + "(" + Tables.BUSINESS.getLabel() + "." + Tables.Business.COL_BUSINESS_ID.getLabel() + " = " + Tables.CUSTOMER_CARE_HEADER.getLabel() + "." + Tables.CustomerCareHeader.COL_BUSINESS_ID.getLabel() + " ) " + " INNER JOIN " + Tables.CUSTOMER_CARE_INFO.getLabel() + " ON " + "(" + Tables.CUSTOMER_CARE_HEADER.getLabel() + "." + Tables.CustomerCareHeader.COL_CUSTCARE_HEADER_ID.getLabel() + " = " + Tables.CUSTOMER_CARE_INFO.getLabel() + "." + Tables.CustomerCareInfo.COL_CUSTOMER_CARE_HEADER_ID.getLabel() + " ) " + " WHERE " + Tables.BUSINESS.getLabel() + "." + Tables.Business.COL_BUSINESS_ID.getLabel() + " = " + businessID + " AND " + Tables.CUSTOMER_CARE_HEADER.getLabel() + "." + Tables.CustomerCareHeader.COL_ACTIVE_FLAG.getLabel() + " = 1 AND " + Tables.CUSTOMER_CARE_INFO.getLabel() + "." + Tables.CustomerCareInfo.COL_ACTIVE_FLAG.getLabel() + " = 1 AND " + Tables.CUSTOMER_CARE_HEADER.getLabel() + "." + Tables.CustomerCareHeader.COL_CUSTOMER_CARE_TYPE_ID.getLabel() + " = " + customerCareTypeId + " ORDER BY " + Tables.CustomerCareHeader.COL_DISPLAY_ORDER.getLabel();

                Log.i(TAG, query);

                cursor = database.rawQuery(query, null);

                if (cursor != null) {
                    cursor.moveToFirst();
                    // No matching rows gives null instead of an empty list, so callers must handle
                    // null as well as the null returned when the handle is missing.
                    if (cursor.getCount() == 0)
                        return null;
                    businessDetailList = new BusinessDetailList();
                    childList = new HashMap<>();
                    headerList = new ArrayList<>();
                    // group the rows by their heading, keeping the order in which headings first appear
                    do {
                        BusinessDetail businessDetail = new BusinessDetail();
                        businessDetail.setBusiness_id(cursor.getInt(0));
                        businessDetail.setCustcare_heading((cursor.getString(1)));
                        businessDetail.setCustcare_info_meta_key(cursor.getString(2));
                        businessDetail.setCustcare_info_meta_value(cursor.getString(3));
                        businessDetail.setCustcare_info_short_desc(cursor.getString(4));
                        // Example: rows with headings A, B, A give headers [A, B], with A mapped
                        // to two details and B to one; the contains check is a linear scan of
                        // headerList.
                        if (headerList.contains(cursor.getString(1))) {
                            childList.get(cursor.getString(1)).add(businessDetail);
                        } else {
                            headerList.add(cursor.getString(1));
                            detailList = new ArrayList<>();
                            detailList.add(businessDetail);
                            childList.put(cursor.getString(1), detailList);
                        }
                    } while (cursor.moveToNext());
                    businessDetailList.setChilds(childList);
                    businessDetailList.setHeaders(headerList);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        // Null when nothing matched or the handle was missing. If an exception is thrown after the
        // list object is created, the list is returned with whatever headers and children had been
        // set before the failure.
        return businessDetailList;
    }

}
