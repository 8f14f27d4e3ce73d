package in.taldenor.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import in.taldenor.enums.Tables;
import in.taldenor.models.SocialMediaType;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;

/**
 * Lazily created singleton DAO for the social media type table. Write failures are logged and not
 * rethrown.
 */
public class SocialMediaTypeDao {
    public static final String TAG = SocialMediaTypeDao.class.getName();
    private static SocialMediaTypeDao _instance = null;
    private SQLiteHelper dbHelper = null;
    private SQLiteDatabase database;
    private Context _context;

    private SocialMediaTypeDao(Context context) {

        if (dbHelper == null) {
            _context = context;
            dbHelper = SQLiteHelper.getInstance(context);
        }
    }

    public static SocialMediaTypeDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new SocialMediaTypeDao(context);
        }
        return _instance;
    }

    private boolean isOpen() {
        return database != null ? database.isOpen() : false;
    }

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
     * This method used to add social media types to the social media type table
     * replaces the rows if already existed
     *
     * @param socialMediaTypes the social media types to be added to the SQLITE local DB
     */
    public void insertOrReplaceSocialMediaTypes(ArrayList<SocialMediaType> socialMediaTypes) {
        openDBIfClosed();
        try {
            if (database != null) {

                // Two positional values, id then name, in the table's column order. A row with an
                // existing key is replaced.
                String query = "INSERT OR REPLACE INTO " + Tables.SOCIAL_MEDIA_TYPE.getLabel() + " VALUES (?,?);";
                Log.i(TAG, query);

                SQLiteStatement sqliteStatement = database.compileStatement(query);

                // The whole list is written in one transaction. An empty list commits nothing.
                database.beginTransaction();
                try {

                    for (int i = 0; i < socialMediaTypes.size(); i++) {
                        // The statement is compiled once and reused, so each row starts from cleared
                        // bindings.
                        sqliteStatement.clearBindings();
                        sqliteStatement.bindLong(1, socialMediaTypes.get(i).getSocial_media_type_id());
                        // bindString throws on a null name; the exception is caught and logged below.
                        sqliteStatement.bindString(2, socialMediaTypes.get(i).getSocial_media_type_name());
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
}
