/*
 * Keeps a local SQLite table of categories along with a per-category click counter. Categories
 * arrive as a list and are written in one transaction with insert-or-replace. Each row's stored
 * counter is carried over, so a sync does not reset clicks. Screens read the active, undeleted
 * categories for one country code sorted by name, and every stored logo URL can be listed. Clicks
 * are added one at a time with upDateHitCount; getAllHitCount returns only categories with a count
 * above zero, and resetUpdateHitCount zeroes every count, so the pair is called in that order when
 * the counts are reported. The one shared instance fetches its database handle lazily through
 * openDBIfClosed, and errors are logged rather than thrown.
 */
package in.taldenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import in.taldenor.enums.Tables;
import in.taldenor.models.Category;
import in.taldenor.models.CategoryTrack;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;

public class CategoryDao {
    public static final String TAG = CategoryDao.class.getName();

    private SQLiteDatabase database;
    private SQLiteHelper dbHelper = null;
    private Context _context;
    private static CategoryDao _instance = null;

    private CategoryDao(Context mContext) {
        if (dbHelper == null) {
            _context = mContext;
            dbHelper = SQLiteHelper.getInstance(mContext);
        }
    }

    /**
     * The first context passed is the one kept; later calls return the same object and ignore
     * their argument.
     */
    public static CategoryDao getInstance(Context mContext) {
        if (_instance == null) {
            _instance = new CategoryDao(mContext);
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
        // A missing helper is only fetched here, leaving database null, so the caller's null check
        // skips its query until a later call opens the handle.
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
     * Any exception on any row skips setTransactionSuccessful, so endTransaction rolls back the
     * whole list, hit counts included, and the error is only logged.
     */
    public void insertOrReplaceCategories(ArrayList<Category> categories) {
        openDBIfClosed();
        SQLiteStatement stmt;
        try {
            if (database != null) {
                // The seventh value, the hit count, is read from the row being replaced (none gives
                // the column's default), so a sync keeps the clicks not yet reported.
                String sql = "INSERT OR REPLACE INTO " + Tables.CATEGORY.getLabel() + " VALUES (?,?,?,?,?,?,(SELECT "
                        + Tables.Category.COL_HIT_COUNT.getLabel() + " FROM " + Tables.CATEGORY.getLabel() + " WHERE "
                        + Tables.Category.COL_CATEGORY_ID.getLabel() + " = ?));";
                Log.i(TAG, sql);
                stmt = database.compileStatement(sql);
                database.beginTransaction();
                try {
                    for (int i = 0; i < categories.size(); i++) {
                        stmt.clearBindings();
                        // Binds follow the table's column order: id, name, logo, country code,
                        // active flag, delete flag.
                        stmt.bindLong(1, categories.get(i).getCategory_id());
                        stmt.bindString(2, categories.get(i).getCategory_name());
                        // bindString rejects null, so a null name or country code aborts the whole
                        // batch; a category may have no logo, which is stored as NULL.
                        DatabaseUtils.bindObjectToProgram(stmt, 3, categories.get(i).getCategory_logo());
                        stmt.bindString(4, categories.get(i).getCountry_short_code());
                        stmt.bindLong(5, categories.get(i).getActive_flag());
                        stmt.bindLong(6, categories.get(i).getDelete_flag());
                        // The seventh placeholder sits in the subquery, so the same category id is
                        // bound again there to look up the stored row's hit count.
                        stmt.bindLong(7, categories.get(i).getCategory_id());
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
     * Counts every category regardless of flags or country; 0 also stands for a database that
     * could not be opened or a failed query.
     */
    public int getNumberOfRecords() {
        openDBIfClosed();

        String query = "";
        Cursor cursor = null;
        int recordsCount = 0;
        try {
            if (database != null) {
                query = "SELECT * " +
                        "FROM " + Tables.CATEGORY.getLabel();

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
     * Returns the logo column of every row, with no flag or country filter, and a row without a
     * logo gives null in the list.
     */
    public ArrayList<String> getCategoryLogoUrl () {
        openDBIfClosed();

        ArrayList<String> categoryLogoURL = null;
        Cursor cursor = null;
        try {
            if (database != null) {
                String query = "SELECT " +
                        Tables.Category.COL_CATEGORY_LOGO.getLabel() +
                        " FROM " + Tables.CATEGORY.getLabel();

                Log.i(TAG, query);
                cursor = database.rawQuery(query, null);

                // looping through all rows and adding to list
                if (cursor != null) {
                    cursor.moveToFirst();
                    categoryLogoURL = new ArrayList<>();
                    // There is no row-count check before this do-while; on an empty table
                    // getString throws, the catch logs it, and the list, still empty, is returned.
                    do {
                        categoryLogoURL.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return categoryLogoURL;
    }

    /**
     * Returns an empty list when no active, undeleted category has this code, or null if the
     * database is unavailable or the query throws before the list is built.
     */
    public ArrayList<Category> getCategories (String _countryShortCode) {
        openDBIfClosed();

        String query = "";
        Cursor cursor = null;
        ArrayList<Category> categories = null;
        Category category;
        try {
            if (database != null) {
                query = "SELECT " + Tables.Category.COL_CATEGORY_ID.getLabel() + ", "
                        + Tables.Category.COL_CATEGORY_NAME.getLabel() + ", "
                        + Tables.Category.COL_CATEGORY_LOGO.getLabel() +
                        " FROM " + Tables.CATEGORY.getLabel() +
                        " WHERE " + Tables.Category.COL_ACTIVE_FLAG.getLabel() + " = 1" +
                        " AND " + Tables.Category.COL_DELETE_FLAG.getLabel() + " = 0" +
                        " AND " + Tables.Category.COL_COUNTRY_SHORT_CODE.getLabel() + " = ?" +
                        " ORDER BY " + Tables.Category.COL_CATEGORY_NAME.getLabel();

                Log.i(TAG, query);
                // The country code is bound as a parameter, not concatenated, so quotes inside it
                // are matched literally.
                cursor = database.rawQuery(query, new String[]{String.valueOf(_countryShortCode)});

                // looping through all rows and adding to list
                if (cursor != null) {
                    cursor.moveToFirst();
                    categories = new ArrayList<>();
                    if (cursor.getCount() != 0) {
                        int columnIndex;
                        do {
                            category = new Category();
                            // Columns are found by name, so reordering the select list does not
                            // change which field each value goes to.
                            columnIndex = cursor.getColumnIndex(Tables.Category.COL_CATEGORY_ID.getLabel());
                            category.setCategory_id(cursor.getInt(columnIndex));
                            columnIndex = cursor.getColumnIndex(Tables.Category.COL_CATEGORY_NAME.getLabel());
                            category.setCategory_name(cursor.getString(columnIndex));
                            columnIndex = cursor.getColumnIndex(Tables.Category.COL_CATEGORY_LOGO.getLabel());
                            category.setCategory_logo(cursor.getString(columnIndex));
                            categories.add(category);
                        } while (cursor.moveToNext());

                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return categories;
    }

    /**
     * Increments the counter in place inside SQLite; an id with no row changes nothing and raises
     * no error.
     */
    public void upDateHitCount (int _categoryId) {
        openDBIfClosed();
        String query = "";
        try {
            if (database != null) {
                query = "UPDATE " +
                        Tables.CATEGORY.getLabel() +
                        " SET " + Tables.Category.COL_HIT_COUNT.getLabel() + " = " + Tables.Category.COL_HIT_COUNT.getLabel() + " + 1" +
                        " WHERE " + Tables.Category.COL_CATEGORY_ID.getLabel() + " = " + _categoryId + ";";
                Log.i(TAG, query);
                database.execSQL(query);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        }
    }

    /**
     * Returns only categories whose count is above zero, as id and click-count pairs; an empty
     * list means no clicks are pending, and null means the read failed.
     */
    public ArrayList<CategoryTrack> getAllHitCount () {
        openDBIfClosed();
        String query = "";
        Cursor cursor = null;
        ArrayList<CategoryTrack> categoryTracks = null;
        CategoryTrack categoryTrack;
        try {
            if (database != null) {
                query = "SELECT " +
                        Tables.Category.COL_CATEGORY_ID.getLabel() + ", " +
                        Tables.Category.COL_HIT_COUNT.getLabel() +
                        " FROM " + Tables.CATEGORY.getLabel() +
                        " WHERE " + Tables.Category.COL_HIT_COUNT.getLabel() + " > 0";

                Log.i(TAG, query);
                cursor = database.rawQuery(query, null);

                // looping through all rows and adding to list
                if (cursor != null) {
                    cursor.moveToFirst();
                    categoryTracks = new ArrayList<>();
                    if (cursor.getCount() != 0) {
                        do {
                            categoryTrack = new CategoryTrack();
                            int columnIndex = cursor.getColumnIndex(Tables.Category.COL_CATEGORY_ID.getLabel());
                            categoryTrack.setCategory_id(cursor.getInt(columnIndex));
                            columnIndex = cursor.getColumnIndex(Tables.Category.COL_HIT_COUNT.getLabel());
                            categoryTrack.setClick_count(cursor.getInt(columnIndex));
                            categoryTracks.add(categoryTrack);
                        } while (cursor.moveToNext());

                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return categoryTracks;
    }

    /**
     * Zeroes the counter on every row, deleted and inactive ones included; clicks added after
     * getAllHitCount read the counts and before this call are cleared with the rest.
     */
    public void resetUpdateHitCount () {
        openDBIfClosed();
        String query = "";
        try {
            if (database != null) {
                query = "UPDATE " +
                        Tables.CATEGORY.getLabel() +
                        " SET " + Tables.Category.COL_HIT_COUNT.getLabel() + " = 0";
                Log.i(TAG, query);
                database.execSQL(query);
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        }
    }
}
