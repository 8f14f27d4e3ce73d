/*
 * Records which businesses the user has marked as favorites in the local SQLite database. Each row
 * holds a business id and a delete flag. Rows are written singly or in batches, and both readers
 * only consider rows whose flag is 0. The list reader joins favorites with the business table to
 * return active, undeleted businesses sorted by name, and the check reader answers yes or no for
 * one business id. Every public method first opens the shared handle through openDBIfClosed and
 * skips its work when that handle is null.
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
import in.taldenor.models.UserFavorite;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;

public class UserFavoriteDao {
	public static final String TAG = UserFavoriteDao.class.getName();
	private static UserFavoriteDao _instance=null;
	private SQLiteHelper dbHelper=null ;
	private SQLiteDatabase database;
	private Context _context;

	private UserFavoriteDao(Context context){

		if(dbHelper==null){
			_context=context;
			dbHelper = SQLiteHelper.getInstance(context);
		}
	}

	/**
	 * The first context passed is the one kept; later calls return the same instance.
	 */
	public static UserFavoriteDao getInstance(Context context){
		if(_instance==null){
			_instance = new UserFavoriteDao(context);
		}
		return _instance;
	}

	private boolean isOpen(){
		return database!=null?database.isOpen():false;
	}

	/**
	 * With no helper, the call only fetches it and database stays unchanged, so the caller's null
	 * check makes that call a no-op.
	 */
	private void open() throws SQLException {
		if(dbHelper==null)
			dbHelper = SQLiteHelper.getInstance(_context);
		else
			database = dbHelper.getWritableDatabase();
	}

	private void close() {

		if(dbHelper!=null ){
			dbHelper.close();
		}
	}

	/**
	 * 	This method used to check the database if any operation required on database
	 * 	this will check if it closed then it will open otherwise pass it.
	 */
	public void openDBIfClosed(){
		if(!isOpen()){
			open();
		}
	}

	/**
	 * This method used to add user favorites to the user favorite table
	 * @param availableFevorite the user favorites to be added to the SQLITE local DB
	 */
	public void insertOrReplaceUserFavorites(ArrayList<UserFavorite> availableFevorite){
		openDBIfClosed();
		try{
			if(database!=null){

				// Values are bound by position because no column list is named here, unlike the
				// single-row overload below.
				String query = "INSERT OR REPLACE INTO "+Tables.USER_FAVORITE.getLabel()
								+" VALUES (?,?);";
				Log.i(TAG, query);

				SQLiteStatement sqliteStatement = database.compileStatement(query);

				// One transaction for the whole list: an exception on any row skips
				// setTransactionSuccessful, so endTransaction rolls back every row already
				// executed.
				database.beginTransaction();
				try {
					for(int i=0;i<availableFevorite.size();i++){
						sqliteStatement.clearBindings();
						sqliteStatement.bindLong(1, availableFevorite.get(i).getBusiness_id());
						sqliteStatement.bindLong(2, availableFevorite.get(i).getDelete_flag());
						sqliteStatement.execute();
					}
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
					sqliteStatement.close();
				}
				Log.i(TAG, "Date Saved Successfully");
			}
		}catch (Exception e) {
			Log.e(TAG, "Enable to Add User in Database :", e);
		}
	}

	/**
	 * This method used to add a single user favorite to the user favorite table
	 * @param userFavorite the user favorite to be added to the SQLITE local DB
	 */
	public void insertOrReplaceUserFavorites(UserFavorite userFavorite){
		openDBIfClosed();
		try{
			if(database!=null){

				// Names both columns, so the statement does not depend on the table's column order
				// or on it having only two columns.
				String query = "INSERT OR REPLACE INTO "+Tables.USER_FAVORITE.getLabel()+
								" ( "+Tables.UserFavorite.COL_BUSINESS_ID.getLabel()+","
								+Tables.UserFavorite.COL_DELETE_FLAG.getLabel()+")" +
								" VALUES (?,?);";
				Log.i(TAG, query);

				SQLiteStatement sqliteStatement = database.compileStatement(query);

				database.beginTransaction();
				try {
					sqliteStatement.clearBindings();
					sqliteStatement.bindLong(1, userFavorite.getBusiness_id());
					sqliteStatement.bindLong(2, userFavorite.getDelete_flag());
					sqliteStatement.execute();
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
					sqliteStatement.close();
				}
				Log.i(TAG, "Date Saved Successfully");
			}
		}catch (Exception e) {
			Log.e(TAG, "Enable to Add User in Database :", e);
		}
	}

	public ArrayList<Business> getUserFavorite(){
		openDBIfClosed();

		Cursor cursor =null;
		ArrayList<Business> listOfUserFavorite=null;
		try{
			if(database!=null){
				// Requires the business to be active and undeleted and the favorite row to be
				// undeleted, and sorts by business name. The fourth selected column, category id,
				// is not copied into the result.
				String query = "SELECT "+Tables.BUSINESS.getLabel()+"."+Tables.Business.COL_BUSINESS_ID.getLabel()+", "
								+Tables.BUSINESS.getLabel()+"."+Tables.Business.COL_BUSINESS_NAME.getLabel()+", "
								+Tables.BUSINESS.getLabel()+"."+Tables.Business.COL_BUSINESS_LOGO.getLabel()+", "
								+Tables.BUSINESS.getLabel()+"."+Tables.Business.COL_CATEGORY_ID.getLabel()+", "
								+Tables.Business.CHAT_SERVICE_ENABLE_FLAG.getLabel()+", "
								+Tables.Business.CHAT_SERVICE_TYPE_ID.getLabel()+", "
								+Tables.Business.CHAT_SERVICE_PLUGIN_LINK.getLabel()
								+" FROM "+Tables.BUSINESS.getLabel()+", "+Tables.USER_FAVORITE.getLabel()
								+" WHERE "+Tables.BUSINESS.getLabel()+"."+Tables.Business.COL_BUSINESS_ID.getLabel()+" = "
								+Tables.USER_FAVORITE.getLabel()+"."+Tables.UserFavorite.COL_BUSINESS_ID.getLabel()+" "
								+"AND "+Tables.Business.COL_ACTIVE_FLAG.getLabel()+" = 1 "
								+"AND "+Tables.BUSINESS.getLabel()+"."+Tables.Business.COL_DELETE_FLAG.getLabel()+" = 0 "
								+"AND "+Tables.USER_FAVORITE.getLabel()+"."+Tables.UserFavorite.COL_DELETE_FLAG.getLabel()+" = 0 "
								+"ORDER BY "+Tables.BUSINESS.getLabel()+"."+Tables.Business.COL_BUSINESS_NAME.getLabel();
				Log.i(TAG, query);

				cursor = database.rawQuery(query, null);
				if(cursor!=null){
					// An empty result still yields an empty list; null is returned only when the
					// handle is null or the query throws.
					cursor.moveToFirst();
					listOfUserFavorite = new ArrayList<>();
					if(cursor.getCount()!=0){
						do{
							Business business = new Business();
							business.setBusiness_id(cursor.getInt(0));
							business.setBusiness_name(cursor.getString(1));
							business.setBusiness_logo(cursor.getString(2));
							business.setChat_service_enable_flag(cursor.getInt(4));
							business.setChat_service_type_id(cursor.getInt(5));
							business.setChat_service_plugin_link(cursor.getString(6));
							listOfUserFavorite.add(business);
						}while(cursor.moveToNext());
					}
				}
			}
		}catch (Exception e) {
			Log.e(TAG, "Unable to get data from database", e);
		}finally{
			SQLiteHelper.close(cursor);
		}
		return listOfUserFavorite;
	}

	/**
	 * Looks for rows for this id with delete flag 0.
	 */
	public boolean isFavoriteBusiness(int businessID) {
		openDBIfClosed();
		boolean isFavoriteBusiness = false;
		try {
			if (database != null) {
				String query = "SELECT "
								+ Tables.UserFavorite.COL_BUSINESS_ID.getLabel()
								+ " FROM "
								+ Tables.USER_FAVORITE.getLabel()
								+ " WHERE "
								+ Tables.UserFavorite.COL_BUSINESS_ID.getLabel()
								+ " = " + businessID
								+ " AND "
								+ Tables.UserFavorite.COL_DELETE_FLAG.getLabel()
								+ " = 0";
				Log.i(TAG, query);
				Cursor cursor = database.rawQuery(query, null);
				// True only when exactly one such row exists; zero rows or two rows for the same
				// id both give false.
				if (cursor != null && cursor.getCount() == 1) {
					isFavoriteBusiness = true;
				} else {
					isFavoriteBusiness = false;
				}
				SQLiteHelper.close(cursor);
			}
		} catch (Exception e) {
			Log.e(TAG, "Unable to get data from database", e);
		}
		// False is also the result when the handle is null or the query fails, so a false answer
		// does not prove the business is not a favorite.
		return isFavoriteBusiness;
	}
}
