/*
 * Keeps the list of social share networks in the local SQLite database: a batch write that stores
 * (id, name) pairs and two readers, one counting rows and one returning the distinct pairs ordered
 * by id. Every public method first calls openDBIfClosed and then acts only if the writable handle
 * it yields is non-null. Failures are logged and turned into a default result rather than thrown.
 */
package in.taldenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import in.taldenor.enums.Tables;
import in.taldenor.models.SocialShare;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;

public class SocialShareDao {
    public static final String TAG = SocialShareDao.class.getName();
    private static SocialShareDao _instance = null;
    private SQLiteHelper dbHelper = null;
    private SQLiteDatabase database;
    private Context _context;

    private SocialShareDao(Context context) {

        if (dbHelper == null) {
            _context = context;
            dbHelper = SQLiteHelper.getInstance(context);
        }
    }

    /**
     * Only the first caller's context is kept; later calls return the existing instance unchanged.
     */
    public static SocialShareDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new SocialShareDao(context);
        }
        return _instance;
    }

    private boolean isOpen() {
        return database != null ? database.isOpen() : false;
    }

    /**
     * If the helper is missing, this only fetches it and database stays as it was, so the calling
     * method's null check makes that call do nothing.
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

    /**
     * This method used to check the database if any operation required on database
     * this will check if it closed then it will open otherwise pass it.
     */
    public void openDBIfClosed() {
        if (!isOpen()) {
            open();
        }
    }

    /**
     * All pairs go into one transaction through one compiled statement. A failure on any row,
     * including a null name rejected by bindString, rolls back every row of the batch and is only
     * logged.
     */
    public void insertOrReplaceSocialShare(ArrayList<SocialShare> socialShares) {
        openDBIfClosed();
        try {
            if (database != null) {

                // The two values are placed by column position, since no column list is named.
                String query = "INSERT OR REPLACE INTO " + Tables.SOCIAL_SHARE.getLabel() + " VALUES (?,?);";
                Log.i(TAG, query);

                SQLiteStatement sqliteStatement = database.compileStatement(query);

                database.beginTransaction();
                try {

                    for (int i = 0; i < socialShares.size(); i++) {
                        sqliteStatement.clearBindings();
                        sqliteStatement.bindLong(1, socialShares.get(i).getSocial_network_id());
                        sqliteStatement.bindString(2, socialShares.get(i).getSocial_network_name());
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
     * Returns the raw row count, so repeated pairs are counted each time they occur; 0 means
     * either an empty table or an unavailable database or failed query.
     */
    public int getNumberOfRecords() {
        openDBIfClosed();

        Cursor cursor = null;
        int count = 0;
        try {
            if (database != null) {

                String query = "SELECT * FROM " + Tables.SOCIAL_SHARE.getLabel();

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

    /**
     * Returns each share network once, by id. The table has no key, so a sync that sends the
     * networks again adds the same rows again. Gives null when the database is unavailable or the
     * query fails.
     */
    public ArrayList<SocialShare> getSocialShares() {
        openDBIfClosed();

        Cursor cursor = null;
        ArrayList<SocialShare> socialShares = null;
        try {
            if (database != null) {
                // DISTINCT applies to the id and name together: an id stored once as "A" and once
                // as "B" yields two entries with that id.
                String query = "SELECT DISTINCT " + Tables.SocialShare.COL_SOCIAL_NETWORK_ID.getLabel() + ", " +
                        Tables.SocialShare.COL_SOCIAL_NETWORK_NAME.getLabel() +
                        " FROM " + Tables.SOCIAL_SHARE.getLabel() +
                        " ORDER BY " + Tables.SocialShare.COL_SOCIAL_NETWORK_ID.getLabel();

                Log.i(TAG, query);
                cursor = database.rawQuery(query, null);

                if (cursor != null) {
                    socialShares = new ArrayList<>();
                    // moveToNext starts from before the first row, so an empty table gives an
                    // empty list rather than null.
                    while (cursor.moveToNext()) {
                        SocialShare socialShare = new SocialShare();
                        socialShare.setSocial_network_id(cursor.getInt(0));
                        socialShare.setSocial_network_name(cursor.getString(1));
                        socialShares.add(socialShare);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return socialShares;
    }
}
