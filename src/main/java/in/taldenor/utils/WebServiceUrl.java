/*
 * Builds the full address of each server endpoint by joining a shared base URL, the API version
 * path and an endpoint name. Every getter is a static method that only concatenates strings, and
 * no field is reassigned anywhere in the class, so URLs can be fetched at any time and in any
 * order. Nothing here adds query parameters or encodes values; the returned string is the bare
 * endpoint address.
 */
package in.taldenor.utils;

/**
 * This Class will contain all the Web Services URLs for Server Platform
 * 
 */
public class WebServiceUrl {
	/**
	 * Ends with a slash, so API_PATH can be appended directly without a separator; changing the
	 * host here moves every endpoint at once.
	 */
	private static final String BASE_URL = "https://www.appservice.example/";
	/**
	 * Also ends with a slash so the endpoint name follows directly: for example, the base URL
	 * followed by api/v2/ and get_offline_data gives the offline data address.
	 */
	private static final String API_PATH = "api/v2/";
	/**
	 * Endpoint names are plain path segments with no leading or trailing slash; a getter adds any
	 * extra slash itself.
	 */
	private static final String GET_USER_FAVORITE = "get_user_favorite";
	private static final String GET_BUSINESS_RATING_AND_REVIEW = "get_business_rating_and_review";
	private static final String RATE_BUSINESS = "rate_business";
	private static final String POST_BUSINESS_REVIEW = "post_business_review";
	private static final String GET_ALL_REVIEWS = "get_all_reviews";
	private static final String ADD_USER_FEEDBACK = "add_user_feedback";
	private static final String GET_USER_PROFILE = "get_user_profile";
	private static final String UPDATE_USER_PROFILE = "update_user_profile";
	private static final String VERIFY_AND_UPDATE_FIELD = "verify_and_update_field";
	private static final String SHARE_APP = "share_app";
	private static final String UPDATE_LAST_VISIT = "update_last_visit";
	private static final String TRACK_USER_ACTIVITY = "track_user_activity";
	private static final String REMOVE_FROM_FAVORITE = "remove_from_favorite";
	private static final String DELETE_MSG = "delete_msg";
	/**
	 * Not declared final, but read only by the getters below, in the same way as the final names
	 * above.
	 */
	private static String GET_OFFLINE_DATA = "get_offline_data";
	private static String SYNC_APP_DATA = "sync_app_data";
	private static String GET_CURRENT_APP_VERSION = "get_current_app_version";
	private static String USER_SIGN_UP_VIA_PHONE = "user_signup_via_phone";
	private static String RESEND_VERIFICATION_CODE = "resend_verification_code";
	private static String VERIFY_CODE = "verify_code";
	private static String UPDATE_PROFILE_VIA_PHONE = "update_profile_via_phone";
	private static String USER_SIGNUP_VIA_FACEBOOK = "user_signup_via_facebook";
	private static String USER_SIGNUP_VIA_GOOGLE = "user_signup_via_google";
	private static String UPDATE_LAST_SYNC_DATE = "update_last_sync_date";
	private static String GET_UNREAD_MSG_COUNT = "get_unread_msg_count";
	private static String ADD_TO_FAVORITE = "add_to_favorite";
	private static String UPDATE_BUSINESS_AND_CATEGORY_VISIT = "update_business_and_category_visit";
	private static String GET_INBOX_MESSAGE = "get_inbox_message";
	private static String MARK_AS_READ = "mark_as_read";

