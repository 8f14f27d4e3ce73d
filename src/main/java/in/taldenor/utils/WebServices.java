/*
 * Static wrappers for the app's back-end calls. Each method takes an endpoint from WebServiceUrl
 * and, when the call has a body, builds a HashMap of form fields from its arguments or request
 * model. It then hands the URL, api key, content type and fields to HttpURLConnectionUtil and
 * returns its Response unchanged. No state is kept between calls; the only shared data are the
 * constant field names and content types. Calls without a user key pass null in the key slot, and
 * calls without a body pass a null map.
 */
package in.taldenor.utils;

import android.location.Location;

import in.taldenor.models.BusinessRatingAndReviewRequest;
import in.taldenor.models.InboxMessageRequest;
import in.taldenor.models.PostBusinessReview;
import in.taldenor.models.RateBusinessRequest;
import in.taldenor.models.Response;
import in.taldenor.models.SignUpRequest;
import in.taldenor.models.TrackUserActivity;
import in.taldenor.models.UpdateUserProfileRequest;
import in.taldenor.models.ViewAllReviewRequest;

import java.util.HashMap;

/**
 * @Purpose : Provides a collection of web services to access app back-end
 */
public class WebServices {

	/**
	 * Form field names used as map keys below. Renaming one changes what the back end receives for
	 * every method that uses that key.
	 */
	private static final String	TIME_ZONE					= "time_zone";
	private static final String	PAGE_NO						= "page_no";
	private static final String	BUSINESS_ID					= "business_id";
	private static final String	USER_RATING					= "user_rating";
	private static final String	USER_FEEDBACK				= "user_feedback";
	private static final String	USER_REVIEW					= "user_review";
	private static final String	USER_EMAIL					= "user_email";
	private static final String	USER_PHONE					= "user_phone";
	private static final String	COUNTRY_SHORT_CODE			= "country_short_code";
	private static final String	COUNTRY_CALLING_CODE		= "country_calling_code";
	private static final String	USER_FULL_NAME				= "user_full_name";
	private static final String	DEVICE_TYPE_ID				= "device_type_id";
	private static final String VERIFICATION_CODE			= "verification_code";
	/**
	 * Content type passed with every call except updateHitCount, including the plain GETs and the
	 * image download.
	 */
	private static final String	CONTENT_TYPE				= "application/x-www-form-urlencoded";
	private static final String	UPDATE_FIELD				= "update_field";
	private static final String	SOCIAL_NETWORK_ID			= "social_network_id";
	private static final String	LONGITUDE					= "longitude";
	private static final String	LATITUDE					= "latitude";
	private static final String	CATEGORY_ID					= "category_id";
	private static final String	EVENT_TYPE_ID				= "event_type_id";
	private static final String	EVENT_DATA					= "event_data";
	private static final String	CONTENT_TYPE_FOR_JSON		= "application/json";

