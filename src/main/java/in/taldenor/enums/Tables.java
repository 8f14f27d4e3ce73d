/*
 * Names the app's SQLite tables and their columns and builds the statement that creates each
 * table. The outer constants hold the table names. Each nested enum lists one table's columns, and
 * its createTableQuery joins those labels into a CREATE TABLE IF NOT EXISTS statement. Data access
 * code such as UserRecentDao builds its SQL from the same getLabel strings, so a label change
 * reaches both the schema and those queries. The column order in each statement is the table's
 * physical order, and positional inserts depend on it.
 */
package in.taldenor.enums;

/**
 * Each constant holds the table's name as written in SQL; statements are built from getLabel, not
 * from the constant's own name.
 */
public enum Tables {
	COUNTRY("country"),
	CATEGORY("category"),
	BUSINESS("business"),
	CUSTOMER_CARE_HEADER("customer_care_header"),
	CUSTOMER_CARE_INFO("customer_care_info"),
	USER_FAVORITE("user_favorite"),
	SOCIAL_SHARE("social_share"),
	BUSINESS_SOCIAL_MEDIA("business_social_media"),
	BUSINESS_QUICK_LINK("business_quick_link"),
	USER_RECENT("user_recent"),
	SOCIAL_MEDIA_TYPE("social_media_type");
	
	private String label;
	
