/*
 * Reads and writes rows of the country table through one shared SQLiteDatabase handle obtained
 * from SQLiteHelper. Every public method first calls openDBIfClosed, which fills the database
 * field on demand. It then builds SQL from the table and column labels in Tables, runs it and maps
 * cursor columns 0 to 5 by position onto Country. Writes reuse one compiled INSERT OR REPLACE
 * statement inside a transaction. Failures are logged and turned into a default return such as 0,
 * null or whatever list was built so far, and are never rethrown.
 */
package in.taldenor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import in.taldenor.enums.Tables;
import in.taldenor.models.Country;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;

public class CountryDao {
    /**
     * Null until open() runs with a helper present; every query checks it before building any SQL.
     */
    private SQLiteDatabase   database;
    public static final String TAG = CountryDao.class.getName();
    private Context _context;
    private SQLiteHelper dbHelper          = null;
    private static CountryDao _instance = null;

    /**
     * The dbHelper == null check is always true here because the field starts null, so the helper
     * is fetched once per instance.
     */
    private CountryDao(Context context) {
        if (dbHelper == null) {
            _context = context;
            dbHelper = SQLiteHelper.getInstance(context);
        }
    }

    /**
     * Creates the single instance lazily; later calls ignore their context argument and return the
     * instance built with the first one.
     */
    public static CountryDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new CountryDao(context);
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
     * When dbHelper is null this only fetches the helper and leaves database unset, so the calling
     * method's database != null guard skips its work; a later call then reaches the else branch
     * and opens the writable database.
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

    /**
     * Called at the start of every public query so that a handle that was closed elsewhere, or
     * never opened, is opened before use.
     */
    public void openDBIfClosed() {
        if (!isOpen()) {
            open();
        }
    }

