/*
 * Keeps the user's recently viewed businesses in user_recent through one shared instance, and
 * reads them back. Each public method first calls openDBIfClosed and then skips its work while the
 * database field is still null. insertOrReplaceUserRecent writes one row per business id.
 * getUserRecent joins those rows with business and user_favorite into at most 20 Business objects,
 * newest first. Both methods log failures instead of throwing them.
 */
package in.taldenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import in.taldenor.enums.Tables;
import in.taldenor.models.Business;
import in.taldenor.models.UserRecent;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;

public class UserRecentDao {

    public static final String TAG = UserRecentDao.class.getName();
    /**
     * Connection used by both public methods; open() fills it from the helper, and both methods do
     * nothing while it is null.
     */
    private SQLiteDatabase database;
    private SQLiteHelper dbHelper = null;
    private Context _context;
    private static final String ADDED_TO_FAV_FLAG = "added_to_fav_flag ";
    private static UserRecentDao _instance = null;

    private UserRecentDao(Context context) {
        if (this.dbHelper == null) {
            _context = context;
            this.dbHelper = SQLiteHelper.getInstance(context);
        }
    }

    /**
     * Creates the instance lazily; only the Context from the first call is kept, and later callers
     * get the same object whatever Context they pass.
     */
    public static UserRecentDao getInstance(Context context) {
        if (_instance == null)
            _instance = new UserRecentDao(context);
        return _instance;
    }

    private boolean isOpen() {
        return (database != null) ? database.isOpen() : false;
    }

    /**
     * When the helper is null, this call only fetches it and leaves database unset, so the caller
     * skips that one operation; the next call takes the else branch and opens a writable database.
     */
    private void open() throws SQLException {
        if (dbHelper == null)
            dbHelper = SQLiteHelper.getInstance(_context);
        else
            database = dbHelper.getWritableDatabase();
    }

    private void close() {
        if (dbHelper != null)
            dbHelper.close();
    }

    public void openDBIfClosed() {
        if (!isOpen())
            this.open();
    }


    /**
     * Because business_id is the primary key of user_recent, a second call for the same business
     * replaces its row, which only moves its timestamp.
     */
    public void insertOrReplaceUserRecent(UserRecent userRecent) {
        openDBIfClosed();

        try {
            if (database != null) {
                StringBuilder replaceCommand = new StringBuilder();

                replaceCommand.append("INSERT OR REPLACE INTO ");
                replaceCommand.append(Tables.USER_RECENT.getLabel());
                // The two placeholders fill columns in table order, business_id then
                // create_date_time, as laid out by Tables.UserRecent.createTableQuery, so a column
                // added there must be added here too.
                replaceCommand.append(" VALUES (?,?);");
                String command = replaceCommand.toString();
                Log.i(TAG, command);
                SQLiteStatement st = database.compileStatement(command);
                database.beginTransaction();
                try {

                    st.clearBindings();
                    st.bindLong(1, userRecent.getBusinessId());
                    // On Android a null date makes bindString throw IllegalArgumentException; the
                    // finally block still ends the transaction, the outer catch logs it, and no
                    // row is written.
                    st.bindString(2, userRecent.getCreate_date_time());
                    st.execute();

                    database.setTransactionSuccessful();
                } finally {
                    // Commits only if setTransactionSuccessful was reached and otherwise rolls
                    // back; the statement is closed either way.
                    database.endTransaction();
                    st.close();
                }

                Log.i(TAG, "Date Saved Successfully");
            }
        } catch (Exception e) {
            Log.e(TAG, "Enable to Add User in Database :", e);
        }
    }