	private Tables(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * The country short code is a TEXT primary key, so unlike the INTEGER keys elsewhere it is not
	 * an alias of SQLite's rowid and gets no automatic value.
	 */
	public enum Country {
		COL_COUNTRY_SHORT_CODE("country_short_code"),
		COL_COUNTRY_NAME("country_name"),
		COL_COUNTRY_CALLING_CODE("country_calling_code"),
		COL_ADDED_IN_TALDENOR_FLAG("added_in_taldenor_flag"),
		COL_ACTIVE_FLAG("active_flag"), 
		COL_DELETE_FLAG("delete_flag");
		private String label;
		
		private Country(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return label;
		}		
		
		/**
		 * IF NOT EXISTS makes the statement do nothing when the table already exists, so columns
		 * added here reach only newly created databases.
		 */
		public static String createTableQuery() {
			StringBuilder table = new StringBuilder();
			
			table.append("CREATE TABLE IF NOT EXISTS ");
			table.append(Tables.COUNTRY.getLabel());
			table.append(" (");
			table.append(COL_COUNTRY_SHORT_CODE.getLabel());
			table.append(" TEXT PRIMARY KEY, ");
			table.append(COL_COUNTRY_NAME.getLabel());
			table.append(" TEXT, ");
			table.append(COL_COUNTRY_CALLING_CODE.getLabel());
			table.append(" INTEGER, ");
			table.append(COL_ADDED_IN_TALDENOR_FLAG.getLabel());
			table.append(" INTEGER , ");
			table.append(COL_ACTIVE_FLAG.getLabel());
			table.append(" INTEGER, ");
			table.append(COL_DELETE_FLAG.getLabel());
			table.append(" INTEGER )");
			
			return table.toString();
		}
	}
	
	public enum Category {
		COL_CATEGORY_ID("category_id"),
		COL_CATEGORY_NAME("category_name"),
		COL_CATEGORY_LOGO("category_logo"),
		COL_COUNTRY_SHORT_CODE("country_short_code"),
		COL_ACTIVE_FLAG("active_flag"), 
		COL_DELETE_FLAG("delete_flag"),
		COL_HIT_COUNT("hit_count");
		private String label;
		
		private Category(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return label;
		}		
		
		public static String createTableQuery() {
			StringBuilder table = new StringBuilder();
			
			table.append("CREATE TABLE IF NOT EXISTS ");
			table.append(Tables.CATEGORY.getLabel());
			table.append(" (");
			table.append(COL_CATEGORY_ID.getLabel());
			// INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so inserting NULL there
			// gets a new id assigned.
			table.append(" INTEGER PRIMARY KEY, ");
			table.append(COL_CATEGORY_NAME.getLabel());
			table.append(" TEXT, ");
			table.append(COL_CATEGORY_LOGO.getLabel());
			table.append(" TEXT, ");
			table.append(COL_COUNTRY_SHORT_CODE.getLabel());
			table.append(" TEXT , ");
			table.append(COL_ACTIVE_FLAG.getLabel());
			table.append(" INTEGER, ");
			table.append(COL_DELETE_FLAG.getLabel());
			table.append(" INTEGER, ");
			table.append(COL_HIT_COUNT.getLabel());
			// hit_count is NOT NULL with default 0, so an insert that leaves it out stores 0.
			table.append(" INTEGER NOT NULL DEFAULT 0)");
			
			return table.toString();
		}
	}
	
	/**
	 * UserRecentDao reads the id, name, logo, category and three chat columns of this table and
	 * keeps only rows with active_flag 1 and delete_flag 0.
	 */
	public enum Business {
		COL_BUSINESS_ID("business_id"),
		COL_BUSINESS_NAME("business_name"),
		COL_BUSINESS_LOGO("business_logo"),
		COL_CATEGORY_ID("category_id"),
		CHAT_SERVICE_ENABLE_FLAG("chat_service_enable_flag"),
		CHAT_SERVICE_TYPE_ID("chat_service_type_id"),
		CHAT_SERVICE_PLUGIN_LINK("chat_service_plugin_link"),
		COL_ACTIVE_FLAG("active_flag"),
		COL_DELETE_FLAG("delete_flag"),
        COL_HIT_COUNT("hit_count"),
        COL_PREMIUM_TYPE_ID("premium_type_id");

		private String label;

		private Business(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
				
		public static String createTableQuery() {
			StringBuilder table = new StringBuilder();

			table.append("CREATE TABLE IF NOT EXISTS ");
			table.append(Tables.BUSINESS.getLabel());
			table.append(" (");
			table.append(COL_BUSINESS_ID.getLabel());
			table.append(" INTEGER PRIMARY KEY, ");
			table.append(COL_BUSINESS_NAME.getLabel());
			table.append(" TEXT, ");
			table.append(COL_BUSINESS_LOGO.getLabel());
			table.append(" TEXT, ");
			table.append(COL_CATEGORY_ID.getLabel());
			table.append(" INTEGER, ");
            // premium_type_id comes after category_id here although it is declared last above. The
            // table's column order follows this statement, not the enum order, and that matters to
            // any insert that gives values by position.
            table.append(COL_PREMIUM_TYPE_ID.getLabel());
            table.append(" INTEGER, ");
			table.append(CHAT_SERVICE_ENABLE_FLAG.getLabel());
			table.append(" INTEGER, ");
			table.append(CHAT_SERVICE_TYPE_ID.getLabel());
			table.append(" INTEGER, ");
			table.append(CHAT_SERVICE_PLUGIN_LINK.getLabel());
			table.append(" TEXT, ");
			table.append(COL_ACTIVE_FLAG.getLabel());
			table.append(" INTEGER, ");
			table.append(COL_DELETE_FLAG.getLabel());
			table.append(" INTEGER, ");
			table.append(COL_HIT_COUNT.getLabel());
			table.append(" INTEGER NOT NULL DEFAULT 0)");
			return table.toString();
		}
	}
	
	/**
	 * Each quick link row names its business by business_id; no foreign key is declared, so SQLite
	 * itself does not check that the business exists.
	 */
	public enum BusinessQuickLink {
		COL_BUSINESS_QUICK_LINK_ID("business_quick_link_id"),
		COL_BUSINESS_ID("business_id"),
		COL_QUICK_LINK_TITLE("quick_link_title"),
		COL_QUICK_LINK_URL("quick_link_url"), 
		COL_ACTIVE_FLAG("active_flag");
		private String label;

		private BusinessQuickLink(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}		
		
		public static String createTableQuery() {
			StringBuilder table = new StringBuilder();

			table.append("CREATE TABLE IF NOT EXISTS ");
			table.append(Tables.BUSINESS_QUICK_LINK.getLabel());
			table.append(" (");
			table.append(COL_BUSINESS_QUICK_LINK_ID.getLabel());
			table.append(" INTEGER PRIMARY KEY, ");
			table.append(COL_BUSINESS_ID.getLabel());
			table.append(" INTEGER, ");
			table.append(COL_QUICK_LINK_TITLE.getLabel());
			table.append(" TEXT, ");
			table.append(COL_QUICK_LINK_URL.getLabel());
			table.append(" TEXT, ");
			table.append(COL_ACTIVE_FLAG.getLabel());
			table.append(" INTEGER )");
			
			return table.toString();
		}
	}
	
	/**
	 * Its key column custcare_header_id also appears in customer_care_info, where it is a plain
	 * INTEGER column.
	 */
	public enum CustomerCareHeader {
		COL_CUSTCARE_HEADER_ID("custcare_header_id"),
		COL_BUSINESS_ID("business_id"),
		COL_CUSTOMER_CARE_TYPE_ID("custcare_type_id"),
		COL_CUSTOMER_CARE_HEADING("custcare_heading"),
		COL_DISPLAY_ORDER("disp_order"),
		COL_ACTIVE_FLAG("active_flag");

		private String label;

		private CustomerCareHeader(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
		
		public static String createTableQuery() {
			StringBuilder table = new StringBuilder();

			table.append("CREATE TABLE IF NOT EXISTS ");
			table.append(Tables.CUSTOMER_CARE_HEADER.getLabel());
			table.append(" (");
			table.append(COL_CUSTCARE_HEADER_ID.getLabel());
			
			table.append(" INTEGER PRIMARY KEY, ");
			
			table.append(COL_BUSINESS_ID.getLabel());
			table.append(" INTEGER, ");
			
			table.append(COL_CUSTOMER_CARE_TYPE_ID.getLabel());
			table.append(" INTEGER, ");
			
			table.append(COL_CUSTOMER_CARE_HEADING.getLabel());
			
			table.append(" TEXT, ");
			
			table.append(COL_DISPLAY_ORDER.getLabel());			
			table.append(" INTEGER, ");
			table.append(COL_ACTIVE_FLAG.getLabel());
			
			table.append(" INTEGER )");
			
			return table.toString();
		}

	}
	
	/**
	 * Each info row stores a meta key, a meta value and a short description as TEXT; only
	 * custcare_info_id is a key.
	 */
	public enum CustomerCareInfo {
		COL_CUSTOMER_CARE_INFO_ID("custcare_info_id"),
		COL_CUSTOMER_CARE_HEADER_ID("custcare_header_id"),
		COL_CUSTOMER_CARE_INFO_META_KEY("custcare_info_meta_key"),
		COL_CUSTOMER_CARE_INFO_META_VALUE("custcare_info_meta_value"),
		COL_CUSTOMER_CARE_INFO_SHORT_DESC("custcare_info_short_desc"),
		COL_ACTIVE_FLAG("active_flag");
		private String label;

		private CustomerCareInfo(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
		
		public static String createTableQuery() {
			StringBuilder table = new StringBuilder();

			table.append("CREATE TABLE IF NOT EXISTS ");
			table.append(Tables.CUSTOMER_CARE_INFO.getLabel());
			table.append(" (");
			table.append(COL_CUSTOMER_CARE_INFO_ID.getLabel());
			
			table.append(" INTEGER PRIMARY KEY, ");
			
			table.append(COL_CUSTOMER_CARE_HEADER_ID.getLabel());
			
			table.append(" INTEGER, ");
			
			table.append(COL_CUSTOMER_CARE_INFO_META_KEY.getLabel());
			
			table.append(" TEXT, ");
			
			table.append(COL_CUSTOMER_CARE_INFO_META_VALUE.getLabel());
			
			table.append(" TEXT, ");
			
			table.append(COL_CUSTOMER_CARE_INFO_SHORT_DESC.getLabel());			
			table.append(" TEXT, ");
			table.append(COL_ACTIVE_FLAG.getLabel());
			
			table.append(" INTEGER )");
			
			return table.toString();
		}
	}
	
	/**
	 * social_share declares no primary key, so the same network id can be stored more than once,
	 * and rows differ only by SQLite's hidden rowid.
	 */
	public enum SocialShare {
		COL_SOCIAL_NETWORK_ID("social_network_id"),
		COL_SOCIAL_NETWORK_NAME("social_nwtwork_name");
		private String label;

		private SocialShare(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
		/**
		 * Produces "CREATE TABLE IF NOT EXISTS social_share (social_network_id INTEGER,
		 * social_nwtwork_name TEXT )"; queries must use the second column's name exactly as the
		 * label spells it.
		 */
		public static String createTableQuery() {
			StringBuilder socialShare = new StringBuilder();
			socialShare.append("CREATE TABLE IF NOT EXISTS ");
			socialShare.append(Tables.SOCIAL_SHARE.getLabel());
			socialShare.append(" (");
			socialShare.append(COL_SOCIAL_NETWORK_ID.getLabel());
			socialShare.append(" INTEGER, ");		
			socialShare.append(COL_SOCIAL_NETWORK_NAME.getLabel());
			socialShare.append(" TEXT )");
			
			return socialShare.toString();
		}
		
	}
	
	/**
	 * Links a business to a social media type and URL; active_flag has no default, so an insert
	 * that omits it stores NULL, which matches neither 0 nor 1 in comparisons.
	 */
	public enum BusinessSocialMedia {
		COL_BUSINESS_SOCIAL_MEDIA_ID("business_social_media_id"),
		COL_BUSINESS_ID("business_id"),
		COL_SOCIAL_MEDIA_TYPE_ID("social_media_type_id"),
		COL_SOCIAL_MEDIA_URL("social_media_url"),
		COL_ACTIVE_FLAG("active_flag");
		private String label;

		private BusinessSocialMedia(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
		
		public static String createTableQuery() {
			StringBuilder table = new StringBuilder();

			table.append("CREATE TABLE IF NOT EXISTS ");
			table.append(Tables.BUSINESS_SOCIAL_MEDIA.getLabel());
			table.append(" (");
			table.append(COL_BUSINESS_SOCIAL_MEDIA_ID.getLabel());
			table.append(" INTEGER PRIMARY KEY, ");
			table.append(COL_BUSINESS_ID.getLabel());
			table.append(" INTEGER, ");
			table.append(COL_SOCIAL_MEDIA_TYPE_ID.getLabel());
			table.append(" INTEGER, ");
			table.append(COL_SOCIAL_MEDIA_URL.getLabel());
			table.append(" TEXT, ");
			table.append(COL_ACTIVE_FLAG.getLabel());
			table.append(" INTEGER )");
			
			return table.toString();
			
		}
	
	}
	
	/**
	 * Favorites are soft-deleted: a row stays in place with delete_flag set, and UserRecentDao
	 * counts a business as a favorite only while its row has delete_flag 0.
	 */
	public enum UserFavorite {
		COL_BUSINESS_ID("business_id"), 
		COL_DELETE_FLAG("delete_flag");
		private String label;
		
		private UserFavorite(String label) {
			this.label = label;
		}
		
		public String getLabel() {
			return label;
		}		
		
		public static String createTableQuery() {
			StringBuilder table = new StringBuilder();
			
			table.append("CREATE TABLE IF NOT EXISTS ");
			table.append(Tables.USER_FAVORITE.getLabel());
			table.append(" (");
			table.append(COL_BUSINESS_ID.getLabel());
			// There is one row per business, since business_id is the primary key; delete_flag
			// defaults to 0, so a row inserted with only a business id counts as a live favorite.
			table.append(" INTEGER PRIMARY KEY NOT NULL DEFAULT 0, ");
			table.append(COL_DELETE_FLAG.getLabel());
			table.append(" INTEGER NOT NULL DEFAULT 0)");
			
			return table.toString();
		}
	}
	
	/**
	 * Holds at most one row per business; UserRecentDao's INSERT OR REPLACE relies on that key to
	 * refresh the timestamp instead of adding a row.
	 */
	public enum UserRecent{
		COL_BUSINESS_ID("business_id"),
		COL_CREATE_DATE_TIME("create_date_time");
		private String label;

		private UserRecent(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}		
		
		/**
		 * Returns "CREATE TABLE IF NOT EXISTS user_recent (business_id INTEGER PRIMARY KEY,
		 * create_date_time TEXT )", and these two columns, in this order, are what the positional
		 * VALUES (?,?) insert fills.
		 */
		public static String createTableQuery() {
			StringBuilder table = new StringBuilder();

			table.append("CREATE TABLE IF NOT EXISTS ");
			table.append(Tables.USER_RECENT.getLabel());
			table.append(" (");
			table.append(COL_BUSINESS_ID.getLabel());
			table.append(" INTEGER PRIMARY KEY, ");
			table.append(COL_CREATE_DATE_TIME.getLabel());
			table.append(" TEXT )");
			return table.toString();
		}
	}
	
	/**
	 * Maps social media type ids to names; its id column has the same name as social_media_type_id
	 * in business_social_media.
	 */
	public enum SocialMediaType {
		COL_SOCIAL_MEDIA_TYPE_ID("social_media_type_id"),
		COL_SOCIAL_MEDIA_TYPE_NAME("social_media_type_name");
		private String label;

		private SocialMediaType(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}
		
		public static String createTableQuery() {
			StringBuilder table = new StringBuilder();

			table.append("CREATE TABLE IF NOT EXISTS ");
			table.append(Tables.SOCIAL_MEDIA_TYPE.getLabel());
			table.append(" (");
			table.append(COL_SOCIAL_MEDIA_TYPE_ID.getLabel());
			
			table.append(" INTEGER PRIMARY KEY, ");
			
			table.append(COL_SOCIAL_MEDIA_TYPE_NAME.getLabel());
			
			table.append(" TEXT )");
			
			return table.toString();
		}

	}
}