    /**
     * Writes every country in the list in one transaction; an empty list commits an empty
     * transaction and changes nothing.
     */
    public void insertOrReplaceCountries(ArrayList<Country> country) {
        openDBIfClosed();
        try {
            if (database != null) {

                StringBuilder queryBuilder = new StringBuilder();

                // No column list is given, so the six placeholders fill the table's columns in
                // declared order; the bind indexes below must follow that order, and the readers
                // assume the same order for cursor columns 0 to 5. A row that clashes with an
                // existing one on a unique constraint replaces it.
                queryBuilder
                        .append("INSERT OR REPLACE INTO ")
                        .append(Tables.COUNTRY.getLabel())
                        .append(" VALUES ")
                        .append("(?,?,?,?,?,?);");
                String sql = queryBuilder.toString();
                Log.i(TAG, sql);

                // Compiled once and re-executed for each row, so the SQL is parsed a single time
                // per batch.
                SQLiteStatement stmtInsert = database.compileStatement(sql);

                database.beginTransaction();
                try {
                    for (int i = 0; i < country.size(); i++) {
                        // Clears the previous row's values so that no binding carries over into
                        // the next row.
                        stmtInsert.clearBindings();
                        // bindString rejects a null value with IllegalArgumentException, which
                        // skips setTransactionSuccessful and so rolls back the whole batch.
                        stmtInsert.bindString(1, country.get(i).getCountry_short_code());
                        stmtInsert.bindString(2, country.get(i).getCountry_name());
                        stmtInsert.bindLong(3, country.get(i).getCountry_calling_code());
                        stmtInsert.bindLong(4, country.get(i).getAdded_in_taldenor_flag());
                        stmtInsert.bindLong(5, country.get(i).getActive_flag());
                        stmtInsert.bindLong(6, country.get(i).getDelete_flag());
                        stmtInsert.execute();
                    }
                    // Only reached when every row has executed; without it endTransaction rolls
                    // back all rows of this batch.
                    database.setTransactionSuccessful();
                } finally {
                    // Runs on success or failure, committing or rolling back, and releases the
                    // compiled statement; any exception then reaches the outer catch and is only
                    // logged.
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
     * Counts rows by running a full SELECT and reading the cursor's row count; returns 0 when the
     * database is unavailable or the query fails.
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
                        .append(Tables.COUNTRY.getLabel());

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

    /**
     * Returns every country sorted by name; returns null when the database is unavailable or the
     * query throws before the list is created.
     */
    public ArrayList<Country> getCountries() {

        openDBIfClosed();
        Cursor cursor = null;
        ArrayList<Country> countries = null;
        Country country;
        try {
            if (database != null) {
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("SELECT *")
                        .append(" FROM ")
                        .append(Tables.COUNTRY.getLabel())
                        .append(" ORDER BY ")
                        .append(Tables.Country.COL_COUNTRY_NAME.getLabel());

                String query = queryBuilder.toString();
                Log.i(TAG, query);

                cursor = database.rawQuery(query, null);
                countries = new ArrayList<>();
                if (cursor != null) {
                    // On an empty table moveToFirst returns false and the first getString throws;
                    // the catch logs it and the empty list created above is returned.
                    cursor.moveToFirst();
                    do {
                        country = new Country();

                        // Columns are read by position in the same order the insert binds them:
                        // short code, name, calling code, then the three flags.
                        country.setCountry_short_code(cursor.getString(0));
                        country.setCountry_name(cursor.getString(1));
                        country.setCountry_calling_code(cursor.getInt(2));
                        country.setAdded_in_taldenor_flag(cursor.getInt(3));
                        // The flags are narrowed to byte, which keeps only the low eight bits of
                        // the stored integer; 0 and 1 pass through unchanged.
                        country.setActive_flag((byte) (cursor.getInt(4)));
                        country.setDelete_flag((byte) (cursor.getInt(5)));

                        countries.add(country);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return countries;
    }

    /**
     * Uses the same mapping as getCountries but keeps only rows with active flag 1, delete flag 0
     * and added flag 1; for example, an active country with delete flag 1 is left out.
     */
    public ArrayList<Country> getCountriesForUpdateProfile() {

        openDBIfClosed();
        Cursor cursor = null;
        ArrayList<Country> countries = null;
        Country country;
        try {
            if (database != null) {
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("SELECT *")
                        .append(" FROM ")
                        .append(Tables.COUNTRY.getLabel())
                        .append(" WHERE ")
                        .append(Tables.Country.COL_ACTIVE_FLAG.getLabel())
                        .append(" = 1 AND ")
                        .append(Tables.Country.COL_DELETE_FLAG.getLabel())
                        .append(" = 0 AND ")
                        .append(Tables.Country.COL_ADDED_IN_TALDENOR_FLAG.getLabel())
                        .append(" = 1")
                        .append(" ORDER BY ")
                        .append(Tables.Country.COL_COUNTRY_NAME.getLabel());

                String query = queryBuilder.toString();
                Log.i(TAG, query);

                cursor = database.rawQuery(query, null);
                countries = new ArrayList<>();
                if (cursor != null) {
                    cursor.moveToFirst();
                    do {
                        country = new Country();

                        country.setCountry_short_code(cursor.getString(0));
                        country.setCountry_name(cursor.getString(1));
                        country.setCountry_calling_code(cursor.getInt(2));
                        country.setAdded_in_taldenor_flag(cursor.getInt(3));
                        country.setActive_flag((byte) (cursor.getInt(4)));
                        country.setDelete_flag((byte) (cursor.getInt(5)));

                        countries.add(country);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return countries;
    }

    /**
     * Looks up the calling code for a short code through a bound parameter. When several rows
     * match, the first is used; when none match, getInt throws and the caught exception leaves the
     * result at 0.
     */
    public int getCountryCallingCode(String countryShortCode) {

        openDBIfClosed();
        Cursor cursor = null;
        int code = 0;
        try {
            if (database != null) {
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("SELECT ")
                        .append(Tables.Country.COL_COUNTRY_CALLING_CODE.getLabel())
                        .append(" FROM ")
                        .append(Tables.COUNTRY.getLabel())
                        .append(" WHERE ").append(Tables.Country.COL_COUNTRY_SHORT_CODE.getLabel())
                        .append(" = ?");

                String query = queryBuilder.toString();
                Log.i(TAG, query);

                cursor = database.rawQuery(query, new String[]{countryShortCode});
                if (cursor != null) {
                    cursor.moveToFirst();
                    code = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return code;
    }

    /**
     * Returns the name stored for a short code, or null when no row matches or the query fails,
     * through the same exception path as getCountryCallingCode.
     */
    public String getCountryName(String countryCode) {
        openDBIfClosed();
        Cursor cursor = null;
        String countryName = null;

        try {
            if (database != null) {
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("SELECT ")
                            .append(Tables.Country.COL_COUNTRY_NAME.getLabel())
                            .append(" FROM ")
                            .append(Tables.COUNTRY.getLabel())
                            .append(" WHERE ").append(Tables.Country.COL_COUNTRY_SHORT_CODE.getLabel())
                            .append(" = ?");

                String query = queryBuilder.toString();
                Log.i(TAG, query);

                cursor = database.rawQuery(query, new String[]{countryCode});
                if (cursor != null) {
                    cursor.moveToFirst();
                    countryName = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return countryName;
    }

    /**
     * Finds a country by its exact name and maps the first matching row with the positional layout
     * used by getCountries; returns null when the database is unavailable.
     */
    public Country getCountry(String name) {
        openDBIfClosed();
        Cursor cursor = null;
        Country country = null;
        try {
            if (database != null) {
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("SELECT *")
                        .append(" FROM ")
                        .append(Tables.COUNTRY.getLabel())
                        .append(" WHERE ")
                        .append(Tables.Country.COL_COUNTRY_NAME.getLabel())
                        .append(" = ?");

                String query = queryBuilder.toString();
                Log.i(TAG, query);

                cursor = database.rawQuery(query, new String[]{name});
                if (cursor != null) {
                    cursor.moveToFirst();
                    country = new Country();
                    country.setCountry_short_code(cursor.getString(0));
                    country.setCountry_name(cursor.getString(1));
                    country.setCountry_calling_code(cursor.getInt(2));
                    country.setAdded_in_taldenor_flag(cursor.getInt(3));
                    country.setActive_flag((byte) (cursor.getInt(4)));
                    country.setDelete_flag((byte) (cursor.getInt(5)));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Unable to get data from database", e);
        } finally {
            SQLiteHelper.close(cursor);
        }
        return country;
    }

}