	/**
	 * Each getter concatenates the three parts on every call, so a new string is built each time.
	 */
	public static String getOfflineDataUrl() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.GET_OFFLINE_DATA;
	}
	
	/**
	 * Returns the sync_app_data endpoint, not get_offline_data, despite the similar name.
	 */
	public static String getSynkOfflineDataUrl() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.SYNC_APP_DATA;
	}
	
	public static String APPCurrentVersionUrl() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.GET_CURRENT_APP_VERSION;
	}
	
	public static String signUpViaPhoneNumberUrl() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.USER_SIGN_UP_VIA_PHONE;
	}
	
	public static String resendVerificationUrl() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.RESEND_VERIFICATION_CODE;
	}
	
	public static String verificationCodeUrl() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.VERIFY_CODE;
	}
	
	/**
	 * Points at update_profile_via_phone, the endpoint for the profile update through phone sign
	 * up.
	 */
	public static String sendUserDetail() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.UPDATE_PROFILE_VIA_PHONE;
	}
	
	public static String signupViaFacebookUrl() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.USER_SIGNUP_VIA_FACEBOOK;
	}
	
	public static String signupViaGooglePlusUrl() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.USER_SIGNUP_VIA_GOOGLE;
	}
	
	public static String getUnreadMessageCountUrl() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.GET_UNREAD_MSG_COUNT;
	}
	
	
	/**
	 * Targets update_last_sync_date.
	 */
	public static String updateLastSynk() {
		return WebServiceUrl.BASE_URL + WebServiceUrl.API_PATH + WebServiceUrl.UPDATE_LAST_SYNC_DATE;
	}

	public static String addToFavoriteUrl() {
		return BASE_URL + API_PATH + ADD_TO_FAVORITE;
	}
	
	/**
	 * Targets update_business_and_category_visit.
	 */
	public static String upDateHitCountUrl() {
		return BASE_URL + API_PATH + UPDATE_BUSINESS_AND_CATEGORY_VISIT;
	}
	
	public static String getInboxDataUrl() {
		return BASE_URL + API_PATH + GET_INBOX_MESSAGE;
	}
	
	/**
	 * Unlike the other getters, appends a trailing slash, giving api/v2/mark_as_read/, so any path
	 * segment a caller appends follows the slash directly.
	 */
	public static String MarkAsReadMessageUrl() {
		return BASE_URL + API_PATH + MARK_AS_READ + "/";
	}

	public static String removeFavorite() {
		return BASE_URL + API_PATH + REMOVE_FROM_FAVORITE;
	}

	/**
	 * Targets delete_msg.
	 */
	public static String removeInboxMessage() {
		return BASE_URL + API_PATH + DELETE_MSG;
	}

	public static String getUserFavoriteUrl() {
		return BASE_URL + API_PATH + GET_USER_FAVORITE;
	}

	public static String getBusinessRatingAndReviewUrl() {
		return BASE_URL + API_PATH + GET_BUSINESS_RATING_AND_REVIEW;
	}
	/**
	 * Returns the rate_business endpoint despite the get prefix.
	 */
	public static String getRateBusiness() {
		return BASE_URL + API_PATH + RATE_BUSINESS;
	}
	
	public static String getPostBusinessReviewUrl() {
		return BASE_URL + API_PATH + POST_BUSINESS_REVIEW;
	}
	
	public static String getAllReviewUrl() {
		return BASE_URL + API_PATH + GET_ALL_REVIEWS;
	}
	
	public static String sendFeedbackUrl() {
		return BASE_URL + API_PATH + ADD_USER_FEEDBACK;
	}
	
	public static String getUserProfile() {
		return BASE_URL + API_PATH + GET_USER_PROFILE;
	}
	
	public static String updateUserProfile() {
		return BASE_URL + API_PATH + UPDATE_USER_PROFILE;
	}
	/**
	 * Targets verify_and_update_field.
	 */
	public static String verifyUpdatedUserEmailAndPhone() {
		return BASE_URL + API_PATH + VERIFY_AND_UPDATE_FIELD;
	}
	
	public static String ShareAppURL() {
		return BASE_URL + API_PATH + SHARE_APP;
	}
	
	public static String updateLastVisit() {
		return BASE_URL + API_PATH + UPDATE_LAST_VISIT;
	}

	/**
	 * Targets track_user_activity; like the rest, it adds no parameters, so any request data has
	 * to travel in the request itself.
	 */
	public static String trackUserActivity() {
		return BASE_URL + API_PATH + TRACK_USER_ACTIVITY;
	}
}
