/*
 * Keeps a local SQLite table linking businesses to social media profiles, each with a type id, a
 * URL and an active flag. A list of profiles is written in one transaction, where a row that
 * clashes on a unique key replaces the stored one. Reading joins each active profile of one
 * business to the social media type table, so callers get the type's name rather than its id. The
 * one shared instance holds the helper and a lazily fetched database handle, which every query
 * method opens through openDBIfClosed before use. Errors are logged and not rethrown, so callers
 * see 0, null or a batch that was not written.
 */
package in.taldenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import in.taldenor.enums.Tables;
import in.taldenor.models.BusinessSocialMedia;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;

public class BusinessSocialMediaDao {
    public static final String TAG = BusinessSocialMediaDao.class.getName();

    private SQLiteDatabase database;
    private SQLiteHelper dbHelper = null;
    private Context _context;
    private static BusinessSocialMediaDao _instance = null;

    private BusinessSocialMediaDao(Context mContext) {
        if (dbHelper == null) {
            _context = mContext;
            dbHelper = SQLiteHelper.getInstance(mContext);
        }
    }

    /**
     * The first call's context is stored; later calls return the same object whatever context they
     * pass.
     */
    public static BusinessSocialMediaDao getInstance(Context mContext) {
        if (_instance == null) {
            _instance = new BusinessSocialMediaDao(mContext);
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
        // If the helper is missing, this call only fetches it, so database stays null and the
        // caller skips its query this time.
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
     * One transaction covers the list, so a failure on any row, such as a null URL passed to
     * bindString, rolls back every row of the batch; the exception is only logged.
     */
    public void insertOrReplaceBusinessSocialMedia(ArrayList<BusinessSocialMedia> businessSocialMedias) {
        openDBIfClosed();
        SQLiteStatement stmt;
        try {
            if (database != null) {
                // The five placeholders have no column list and must follow the table's column
                // order: row id, business id, type id, URL, active flag.
                String sql = "INSERT OR REPLACE INTO " + Tables.BUSINESS_SOCIAL_MEDIA.getLabel() + " VALUES (?,?,?,?,?);";
                Log.i(TAG, sql);
                stmt = database.compileStatement(sql);
                database.beginTransaction();
                try {
                    for (int i = 0; i < businessSocialMedias.size(); i++) {
                        stmt.clearBindings();
                        stmt.bindLong(1, businessSocialMedias.get(i).getBusiness_social_media_id());
                        stmt.bindLong(2, businessSocialMedias.get(i).getBusiness_id());
                        stmt.bindLong(3, businessSocialMedias.get(i).getSocial_media_type_id());
                        stmt.bindString(4, businessSocialMedias.get(i).getSocial_media_url());
                        stmt.bindLong(5, businessSocialMedias.get(i).getActive_flag());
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
     * Counts all rows, inactive ones included; 0 is returned both for an empty table and when
     * opening or querying fails.
     */
    public int getNumberOfRecords() {
        openDBIfClosed();
        String query = "";
        Cursor cursor = null;
        int recordsCount = 0;
        try {
            if (database != null) {

                query = "SELECT * " +
                        "FROM " + Tables.BUSINESS_SOCIAL_MEDIA.getLabel();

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
     * Gives an empty list when the business has no active profile whose type exists in the type
     * table, and null if the database is unavailable or the query throws before the list exists.
     */
    public ArrayList<BusinessSocialMedia> getBusinessSocialMedia ( int _businessId) {
        openDBIfClosed();

        String query = "";
        Cursor cursor = null;
        ArrayList<BusinessSocialMedia> businessSocialMedias = null;
        BusinessSocialMedia businessSocialMedia;
        try {
            if (database != null) {
                // Only three columns are selected, so the results carry the row id, URL and type
                // name, while business id and type id stay unset; the inner join drops any profile
                // whose type id has no matching type row, and with no ORDER BY the row order is
                // left to SQLite.
                query = "SELECT " +
                        Tables.BusinessSocialMedia.COL_BUSINESS_SOCIAL_MEDIA_ID.getLabel() + ", " +
                        Tables.BusinessSocialMedia.COL_SOCIAL_MEDIA_URL.getLabel() + ", " +
                        Tables.SocialMediaType.COL_SOCIAL_MEDIA_TYPE_NAME.getLabel() +
                        " FROM " + Tables.BUSINESS_SOCIAL_MEDIA.getLabel() + " INNER JOIN " + Tables.SOCIAL_MEDIA_TYPE.getLabel() + " ON (" +
                        Tables.BUSINESS_SOCIAL_MEDIA.getLabel() + "." + Tables.BusinessSocialMedia.COL_SOCIAL_MEDIA_TYPE_ID.getLabel() +
                        " = " + Tables.SOCIAL_MEDIA_TYPE.getLabel() + "." + Tables.SocialMediaType.COL_SOCIAL_MEDIA_TYPE_ID.getLabel() + ")" +
                        " WHERE " + Tables.BusinessSocialMedia.COL_BUSINESS_ID.getLabel() + " = " + _businessId + " AND " +
                        Tables.BusinessSocialMedia.COL_ACTIVE_FLAG.getLabel() + " = 1";

                Log.i(TAG, query);
                cursor = database.rawQuery(query, null);

                // looping through all rows and adding to list
                if (cursor != null) {
                    cursor.moveToFirst();
                    businessSocialMedias = new ArrayList<>();
                    // moveToFirst fails on an empty result, so the count check stops the do-while
                    // from reading a row that is not there.
                    if (cursor.getCount() != 0) {
                        do {
                            businessSocialMedia = new BusinessSocialMedia();
                            // The indexes follow the select list above (row id, URL, type name),
                            // not the table's column order.
                            businessSocialMedia.setBusiness_social_media_id(cursor.getInt(0));
                            businessSocialMedia.setSocial_media_url(cursor.getString(1));
                            businessSocialMedia.setSocial_media_type_name(cursor.getString(2));
                            businessSocialMedias.add(businessSocialMedia);
                        } while (cursor.moveToNext());

                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return businessSocialMedias;
    }
}
