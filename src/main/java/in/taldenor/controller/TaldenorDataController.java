/*
 * Gives the app one entry point to its local data by forwarding each call to a DAO singleton,
 * fetched each time with getInstance(mContext). The set methods pass model lists or objects to DAO
 * insert-or-replace calls. The getNumberOf methods return table counts. The get methods return
 * lists or single models read back from those DAOs. Business and category hit counts form a cycle
 * of update, read (as track rows) and reset. The only shared state is the static instance, its
 * context and two static maps that getInstance creates.
 */
package in.taldenor.controller;

import android.content.Context;

import in.taldenor.dao.BusinessDao;
import in.taldenor.dao.BusinessQuickLinkDao;
import in.taldenor.dao.BusinessSocialMediaDao;
import in.taldenor.dao.CategoryDao;
import in.taldenor.dao.CountryDao;
import in.taldenor.dao.CustomerCareHeaderDao;
import in.taldenor.dao.CustomerCareInfoDao;
import in.taldenor.dao.SocialMediaTypeDao;
import in.taldenor.dao.SocialShareDao;
import in.taldenor.dao.UserFavoriteDao;
import in.taldenor.dao.UserRecentDao;
import in.taldenor.models.Business;
import in.taldenor.models.BusinessQuickLink;
import in.taldenor.models.BusinessSocialMedia;
import in.taldenor.models.BusinessTrack;
import in.taldenor.models.Category;
import in.taldenor.models.CategoryTrack;
import in.taldenor.models.Country;
import in.taldenor.models.CustomerCareHeader;
import in.taldenor.models.CustomerCareInfo;
import in.taldenor.models.SocialMediaType;
import in.taldenor.models.SocialShare;
import in.taldenor.models.UserFavorite;
import in.taldenor.models.UserRecent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaldenorDataController {

    /**
     * Fully qualified class name from Class.getName, kept as a public constant so it can serve as
     * a log tag.
     */
    public static final String TAG = TaldenorDataController.class.getName();
    /**
     * Set only by getInstance and then kept for the life of the process; objects made with the
     * public constructor are separate from this one.
     */
    private static TaldenorDataController mInstance = null;
    /**
     * Static, so every instance of this class shares it; getInstance creates it lazily rather than
     * the constructor.
     */
    private static HashMap<CacheKey, List> mCacheList = null;
    private static HashMap<CacheKey, Object> mCache = null;
    /**
     * The context given to every DAO getInstance call below; when the object comes from
     * getInstance it is the application context.
     */
    private Context mContext;

    /**
     * Stores the context exactly as given; only getInstance converts it to the application context
     * first.
     */
    public TaldenorDataController(final Context context) {
        mContext = context;

    }

    /**
     * Returns one shared instance for the whole process. The application context of the one
     * given on the first call is the one kept; contexts passed on later calls are ignored once the
     * instance exists. The two cache maps are created here on the first call too, so they are never
     * null after any call to this method.
     */
    public static TaldenorDataController getInstance(final Context context) {

        // Check to see if the instance already exists. Create it if necessary
        if (mInstance == null) {
            // The application context lives as long as the process, so the singleton holds no
            // reference to a shorter-lived context such as an activity.
            mInstance = new TaldenorDataController(context.getApplicationContext());

        }

        if (mCacheList == null) {
            mCacheList = new HashMap<CacheKey, List>();
        }
        if (mCache == null) {
            mCache = new HashMap<CacheKey, Object>();
        }
        return mInstance;
    }

    /**
     * The set methods below pass their argument unchanged to one DAO write call; nothing is
     * checked or cached here, so empty or null lists reach the DAO as given.
     */
    public void setCountries(ArrayList<Country> countries) {
        CountryDao.getInstance(mContext).insertOrReplaceCountries(countries);
    }

    public void setCategories(ArrayList<Category> categories) {
        CategoryDao.getInstance(mContext).insertOrReplaceCategories(categories);
    }

    public void setBusinesses(ArrayList<Business> businesses) {
        BusinessDao.getInstance(mContext).insertOrReplaceBusiness(businesses);
    }

    public void setCustomerCareHeader(ArrayList<CustomerCareHeader> customerCareHeaders) {
        CustomerCareHeaderDao.getInstance(mContext).insertOrReplaceCustomerCareHeaders(customerCareHeaders);
    }

    public void setCustomerCareInfo(ArrayList<CustomerCareInfo> customerCareInfos) {
        CustomerCareInfoDao.getInstance(mContext).insertOrReplaceCustomerCareInfos(customerCareInfos);
    }

    public void setUserFavorites(ArrayList<UserFavorite> userFavorites) {
        UserFavoriteDao.getInstance(mContext).insertOrReplaceUserFavorites(userFavorites);
    }

    /**
     * Single-object form of setUserFavorites; it calls the same DAO method name with one item
     * instead of a list.
     */
    public void setUserFavorite(UserFavorite userFavorite) {
        UserFavoriteDao.getInstance(mContext).insertOrReplaceUserFavorites(userFavorite);
    }

    public void setBusinessSocialMedia(ArrayList<BusinessSocialMedia> businessSocialMedias) {
        BusinessSocialMediaDao.getInstance(mContext).insertOrReplaceBusinessSocialMedia(businessSocialMedias);
    }

    public void setBusinessQuickLink(ArrayList<BusinessQuickLink> businessQuickLinks) {
        BusinessQuickLinkDao.getInstance(mContext).insertOrReplaceBusinessQuickLink(businessQuickLinks);
    }

    public void setSocialShare(ArrayList<SocialShare> socialShares) {
        SocialShareDao.getInstance(mContext).insertOrReplaceSocialShare(socialShares);
    }




    /**
     * Each count is read from the DAO on every call and never stored here, so it reflects the
     * latest writes made through the set methods.
     */
    public int getNumberOfCountry(){
        return CountryDao.getInstance(mContext).getNumberOfRecords();
    }
    public int getNumberOfCatgory(){
        return CategoryDao.getInstance(mContext).getNumberOfRecords();
    }
    public int getNumberOfCustomerCareInfo(){
        return CustomerCareInfoDao.getInstance(mContext).getNumberOfRecords();
    }
    public int getNumberOfCustomerCareHeader(){
        return CustomerCareHeaderDao.getInstance(mContext).getNumberOfRecords();
    }
    public int getNumberOfBusiness(){
        return BusinessDao.getInstance(mContext).getNumberOfRecords();
    }

    public int getNumberOfBusinessQuickLink(){
        return BusinessQuickLinkDao.getInstance(mContext).getNumberOfRecords();
    }
    public int getNumberOfBusinessSocialMedia(){
        return BusinessSocialMediaDao.getInstance(mContext).getNumberOfRecords();
    }
    public int getNumberOfSocialShare(){
        return SocialShareDao.getInstance(mContext).getNumberOfRecords();
    }
    public ArrayList<SocialShare> getSocialShares(){
        return SocialShareDao.getInstance(mContext).getSocialShares();
    }

    /***
     * Get all countries from database
     *
     * @return list of countries
     */

    public ArrayList<Country> getCountries() {
        return CountryDao.getInstance(mContext).getCountries();
    }

    /***
     * Get all countries from database for the update profile page
     *
     * @return list of countries
     */

    public ArrayList<Country> getCountriesForUpdateProfile() {
        return CountryDao.getInstance(mContext).getCountriesForUpdateProfile();
    }

    /**
     * These lookups pass the short code or name unchanged to CountryDao. What is returned when
     * nothing matches depends on that DAO.
     */
    public int getCountryCallingCode(String countryShortCode){
        return CountryDao.getInstance(mContext).getCountryCallingCode(countryShortCode);
    }
    public String getCountryName(String countryShortCode){
        return CountryDao.getInstance(mContext).getCountryName(countryShortCode);
    }
    public Country getCountry(String countryName){
        return CountryDao.getInstance(mContext).getCountry(countryName);
    }
    /**
     * Returns only the logo URL strings, not the Category objects themselves.
     */
    public ArrayList<String> getCategoryLogoUrl() {
        return CategoryDao.getInstance(mContext).getCategoryLogoUrl();
    }
    /**
     * Delegates to getBusinessImageLogo, so the strings returned are the ones that DAO method
     * builds.
     */
    public ArrayList<String> getBusinessLogoUrl() {
        return BusinessDao.getInstance(mContext).getBusinessImageLogo();
    }


    /**
     * The country short code is passed through unchanged; the matching against categories is done
     * inside CategoryDao.
     */
    public ArrayList<Category> getCategories(String countryShortCode){
        return CategoryDao.getInstance(mContext).getCategories(countryShortCode);
    }


    /**
     * The condition array and country code go unchanged to getSearchedBusiness; how each entry is
     * matched against businesses is decided by BusinessDao.
     */
    public ArrayList<Business> getSerchBusiness(String countryShortCode, String[] condition) {
        return BusinessDao.getInstance(mContext).getSearchedBusiness(countryShortCode, condition);
    }

    /**
     * The result is typed as Business, not UserFavorite, so the DAO turns stored favorites into
     * business objects before returning them.
     */
    public ArrayList<Business> getUserFavorites() {
        return UserFavoriteDao.getInstance(mContext).getUserFavorite();
    }

    public ArrayList<Business> getBusinessByCategory(final int catId) {
        return BusinessDao.getInstance(mContext).getBusinessByCategoryId(catId);
    }

    /**
     * Writes one recent entry; getUserRecent reads the entries back as Business objects rather
     * than UserRecent rows.
     */
    public void setUserRecent(UserRecent userRecent) {

        UserRecentDao.getInstance(mContext).insertOrReplaceUserRecent(userRecent);
    }

    public ArrayList<Business> getUserRecent() {
        return UserRecentDao.getInstance(mContext).getUserRecent();

    }

    /***
     * Updates the hit count of the given business in the Business table
     * @param businessId id of the business
     */
    public void setBusinessHitCount(final int businessId) {
        // First step of the business hit-count cycle: getBusinessHitCount reads the counts back as
        // BusinessTrack rows, and resetBusinessHitCount resets them through the same DAO.
        BusinessDao.getInstance(mContext).upDateHitCount(businessId);

    }

    public ArrayList<BusinessTrack> getBusinessHitCount() {
        return BusinessDao.getInstance(mContext).getAllHitCount();
    }

    /**
     * Category counterpart of getBusinessHitCount, returning CategoryTrack rows;
     * updateCategoryHitCount writes these counts and resetCategoryHitCount resets them.
     */
    public ArrayList<CategoryTrack> getCategoryHitCount() {
        return CategoryDao.getInstance(mContext).getAllHitCount();
    }

    public boolean isFavoriteBusiness(final int businessId) {
        return UserFavoriteDao.getInstance(mContext).isFavoriteBusiness(businessId);
    }

    /**
     * Looks up one business by id; the fields filled in for chat use are chosen by BusinessDao.
     */
    public Business getBusinessChatInfo(int businessid) {
        return BusinessDao.getInstance(mContext).getBusinessChatInfo(businessid);
    }

    /**
     * Returns the quick links stored for one business id, as written earlier by
     * setBusinessQuickLink.
     */
    public ArrayList<BusinessQuickLink> getBusinessQuickLink(int businessid) {
        return BusinessQuickLinkDao.getInstance(mContext).getBusinessQuickLinks(businessid);
    }

    public void setSocialMediaType(ArrayList<SocialMediaType> socialMediaTypes){
        SocialMediaTypeDao.getInstance(mContext).insertOrReplaceSocialMediaTypes(socialMediaTypes);
    }

    /**
     * Returns the social media rows for one business id, as written earlier by
     * setBusinessSocialMedia.
     */
    public ArrayList<BusinessSocialMedia> getBusinessSocialMedia(int businessId) {
        return BusinessSocialMediaDao.getInstance(mContext).getBusinessSocialMedia(businessId);
    }


    private enum CacheKey {

    }

    /**
     * Takes no id, so which rows are reset is decided entirely by the DAO's resetUpdateHitCount.
     */
    public void resetBusinessHitCount() {
        BusinessDao.getInstance(mContext).resetUpdateHitCount();
    }

    public void resetCategoryHitCount() {
        CategoryDao.getInstance(mContext).resetUpdateHitCount();
    }
    /**
     * Category form of setBusinessHitCount, writing through CategoryDao with the same
     * upDateHitCount method name.
     */
    public void updateCategoryHitCount(final int categoryId){
        CategoryDao.getInstance(mContext).upDateHitCount(categoryId);
    }

    /**
     * Maps a business id to its category id through BusinessDao; the result can be passed to
     * updateCategoryHitCount or getBusinessByCategory.
     */
    public int getCategoryId(int businessId){
        return BusinessDao.getInstance(mContext).getCategoryId(businessId);
    }

}