    /**
     * Returns null if the database could not be opened or the query failed before the list was
     * created, and an empty list when no row matches.
     */
    public ArrayList<Business> getUserRecent() {
        openDBIfClosed();
        Cursor cursor = null;
        ArrayList<Business> business = null;

        try {
            if (database != null) {
                StringBuilder query = new StringBuilder();
                query.append("SELECT ");
                query.append(Tables.BUSINESS.getLabel()).append(".");
                query.append(Tables.Business.COL_BUSINESS_ID.getLabel()).append(", ");
                query.append(Tables.BUSINESS.getLabel()).append(".");
                query.append(Tables.Business.COL_BUSINESS_NAME.getLabel()).append(", ");
                query.append(Tables.BUSINESS.getLabel()).append(".");
                query.append(Tables.Business.COL_BUSINESS_LOGO.getLabel()).append(", ");
                query.append(Tables.BUSINESS.getLabel()).append(".");
                query.append(Tables.Business.COL_CATEGORY_ID.getLabel()).append(", ");
                query.append(Tables.Business.CHAT_SERVICE_ENABLE_FLAG.getLabel()).append(", ");
                query.append(Tables.Business.CHAT_SERVICE_TYPE_ID.getLabel()).append(", ");
                query.append(Tables.Business.CHAT_SERVICE_PLUGIN_LINK.getLabel()).append(", ");
                // Yields 1 when a live favorite row matched and 0 otherwise. For example, a
                // business whose favorite row has delete_flag 1 fails the join, gets NULL favorite
                // columns and so gets flag 0.
                query.append("( CASE  WHEN ");
                query.append(Tables.USER_FAVORITE.getLabel()).append(".");
                query.append(Tables.UserFavorite.COL_BUSINESS_ID.getLabel());
                query.append(" IS NULL THEN 0 ELSE 1 END) AS ").append(ADDED_TO_FAV_FLAG);
                query.append(" FROM ");
                query.append(Tables.BUSINESS.getLabel());
                query.append(" INNER JOIN ");
                query.append(Tables.USER_RECENT.getLabel());
                query.append(" ON (");
                query.append(Tables.BUSINESS.getLabel()).append(".");
                query.append(Tables.Business.COL_BUSINESS_ID.getLabel());
                query.append(" = ");
                query.append(Tables.USER_RECENT.getLabel()).append(".");
                query.append(Tables.UserRecent.COL_BUSINESS_ID.getLabel()).append(" ) ");
                // The delete flag test sits in ON, not WHERE, so a business without a live
                // favorite still appears, just with NULL favorite columns.
                query.append(" LEFT OUTER JOIN ");
                query.append(Tables.USER_FAVORITE.getLabel());
                query.append(" ON (");
                query.append(Tables.BUSINESS.getLabel()).append(".");
                query.append(Tables.Business.COL_BUSINESS_ID.getLabel());
                query.append(" = ");
                query.append(Tables.USER_FAVORITE.getLabel()).append(".");
                query.append(Tables.UserFavorite.COL_BUSINESS_ID.getLabel());
                query.append(" AND ").append(Tables.USER_FAVORITE.getLabel()).append(".");
                query.append(Tables.UserFavorite.COL_DELETE_FLAG.getLabel());
                query.append(" = 0 ) ");
                query.append(" WHERE ").append(Tables.BUSINESS.getLabel()).append(".");
                query.append(Tables.Business.COL_ACTIVE_FLAG.getLabel());
                query.append(" = 1");
                query.append(" AND ").append(Tables.BUSINESS.getLabel()).append(".");
                query.append(Tables.Business.COL_DELETE_FLAG.getLabel());
                query.append(" = 0");
                // create_date_time is TEXT, so this sorts by string order, and results are newest
                // first only if the stored dates sort correctly as text.
                query.append(" ORDER BY ").append(Tables.USER_RECENT.getLabel()).append(".");
                query.append(Tables.UserRecent.COL_CREATE_DATE_TIME.getLabel()).append(" DESC");
                query.append(" LIMIT 20");
                final String _query = query.toString();
                Log.i(TAG, _query);
                cursor = database.rawQuery(_query, null);

                if (cursor != null) {
                    cursor.moveToFirst();
                    business = new ArrayList<Business>();

                    // The count check is needed because do-while reads before testing; on an empty
                    // cursor moveToFirst fails and getInt would throw.
                    if (cursor.getCount() != 0) {
                        do {
                            Business businessRecent = new Business();
                            // Indexes 0 to 7 follow the SELECT list order above, so a change to
                            // the column order there must be matched by these reads.
                            businessRecent.setBusiness_id(cursor.getInt(0));
                            businessRecent.setBusiness_name(cursor.getString(1));
                            businessRecent.setBusiness_logo(cursor.getString(2));
                            businessRecent.setCategory_id(cursor.getInt(3));
                            businessRecent.setChat_service_enable_flag(cursor.getInt(4));
                            businessRecent.setChat_service_type_id(cursor.getInt(5));
                            businessRecent.setChat_service_plugin_link(cursor.getString(6));
                            businessRecent.setAddToFavoriteFlag((byte) cursor.getInt(7));
                            business.add(businessRecent);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }

        // An exception partway through the loop still returns the rows read up to that point.
        return business;
    }

}
