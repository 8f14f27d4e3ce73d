/*
 * Keeps one process-wide helper for the SQLite database, created lazily in getInstance with
 * double-checked locking. Each getReadableDatabase call raises a shared counter and each close
 * lowers it; the real connection closes only when the counter returns to zero, so every open must
 * be paired with one close. onCreate builds eleven tables from the Tables definitions in a fixed
 * order. onUpgrade drops those same tables and rebuilds them through onCreate, so stored rows are
 * discarded. A static close(Cursor) helper closes a cursor and logs any failure instead of
 * throwing.
 */
package in.taldenor.utils.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.taldenor.enums.Tables;

/**
 * One shared helper for the "taldenor" database. close() is reference-counted so that readers sharing
 * the connection do not close it under each other.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "taldenor";
    public static final int DATABASE_VERSION = 1;
    public static final String TAG = SQLiteHelper.class.getName();
    /**
     * volatile lets the unlocked read in getInstance see a fully constructed helper that another
     * thread published from inside the lock.
     */
    private static volatile SQLiteHelper _instance = null;
    /**
     * Number of getReadableDatabase calls not yet matched by close, changed only inside
     * synchronized methods. Example: two readers open, giving 2; the first close leaves 1 and the
     * connection stays open; the second close reaches 0 and the database closes.
     */
    private int openedConnections = 0;

    private SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static SQLiteHelper getInstance(Context context) {
        // The first check skips the lock once the helper exists; the second check, inside the
        // lock, stops two threads that both passed the first check from each building a helper.
        if (_instance == null) {
            synchronized (SQLiteHelper.class) {
                if (_instance == null) {
                    _instance = new SQLiteHelper(context);
				}
			}
		}
		return _instance;
	}

	/**
	 * Synchronized together with close, so a count change and the matching open or close cannot
	 * interleave with another thread's.
	 */
	@Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        this.openedConnections++;
        return super.getReadableDatabase();
    }

    // the database is only really closed once every opened connection has been released
    @Override
    public synchronized void close() {
        this.openedConnections--;
        if (this.openedConnections == 0) {
            super.close();
        }
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// If a statement fails, the exception is logged and rethrown, so the creation is rolled
		// back and tried again on the next open.
		try {
			db.execSQL(Tables.Country.createTableQuery());
			db.execSQL(Tables.Business.createTableQuery());
			db.execSQL(Tables.Category.createTableQuery());
			db.execSQL(Tables.CustomerCareHeader.createTableQuery());
			db.execSQL(Tables.CustomerCareInfo.createTableQuery());
			db.execSQL(Tables.UserFavorite.createTableQuery());
			db.execSQL(Tables.SocialShare.createTableQuery());
			db.execSQL(Tables.BusinessQuickLink.createTableQuery());
			db.execSQL(Tables.BusinessSocialMedia.createTableQuery());
			db.execSQL(Tables.UserRecent.createTableQuery());
			db.execSQL(Tables.SocialMediaType.createTableQuery());
		} catch (SQLException e) {
			Log.e(TAG, " Unable to create table", e);
			throw e;
		}
	}

	/**
	 * SQLiteOpenHelper calls this only when DATABASE_VERSION is higher than the version stored in
	 * the file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS keeps a table that was never created from making the drop throw.
		db.execSQL("DROP TABLE IF EXISTS " + Tables.COUNTRY.getLabel());
		db.execSQL("DROP TABLE IF EXISTS " + Tables.BUSINESS.getLabel());
		db.execSQL("DROP TABLE IF EXISTS " + Tables.CATEGORY.getLabel());
		db.execSQL("DROP TABLE IF EXISTS " + Tables.CUSTOMER_CARE_HEADER.getLabel());
		db.execSQL("DROP TABLE IF EXISTS " + Tables.CUSTOMER_CARE_INFO.getLabel());
		db.execSQL("DROP TABLE IF EXISTS " + Tables.USER_FAVORITE.getLabel());
		db.execSQL("DROP TABLE IF EXISTS " + Tables.SOCIAL_SHARE.getLabel());
		db.execSQL("DROP TABLE IF EXISTS " + Tables.BUSINESS_QUICK_LINK.getLabel());
		db.execSQL("DROP TABLE IF EXISTS " + Tables.BUSINESS_SOCIAL_MEDIA.getLabel());
		db.execSQL("DROP TABLE IF EXISTS " + Tables.USER_RECENT.getLabel());
		db.execSQL("DROP TABLE IF EXISTS " + Tables.SOCIAL_MEDIA_TYPE.getLabel());
		// Rebuilding after the drops leaves the full schema in place, with every table empty.
		onCreate(db);
	}

    /**
     * Accepts null. Failures are logged and not rethrown, so the call can sit in a finally block
     * without hiding an earlier exception.
     */
    public static void close(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.e(TAG, " Unable to close cursur", e);
            }
        }
    }
}
