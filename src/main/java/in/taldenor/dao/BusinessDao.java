/*
 * Stores business records in the local SQLite table and reads them back for search, category
 * listings, chat details and click counting. One cached instance, made by getInstance, holds the
 * helper and a single writable database handle. Every data method first reopens that handle
 * through openDBIfClosed, then builds its SQL from the Tables labels. Reads map cursor columns by
 * position into Business objects, with a computed flag telling whether an undeleted favorite row
 * exists. Hit counts are raised per click by upDateHitCount, collected by getAllHitCount and
 * zeroed by resetUpdateHitCount. SQL and cursor errors inside each method are caught and logged,
 * and turn into null, zero or no change.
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
import in.taldenor.models.Business;
import in.taldenor.models.BusinessTrack;
import in.taldenor.utils.storage.SQLiteHelper;

import java.util.ArrayList;

public class BusinessDao {
		
	public static final String TAG = BusinessDao.class.getName();	
	/**
	 * Alias of the computed favorite column; readers take that column by position (7 or 8), so
	 * this name is never looked up.
	 */
	private static final String ADDED_TO_FAV_FLAG = "added_to_fav_flag ";
	/**
	 * Shared by all queries and assigned only in open(); each public method checks isOpen() first,
	 * so a handle closed elsewhere is fetched again on the next call.
	 */
	private SQLiteDatabase database;	
	/**
	 * Single cached instance; the context passed on the first getInstance call is the one kept.
	 */
	private static BusinessDao _instance = null;
	private SQLiteHelper dbHelper = null;
	private Context _context;

	
	/**
	 * dbHelper is still null when a fresh object is built, so this branch runs on construction and
	 * stores the context and the shared helper.
	 */
	private BusinessDao(Context context) {
		if (dbHelper == null) {
			this._context = context;
			dbHelper = SQLiteHelper.getInstance(context);				
		}
	}
	
	/**
	 * Later calls return the cached object and ignore their context argument.
	 */
	public static BusinessDao getInstance(Context context) {
		if (_instance == null) {
			_instance = new BusinessDao(context);
		}
		return _instance;
	}
	
	/**
	 * False before the first open and after the database has been closed, which makes
	 * openDBIfClosed fetch it again.
	 */
	private boolean isOpen() {
		return database == null ? false : database.isOpen();
	}
	
	/**
	 * With the helper already set by the constructor this takes the second branch and asks it for
	 * the writable database. The first branch only fetches the helper, so database stays unset
	 * until the next call.
	 */
	private void open() throws SQLException {
		if (dbHelper == null) {
			dbHelper = SQLiteHelper.getInstance(_context);
		} else {
			this.database = dbHelper.getWritableDatabase();
		}
	}

	private void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}
	
	/**
	 * Called at the start of every data method, outside their try blocks, so an SQLException from
	 * opening leaves that method instead of being logged like query errors.
	 */
	public void openDBIfClosed() {
		if(!isOpen()){
			open();
		}
	}
	
	
	/**
	 * Upserts the whole list with one compiled statement reused for each row, inside one
	 * transaction so the rows are committed together or not at all.
	 */
	public void insertOrReplaceBusiness(ArrayList<Business> businessList) {
		openDBIfClosed();
		try {
			if(database != null){
				
				StringBuilder sql = new StringBuilder();
				sql.append("INSERT OR REPLACE INTO ");
				sql.append(Tables.BUSINESS.getLabel());
				// No column list is given, so the ten bound values must follow the table's
				// declared column order. OR REPLACE swaps out any existing row with the same key,
				// so the eleventh value, the hit count, is read from that row (none gives the
				// column's default) to keep the clicks not yet reported.
				sql.append(" VALUES (?,?,?,?,?,?,?,?,?,?,(SELECT ");
				sql.append(Tables.Business.COL_HIT_COUNT.getLabel()).append(" FROM ").append(Tables.BUSINESS.getLabel());
				sql.append(" WHERE ").append(Tables.Business.COL_BUSINESS_ID.getLabel()).append(" = ?));");
				Log.i(TAG, sql.toString());
				SQLiteStatement insert = database.compileStatement(sql.toString());
				// If any execute throws, setTransactionSuccessful is skipped, endTransaction rolls
				// back every row of this call, and the outer catch logs the error.
				database.beginTransaction();
				try {
				
					for (int i = 0; i < businessList.size(); i++) {
						// Clears the previous row's values before binding. Indexes 1 to 10 follow
						// the column order, and index 11 is the placeholder inside the hit count
						// subquery, since SQLite numbers placeholders by their position in the
						// text.
						insert.clearBindings();
						insert.bindLong(1, businessList.get(i).getBusiness_id());
						insert.bindString(2, businessList.get(i).getBusiness_name());
						// A business may have no logo or no chat link; those are stored as NULL.
						DatabaseUtils.bindObjectToProgram(insert, 3, businessList.get(i).getBusiness_logo());
						insert.bindLong(4, businessList.get(i).getCategory_id());
						insert.bindDouble(5, businessList.get(i).getPremium_type_id());
						insert.bindLong(6, businessList.get(i).getChat_service_enable_flag());
						insert.bindLong(7, businessList.get(i).getChat_service_type_id());
						DatabaseUtils.bindObjectToProgram(insert, 8, businessList.get(i).getChat_service_plugin_link());
						insert.bindLong(9, businessList.get(i).getActive_flag());
						insert.bindLong(10, businessList.get(i).getDelete_flag());
						// The same id again, so the subquery reads the old hit count of the row
						// being replaced.
						insert.bindLong(11, businessList.get(i).getBusiness_id());
										
						insert.execute();
					
					}
					database.setTransactionSuccessful();
				} finally {
					// Ends the transaction and frees the statement even when a row fails.
					database.endTransaction();
					insert.close();
				}
				Log.i(TAG, "Date Saved Successfully");
			}
		} catch (Exception e) {
			Log.e(TAG, "Enable to Add User in Database :", e);	
		}
	}

	
	/**
	 * Counts rows by loading every row of the table into a cursor and taking its size; returns 0
	 * when the database is unavailable or the query fails.
	 */
	public int getNumberOfRecords(){
		int c = 0;
		openDBIfClosed();
		Cursor cursor = null;		
		try{
			if(database != null){
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * FROM ");
				sql.append(Tables.BUSINESS.getLabel());
				Log.i(TAG, sql.toString());
				cursor = database.rawQuery(sql.toString(), null);		
				
				if(cursor != null ){
					c = cursor.getCount();			
				}				
			}
		}catch(Exception e){
			Log.e(TAG, "Unable to get data from database",e);
		}finally{			
			SQLiteHelper.close(cursor);		
		}
		return c;
	}	
	
	
	/**
	 * Returns the logo column of every business row, one entry per row with nulls included; null
	 * if the database handle is missing.
	 */
	public ArrayList<String>getBusinessImageLogo(){
		
		ArrayList<String>data = null;
		openDBIfClosed();
		Cursor cursor = null;		
		try{
			if(database != null){
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT ");
				sql.append(Tables.Business.COL_BUSINESS_LOGO.getLabel());
				sql.append(" FROM ");
				sql.append(Tables.BUSINESS.getLabel());
				Log.i(TAG, sql.toString());
				cursor = database.rawQuery(sql.toString(), null);		
				
				if(cursor != null ){
					// The do-while reads the first row before testing moveToNext. On an empty
					// table getString fails on the missing row, the error is logged, and the list
					// already created is returned empty.
					cursor.moveToFirst();
					data = new ArrayList<String>();
					do {
						data.add(cursor.getString(0));
					} while (cursor.moveToNext());
				}				
			}
		}catch(Exception e){
			Log.e(TAG, "Unable to get data from database",e);
		}finally{			
			SQLiteHelper.close(cursor);		
		}
		return data;
	}
	
	
	/**
	 * Finds active, undeleted businesses whose name contains any of the search terms and whose
	 * category has the given country short code, sorted by name.
	 */
	public ArrayList<Business> getSearchedBusiness(String short_code, String[] searchKeySplit) {
		Business data = null;
		ArrayList<Business> businessList = null;
		Cursor cursor = null;
		openDBIfClosed();
		try{
			if(database != null){
				
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT ");
				sql.append(Tables.BUSINESS.getLabel());		sql.append(".");	sql.append(Tables.Business.COL_BUSINESS_ID.getLabel()); 					sql.append(", ");
				sql.append(Tables.BUSINESS.getLabel());		sql.append(".");	sql.append(Tables.Business.COL_BUSINESS_NAME.getLabel()); 					sql.append(", ");
				sql.append(Tables.BUSINESS.getLabel());		sql.append(".");	sql.append(Tables.Business.COL_BUSINESS_LOGO.getLabel());					sql.append(", ");
				sql.append(Tables.BUSINESS.getLabel());		sql.append(".");	sql.append(Tables.Business.COL_CATEGORY_ID.getLabel());						sql.append(", ");
				sql.append(Tables.Business.CHAT_SERVICE_ENABLE_FLAG.getLabel());										sql.append(", ");
				sql.append(Tables.Business.CHAT_SERVICE_TYPE_ID.getLabel());											sql.append(", ");
				sql.append(Tables.Business.CHAT_SERVICE_PLUGIN_LINK.getLabel());										sql.append(", ");
				sql.append("( CASE ");
				// The favorite join leaves the favorite columns NULL when no undeleted favorite
				// row matches, so this yields 0 for not favorited and 1 otherwise.
				sql.append(" WHEN ");		sql.append(Tables.USER_FAVORITE.getLabel());	sql.append(".");	sql.append(Tables.UserFavorite.COL_BUSINESS_ID.getLabel());			sql.append(" IS NULL THEN 0 ELSE 1 END) AS " + ADDED_TO_FAV_FLAG);
				sql.append(" FROM ");		sql.append(Tables.BUSINESS.getLabel());							
				// The category join supplies the country short code; a business whose category row
				// is missing gets NULL there and is dropped by the equality test in the WHERE
				// clause.
				sql.append(" LEFT JOIN ");	sql.append(Tables.CATEGORY.getLabel());		
				sql.append(" ON (");		sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_CATEGORY_ID.getLabel());					sql.append(" = ");
											sql.append(Tables.CATEGORY.getLabel());			sql.append(".");	sql.append(Tables.Category.COL_CATEGORY_ID.getLabel());					sql.append(" ) "); 
				sql.append(" LEFT OUTER JOIN ");
											sql.append(Tables.USER_FAVORITE.getLabel());						
				sql.append(" ON (");		sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_BUSINESS_ID.getLabel());								sql.append(" = ");
											sql.append(Tables.USER_FAVORITE.getLabel());	sql.append(".");	sql.append(Tables.UserFavorite.COL_BUSINESS_ID.getLabel());
				// Putting the delete test in the ON clause, not the WHERE, keeps businesses with
				// no favorite, or only deleted ones, in the result with flag 0 instead of
				// filtering them out.
				sql.append(" AND ");		sql.append(Tables.USER_FAVORITE.getLabel());	sql.append(".");	sql.append(Tables.UserFavorite.COL_DELETE_FLAG.getLabel());			sql.append(" = 0 ) ");
				
				
				
				sql.append(" WHERE");
				sql.append(" ( ");
				// The search placeholders come before the short code placeholder, matching args,
				// where the terms fill the first slots and the code the last. Example: terms
				// {"pi","za"} give "... LIKE ? OR ... LIKE ?" bound to "%pi%" and "%za%", with the
				// code as the third argument.
				sql.append(appendSearchData(searchKeySplit));
				sql.append(" )");
				sql.append(" AND ");
				sql.append(Tables.CATEGORY.getLabel());		sql.append(".");	sql.append(Tables.Category.COL_COUNTRY_SHORT_CODE.getLabel());			sql.append(" = ?");
				sql.append(" AND ");
				sql.append(Tables.BUSINESS.getLabel());		sql.append(".");	sql.append(Tables.Business.COL_ACTIVE_FLAG.getLabel());					sql.append(" = 1" );
				sql.append(" AND ");
				sql.append(Tables.BUSINESS.getLabel());		sql.append(".");	sql.append(Tables.Business.COL_DELETE_FLAG.getLabel());					sql.append(" = 0" );			
				
				sql.append(" ORDER BY ");
				sql.append(Tables.BUSINESS.getLabel());		sql.append(".");	sql.append(Tables.Business.COL_BUSINESS_NAME.getLabel());			
				
				// one bound LIKE pattern per search term, followed by the country short code
				String[] args = new String[searchKeySplit.length + 1];
				for (int i = 0; i < searchKeySplit.length; i++) {
					args[i] = "%" + searchKeySplit[i] + "%";
				}
				// String.valueOf turns a null code into the text "null".
				args[searchKeySplit.length] = String.valueOf(short_code);
				
				Log.i(TAG, sql.toString());
				cursor = database.rawQuery(sql.toString(), args);		
				
				// Result is null when the database is missing or the query fails, and an empty
				// list when nothing matches.
				if(cursor != null ){
					cursor.moveToFirst();
					
					businessList = new ArrayList<Business>();
					
					if(cursor.getCount() != 0){
						do {
							data = new Business();
							// Indexes follow the SELECT order: id, name, logo, category, the three
							// chat columns, then the favorite flag.
							data.setBusiness_id(cursor.getInt(0));
							data.setBusiness_name(cursor.getString(1));
							data.setBusiness_logo(cursor.getString(2));
							data.setCategory_id(cursor.getInt(3));
							data.setChat_service_enable_flag(cursor.getInt(4));
							data.setChat_service_type_id(cursor.getInt(5));
							data.setChat_service_plugin_link(cursor.getString(6));
							// The CASE yields only 0 or 1, so the narrowing cast keeps the value.
							data.setAddToFavoriteFlag((byte) cursor.getInt(7));
							businessList.add(data);
						} while (cursor.moveToNext());
					}
				}				
			}
		}catch(Exception e){
			Log.e(TAG, "Unable to get data from database",e);
		}finally{			
			SQLiteHelper.close(cursor);		
		}
		return businessList;
	}
	
	
	/**
	 * Builds one "name LIKE ?" test per term joined by OR, with no trailing OR; the terms
	 * themselves are bound later and never written into the text. An empty array gives an empty
	 * string, so the caller's WHERE gets empty parentheses, SQLite rejects the query and the error
	 * is logged.
	 */
	private  String appendSearchData(String[] searchKeySplit) {
		
		String string = "";
		String _search = Tables.BUSINESS.getLabel() + "." + Tables.Business.COL_BUSINESS_NAME.getLabel()+" LIKE ";
				
		for (int i = 0; i < searchKeySplit.length; i++) {
			
			string += _search;
			string += "?";
						
			if(i != searchKeySplit.length - 1){
				string +=" OR "; 
			}
		}
		
		return string;		
	}
	
	
	/**
	 * Lists active, undeleted businesses in one category, with the same favorite flag as the
	 * search, sorted by premium type and then by name. This query has no category join and adds
	 * premium_type_id as column 4.
	 */
	public ArrayList<Business> getBusinessByCategoryId(int category_id) {
		Business data = null;
		ArrayList<Business> businessList = null;
		Cursor cursor = null;
		openDBIfClosed();
		try{
			if(database != null){
				
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT ");
				sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_BUSINESS_ID.getLabel()); 					sql.append(", ");
				sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_BUSINESS_NAME.getLabel()); 					sql.append(", ");
				sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_BUSINESS_LOGO.getLabel());					sql.append(", ");
				sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_CATEGORY_ID.getLabel());						sql.append(", ");
				sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_PREMIUM_TYPE_ID.getLabel());					sql.append(", ");
				
				sql.append(Tables.Business.CHAT_SERVICE_ENABLE_FLAG.getLabel());										sql.append(", ");
				sql.append(Tables.Business.CHAT_SERVICE_TYPE_ID.getLabel());											sql.append(", ");
				sql.append(Tables.Business.CHAT_SERVICE_PLUGIN_LINK.getLabel());										sql.append(", ");
				
				
				sql.append("( CASE ");
				sql.append(" WHEN ");			sql.append(Tables.USER_FAVORITE.getLabel());	sql.append(".");	sql.append(Tables.UserFavorite.COL_BUSINESS_ID.getLabel());			sql.append(" IS NULL THEN 0 ELSE 1 END) AS " + ADDED_TO_FAV_FLAG);
				
				sql.append(" FROM ");			sql.append(Tables.BUSINESS.getLabel());		
				sql.append(" LEFT OUTER JOIN ");sql.append(Tables.USER_FAVORITE.getLabel());						
				sql.append(" ON (");			sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_BUSINESS_ID.getLabel());			sql.append(" = ");
												sql.append(Tables.USER_FAVORITE.getLabel());	sql.append(".");	sql.append(Tables.UserFavorite.COL_BUSINESS_ID.getLabel());
				sql.append(" AND ");			sql.append(Tables.USER_FAVORITE.getLabel());	sql.append(".");	sql.append(Tables.UserFavorite.COL_DELETE_FLAG.getLabel());			sql.append(" = 0 ) ");
				
				
				// The category id is an int, so it is written straight into the SQL text rather
				// than bound.
				sql.append(" WHERE ");			sql.append(Tables.Business.COL_CATEGORY_ID.getLabel());		sql.append(" = ");
												sql.append(category_id);																				sql.append(" AND ");
												sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_ACTIVE_FLAG.getLabel());					sql.append(" = 1 AND ");
												sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_DELETE_FLAG.getLabel());					sql.append(" = 0");
				
												sql.append(" ORDER BY ");		sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_PREMIUM_TYPE_ID.getLabel());			sql.append(",");
												sql.append(Tables.BUSINESS.getLabel());			sql.append(".");	sql.append(Tables.Business.COL_BUSINESS_NAME.getLabel());
				
				Log.i(TAG, sql.toString());
				cursor = database.rawQuery(sql.toString(), null);		
				
				if(cursor != null ){
					cursor.moveToFirst();
					
					businessList = new ArrayList<Business>();
					
					if(cursor.getCount() != 0){
						do {
							data = new Business();
							data.setBusiness_id(cursor.getInt(0));
							data.setBusiness_name(cursor.getString(1));
							data.setBusiness_logo(cursor.getString(2));
							data.setCategory_id(cursor.getInt(3));
							// From here on each index is one higher than in getSearchedBusiness
							// because of the premium column.
							data.setPremium_type_id(cursor.getInt(4));
							
							data.setChat_service_enable_flag(cursor.getInt(5));
							data.setChat_service_type_id(cursor.getInt(6));
							data.setChat_service_plugin_link(cursor.getString(7));
							
							data.setAddToFavoriteFlag((byte) cursor.getInt(8));
							
							businessList.add(data);
						} while (cursor.moveToNext());
					}
				}				
			}
		}catch(Exception e){
			Log.e(TAG, "Unable to get data from database",e);
		}finally{			
			SQLiteHelper.close(cursor);		
		}
		return businessList;
		
	}
	
	
	/**
	 * Adds one to the stored hit count of the given business; an unknown id matches no row and
	 * changes nothing.
	 */
	public void upDateHitCount(int business_id) {
		openDBIfClosed();
		try{
			if(database != null){
				StringBuilder sql = new StringBuilder();
				sql.append("UPDATE ");						sql.append(Tables.BUSINESS.getLabel());
				sql.append(" SET ");						sql.append(Tables.Business.COL_HIT_COUNT.getLabel());				sql.append(" = ");
															sql.append(Tables.Business.COL_HIT_COUNT.getLabel());				sql.append(" + 1");
				sql.append(" WHERE ");						sql.append(Tables.Business.COL_BUSINESS_ID.getLabel());				sql.append(" = ");	sql.append(business_id);
				sql.append(";");
				Log.i(TAG, sql.toString());
				database.execSQL(sql.toString());
			}
		}catch(Exception e){
			Log.e(TAG, "Unable to get data from database",e);
		}		
	}
	
	
	/**
	 * Returns id and count for each business with at least one recorded hit. The list is empty
	 * when there are none and null on failure.
	 */
	public ArrayList<BusinessTrack> getAllHitCount() {
		BusinessTrack data = null;
		ArrayList<BusinessTrack> hitCountList = null;		
		openDBIfClosed();
		Cursor cursor = null;
		try{
			if(database != null){
				
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT ");
				sql.append(Tables.Business.COL_BUSINESS_ID.getLabel());			sql.append(", ");
				sql.append(Tables.Business.COL_HIT_COUNT.getLabel());
				sql.append(" FROM ");		sql.append(Tables.BUSINESS.getLabel());
				sql.append(" WHERE ");		sql.append(Tables.Business.COL_HIT_COUNT.getLabel());
				sql.append(" > 0");
				Log.i(TAG, sql.toString());
				cursor = database.rawQuery(sql.toString(), null);		
				
				if(cursor != null ){
					cursor.moveToFirst();
					
					hitCountList = new ArrayList<BusinessTrack>();
					
					if(cursor.getCount() != 0){
						do {
							data = new BusinessTrack();
							// Columns are looked up by name here, so the result stays right if the
							// selected column order changes.
							data.setBusiness_id(cursor.getInt(cursor.getColumnIndex(Tables.Business.COL_BUSINESS_ID.getLabel())));
							data.setClick_count(cursor.getInt(cursor.getColumnIndex(Tables.Business.COL_HIT_COUNT.getLabel())));							
							hitCountList.add(data);
						} while (cursor.moveToNext());
					}
				}				
			}
		}catch(Exception e){
			Log.e(TAG, "Unable to get data from database",e);
		}finally{			
			SQLiteHelper.close(cursor);		
		}
		return hitCountList;
	}

		
	
	/**
	 * Loads id, name and the three chat columns for one business; null when the id has no row or
	 * the query fails.
	 */
	public Business getBusinessChatInfo(int business_Id) {
		Business data = null;
		openDBIfClosed();
		Cursor cursor = null;		
		try{
			if(database != null){
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT ");
				sql.append(Tables.Business.COL_BUSINESS_ID.getLabel());				sql.append(", ");			
				sql.append(Tables.Business.COL_BUSINESS_NAME.getLabel());			sql.append(",");
				
				sql.append(Tables.Business.CHAT_SERVICE_ENABLE_FLAG.getLabel());	sql.append(", ");
				sql.append(Tables.Business.CHAT_SERVICE_TYPE_ID.getLabel());			sql.append(", ");
				sql.append(Tables.Business.CHAT_SERVICE_PLUGIN_LINK.getLabel());
				
				sql.append(" FROM ");
				sql.append(Tables.BUSINESS.getLabel());	
				sql.append(" WHERE ");		sql.append(Tables.Business.COL_BUSINESS_ID.getLabel()); 		sql.append(" = ");	sql.append(business_Id);
				Log.i(TAG, sql.toString());
				cursor = database.rawQuery(sql.toString(), null);
				
				
				if(cursor != null ){
					cursor.moveToFirst();					
					if(cursor.getCount() != 0){
						data = new Business();
						data.setBusiness_id(cursor.getInt(0));
						data.setBusiness_name(cursor.getString(1));
						data.setChat_service_enable_flag(cursor.getInt(2));
						data.setChat_service_type_id(cursor.getInt(3));
						data.setChat_service_plugin_link(cursor.getString(4));
					}					
				}			
			}
		}catch(Exception e){
			Log.e(TAG, "Unable to get data from database",e);
		}finally{			
			SQLiteHelper.close(cursor);		
		}
		return data;		
	}
	
	
		
	/**
	 * Sets every row's hit count back to zero, including any click counted by upDateHitCount after
	 * getAllHitCount read the counts.
	 */
	public void resetUpdateHitCount() {
		openDBIfClosed();
		try{
			if(database != null){
				StringBuilder sql = new StringBuilder();
				sql.append("UPDATE ");						sql.append(Tables.BUSINESS.getLabel());
				sql.append(" SET ");						sql.append(Tables.Business.COL_HIT_COUNT.getLabel());				sql.append(" = 0");
				Log.i(TAG, sql.toString());
				database.execSQL(sql.toString());
			}
		}catch(Exception e){
			Log.e(TAG, "Unable to get data from database",e);
		}
	}
	
	
	/**
	 * Returns the business's category id, or 0 when the database is missing or the query fails. If
	 * the id has no row, getInt on the empty cursor throws, the error is logged and 0 is returned.
	 */
	public int getCategoryId(int businessId){
		int categoryId = 0;
		openDBIfClosed();
		Cursor cursor = null;		
		try{
			if(database != null){
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT ");
				sql.append(Tables.Business.COL_CATEGORY_ID.getLabel());
				sql.append(" FROM ");
				sql.append(Tables.BUSINESS.getLabel());
				sql.append(" WHERE ");
				sql.append(Tables.Business.COL_BUSINESS_ID.getLabel());					sql.append(" = ");				sql.append(businessId);
				Log.i(TAG, sql.toString());
				cursor = database.rawQuery(sql.toString(), null);		
				
				if(cursor != null ){
					cursor.moveToFirst();					
					categoryId = cursor.getInt(0);
				}
			}
		}catch(Exception e){
			Log.e(TAG, "Unable to get data from database",e);
		}finally{			
			SQLiteHelper.close(cursor);		
		}
		return categoryId;		
	}
	
}