	/**
	 * @return {@link Response} Object
	 */
	public static Response getCurrentAppVersion() {

		// Null in the api key position, so the version check carries no user key.
		return HttpURLConnectionUtil.get(WebServiceUrl.APPCurrentVersionUrl(), null, CONTENT_TYPE);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response getSynkOffLineData(String apiKey) {

		// Same offline-sync URL as the overload below, but sent as a POST with the user's key and
		// a null body. The no-argument overload issues a GET with no key.
		return HttpURLConnectionUtil.post(WebServiceUrl.getSynkOfflineDataUrl(), apiKey, CONTENT_TYPE, null);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response getSynkOffLineData() {

		return HttpURLConnectionUtil.get(WebServiceUrl.getSynkOfflineDataUrl(), null, CONTENT_TYPE);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response signUpViaPhoneNumber(SignUpRequest mSignUpRequest) {

		HashMap<String, String> postParams = new HashMap<String, String>();

		// String.valueOf turns each numeric getter result into its decimal text. HashMap keeps no
		// insertion order, so the order of these puts does not set the order of the fields.
		postParams.put(COUNTRY_CALLING_CODE, String.valueOf(mSignUpRequest.getCountryCallingCode()));
		postParams.put(USER_PHONE, String.valueOf(mSignUpRequest.getPhoneNumber()));
		postParams.put(COUNTRY_SHORT_CODE, mSignUpRequest.getCountryShortCode());
		postParams.put(DEVICE_TYPE_ID, String.valueOf(mSignUpRequest.getDeviceTypeId()));

		// Posted with a null api key, so only the four fields above identify the caller.
		return HttpURLConnectionUtil.post(WebServiceUrl.signUpViaPhoneNumberUrl(), null, CONTENT_TYPE, postParams);
	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response resendVerificationCode(String apiKey) {

		return HttpURLConnectionUtil.post(WebServiceUrl.resendVerificationUrl(), apiKey, CONTENT_TYPE, null);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response VerificationCode(String apiKey, String verificationCode) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		// The code string is placed into the map as given, under verification_code, and sent with
		// the caller's key.
		postParams.put(VERIFICATION_CODE, verificationCode);
		return HttpURLConnectionUtil.post(WebServiceUrl.verificationCodeUrl(), apiKey, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response sendUserDetail(String apiKey, String fullName, String email) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		// Null name or email values still go into the map, since HashMap accepts null values. What
		// is sent for them is decided by HttpURLConnectionUtil.
		postParams.put(USER_FULL_NAME, fullName);
		postParams.put(USER_EMAIL, email);

		return HttpURLConnectionUtil.post(WebServiceUrl.sendUserDetail(), apiKey, CONTENT_TYPE, postParams);
	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response signupViaFacebook(SignUpRequest mSignUpRequest) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		// Sends name, email and device type on top of the three phone fields used by
		// signUpViaPhoneNumber, with a null key. signupViaGooglePlus builds the identical
		// six-field map and differs only in its URL.
		postParams.put(USER_FULL_NAME, mSignUpRequest.getUserFullName());
		postParams.put(USER_EMAIL, mSignUpRequest.getEmail());
		postParams.put(DEVICE_TYPE_ID, String.valueOf(mSignUpRequest.getDeviceTypeId()));
		postParams.put(COUNTRY_CALLING_CODE, String.valueOf(mSignUpRequest.getCountryCallingCode()));
		postParams.put(USER_PHONE, String.valueOf(mSignUpRequest.getPhoneNumber()));
		postParams.put(COUNTRY_SHORT_CODE, mSignUpRequest.getCountryShortCode());
		return HttpURLConnectionUtil.post(WebServiceUrl.signupViaFacebookUrl(), null, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response signupViaGooglePlus(SignUpRequest mSignUpRequest) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		// Same six fields as signupViaFacebook. Any change to one social sign-up map likely
		// belongs in the other too.
		postParams.put(USER_FULL_NAME, mSignUpRequest.getUserFullName());
		postParams.put(USER_EMAIL, mSignUpRequest.getEmail());
		postParams.put(DEVICE_TYPE_ID, String.valueOf(mSignUpRequest.getDeviceTypeId()));
		postParams.put(COUNTRY_CALLING_CODE, String.valueOf(mSignUpRequest.getCountryCallingCode()));
		postParams.put(USER_PHONE, String.valueOf(mSignUpRequest.getPhoneNumber()));
		postParams.put(COUNTRY_SHORT_CODE, mSignUpRequest.getCountryShortCode());

		return HttpURLConnectionUtil.post(WebServiceUrl.signupViaGooglePlusUrl(), null, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response downloadImage(String url) {

		// Fetches the full URL exactly as the caller gives it, with no WebServiceUrl lookup and no
		// api key.
		return HttpURLConnectionUtil.get(url, null, CONTENT_TYPE);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response updateLastSynkData(String apiKey) {

		return HttpURLConnectionUtil.post(WebServiceUrl.updateLastSynk(), apiKey, CONTENT_TYPE, null);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response getUnreadMessageCount(String userApi) {

		// userApi fills the same api-key slot that apiKey fills elsewhere.
		return HttpURLConnectionUtil.get(WebServiceUrl.getUnreadMessageCountUrl(), userApi, CONTENT_TYPE);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response addToFavorite(String apiKey, HashMap<String, String> postParams) {

		// The caller builds the map and it is passed through untouched, so the caller chooses the
		// field names.
		return HttpURLConnectionUtil.post(WebServiceUrl.addToFavoriteUrl(), apiKey, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response updateHitCount(String apiKey, String hitCount) {

		// Only JSON call in this class. hitCount is an already-built body string handed to
		// postForJson rather than a field map, so any serialisation must happen before this
		// method.
		return HttpURLConnectionUtil.postForJson(WebServiceUrl.upDateHitCountUrl(), apiKey, CONTENT_TYPE_FOR_JSON, hitCount);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response getInboxMessage(String apiKey, InboxMessageRequest mInboxMessageRequest) {

		HashMap<String, String> postParams = new HashMap<String, String>();

		// The page number becomes its decimal text; for example, page 2 is sent as "2". The time
		// zone string is sent as is.
		postParams.put(PAGE_NO, String.valueOf(mInboxMessageRequest.getPageNo()));
		postParams.put(TIME_ZONE, mInboxMessageRequest.getTimeZone());

		return HttpURLConnectionUtil.post(WebServiceUrl.getInboxDataUrl(), apiKey, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response markReadMessage(String apiKey, int messageId) {

		// The id is appended straight onto the URL text with no separator added here. For example,
		// if the base ends in "/", id 42 gives a URL ending in "/42", so any needed separator must
		// already be in the base.
		return HttpURLConnectionUtil.get(WebServiceUrl.MarkAsReadMessageUrl() + messageId, apiKey, CONTENT_TYPE);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response removeFavorite(String apiKey, HashMap<String, String> postParams) {

		// Caller-built map passed through unchanged, as in addToFavorite.
		return HttpURLConnectionUtil.post(WebServiceUrl.removeFavorite(), apiKey, CONTENT_TYPE, postParams);
	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response removeInboxMessage(String apiKey, HashMap<String, String> postParams) {

		// The caller's map decides which messages are named; nothing is added here.
		return HttpURLConnectionUtil.post(WebServiceUrl.removeInboxMessage(), apiKey, CONTENT_TYPE, postParams);
	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response getUserFavorites(String apiKey) {

		// Plain GET with only the user's key; no parameters are attached.
		return HttpURLConnectionUtil.get(WebServiceUrl.getUserFavoriteUrl(), apiKey, CONTENT_TYPE);
	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response getBusinessRatingAndReview(String apiKey, BusinessRatingAndReviewRequest mBusinessRatingAndReviewRequest) {

		HashMap<String, String> postParams = new HashMap<String, String>();

		// Business id as text plus the time zone string form the whole body.
		postParams.put(BUSINESS_ID, String.valueOf(mBusinessRatingAndReviewRequest.getBusinessId()));
		postParams.put(TIME_ZONE, mBusinessRatingAndReviewRequest.getTimeZone());

		return HttpURLConnectionUtil.post(WebServiceUrl.getBusinessRatingAndReviewUrl(), apiKey, CONTENT_TYPE, postParams);
	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response rateBusiness(String apiKey, RateBusinessRequest mRateBusinessRequest) {

		HashMap<String, String> postParams = new HashMap<String, String>();

		postParams.put(BUSINESS_ID, String.valueOf(mRateBusinessRequest.getBusinessId()));
		// The rating is sent as the text form of its getter; for example, a rating of 4 becomes
		// "4".
		postParams.put(USER_RATING, String.valueOf(mRateBusinessRequest.getUserRating()));

		return HttpURLConnectionUtil.post(WebServiceUrl.getRateBusiness(), apiKey, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response postBusinessReview(String apiKey, PostBusinessReview mPostBusinessReview) {

		HashMap<String, String> postParams = new HashMap<String, String>();

		postParams.put(BUSINESS_ID, String.valueOf(mPostBusinessReview.getBusinessId()));
		// The review text is added without trimming or length checks.
		postParams.put(USER_REVIEW, mPostBusinessReview.getReview());

		return HttpURLConnectionUtil.post(WebServiceUrl.getPostBusinessReviewUrl(), apiKey, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response getAllReviews(ViewAllReviewRequest mViewAllReviewRquest) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put(PAGE_NO, String.valueOf(mViewAllReviewRquest.getPageNumber()));
		postParams.put(BUSINESS_ID, String.valueOf(mViewAllReviewRquest.getBusinessId()));
		postParams.put(TIME_ZONE, mViewAllReviewRquest.getTimeZone());

		// Uses a null api key, unlike getBusinessRatingAndReview, so this page of reviews is
		// requested without a user key.
		return HttpURLConnectionUtil.post(WebServiceUrl.getAllReviewUrl(), null, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response sendFeedback(String apiKey, String feedback) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		// The feedback text goes in as given under user_feedback.
		postParams.put(USER_FEEDBACK, feedback);
		return HttpURLConnectionUtil.post(WebServiceUrl.sendFeedbackUrl(), apiKey, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response getUserProfile(String apiKey) {

		// GET with the key and no map; the key alone selects the profile.
		return HttpURLConnectionUtil.get(WebServiceUrl.getUserProfile(), apiKey, CONTENT_TYPE);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response updateUserProfile(String apiKey, UpdateUserProfileRequest mUpdateUserProfileRequest) {

		HashMap<String, String> postParams = new HashMap<String, String>();

		// The field name appears twice: once as the value of update_field and once as the key for
		// the new value. For example, field "user_email" with value "a@b" yields
		// update_field=user_email and user_email=a@b. If the field name were "update_field", the
		// second put would overwrite the first.
		postParams.put(UPDATE_FIELD, mUpdateUserProfileRequest.getUpdateField());
		postParams.put(mUpdateUserProfileRequest.getUpdateField(), mUpdateUserProfileRequest.getValue());

		// A null or empty calling code leaves the key out of the map altogether rather than
		// sending it blank. This put comes last, so it would replace a value stored under
		// country_calling_code by the line above.
		if (mUpdateUserProfileRequest.getCountryCallingCode() != null && !mUpdateUserProfileRequest.getCountryCallingCode().equals("")) {
			postParams.put(COUNTRY_CALLING_CODE, mUpdateUserProfileRequest.getCountryCallingCode());
		}

		return HttpURLConnectionUtil.post(WebServiceUrl.updateUserProfile(), apiKey, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response verifyUpdatedUserEmailAndPhone(String apiKey, UpdateUserProfileRequest mUpdateUserProfileRequest) {

		HashMap<String, String> postParams = new HashMap<String, String>();

		postParams.put(UPDATE_FIELD, mUpdateUserProfileRequest.getUpdateField());
		postParams.put(mUpdateUserProfileRequest.getUpdateField(), mUpdateUserProfileRequest.getValue());
		// Same map as updateUserProfile plus the verification code. The calling-code rule below
		// matches that method's rule.
		postParams.put(VERIFICATION_CODE, mUpdateUserProfileRequest.getCode());

		if (mUpdateUserProfileRequest.getCountryCallingCode() != null && !mUpdateUserProfileRequest.getCountryCallingCode().equals("")) {
			postParams.put(COUNTRY_CALLING_CODE, mUpdateUserProfileRequest.getCountryCallingCode());
		}
		return HttpURLConnectionUtil.post(WebServiceUrl.verifyUpdatedUserEmailAndPhone(), apiKey, CONTENT_TYPE, postParams);
	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response shareApp(String apiKey, int socialNetworkID) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		// The network id is sent as decimal text, for example 3 becomes "3".
		postParams.put(SOCIAL_NETWORK_ID, String.valueOf(socialNetworkID));
		return HttpURLConnectionUtil.post(WebServiceUrl.ShareAppURL(), apiKey, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response updateLastVisit(String apiKey, Location currentLocation) {

		HashMap<String, String> postParams = new HashMap<String, String>();
		// A null location throws NullPointerException here, before any request is made. The double
		// coordinates become Java's decimal text, such as "12.5".
		postParams.put(LATITUDE, String.valueOf(currentLocation.getLatitude()));
		postParams.put(LONGITUDE, String.valueOf(currentLocation.getLongitude()));
		return HttpURLConnectionUtil.post(WebServiceUrl.updateLastVisit(), apiKey, CONTENT_TYPE, postParams);

	}

	/**
	 * @return {@link Response} Object
	 */
	public static Response trackUserActivity(String apiKey, TrackUserActivity mTrackUserActivity) {

		HashMap<String, String> postParams = new HashMap<String, String>();

		// Seven fields, all but event_data converted with String.valueOf. The latitude and
		// longitude come from the model rather than from a Location as in updateLastVisit.
		postParams.put(CATEGORY_ID, String.valueOf(mTrackUserActivity.getCategoryId()));
		postParams.put(BUSINESS_ID, String.valueOf(mTrackUserActivity.getBusinessId()));
		postParams.put(EVENT_TYPE_ID, String.valueOf(mTrackUserActivity.getEventTypeId()));
		postParams.put(EVENT_DATA, mTrackUserActivity.getEventData());
		postParams.put(DEVICE_TYPE_ID, String.valueOf(mTrackUserActivity.getDeviceTypeId()));
		postParams.put(LATITUDE, String.valueOf(mTrackUserActivity.getLatitude()));
		postParams.put(LONGITUDE, String.valueOf(mTrackUserActivity.getLongitude()));

		return HttpURLConnectionUtil.post(WebServiceUrl.trackUserActivity(), apiKey, CONTENT_TYPE, postParams);
	}
}
