/*
 * Bundle of nine lists of model records delivered together: quick links, social media links,
 * social shares, countries, categories, businesses, customer care headers, customer care entries
 * and social media types. Each list is a separate field that stays null until its setter runs. The
 * getters hand back the stored list itself, so changes made through a returned list show up in
 * this object.
 */
package in.taldenor.models;

import java.util.ArrayList;

/**
 * Model for SynkData
 */
public class SynkData {
	
	/**
	 * The models in these lists carry ids such as business_id and custcare_header_id, but this
	 * class does not check or join them.
	 */
	private ArrayList<BusinessQuickLink> business_quick_link;
	private ArrayList<BusinessSocialMedia> business_social_media;
	private ArrayList<SocialShare> social_share;
	private ArrayList<Country> country;
	private ArrayList<Category> category;
	private ArrayList<Business> business;
	private ArrayList<CustomerCareHeader> customer_care_header;
	private ArrayList<CustomerCareInfo> customer_care_info;
	private ArrayList<SocialMediaType> social_media_type;

	
	/**
	 * A missing list and an empty list differ here, so callers should check for null before
	 * iterating.
	 */
	public ArrayList<BusinessQuickLink> getBusiness_quick_link() {
		return business_quick_link;
	}

	public void setBusiness_quick_link(
			ArrayList<BusinessQuickLink> business_quick_link) {
		this.business_quick_link = business_quick_link;
	}

	public ArrayList<BusinessSocialMedia> getBusiness_social_media() {
		return business_social_media;
	}

	public void setBusiness_social_media(
			ArrayList<BusinessSocialMedia> business_social_media) {
		this.business_social_media = business_social_media;
	}

	public ArrayList<SocialShare> getSocial_share() {
		return social_share;
	}

	public void setSocial_share(ArrayList<SocialShare> social_share) {
		this.social_share = social_share;
	}

	
	public ArrayList<Country> getCountry() {
		return country;
	}

	public void setCountry(ArrayList<Country> country) {
		this.country = country;
	}

	public ArrayList<Category> getCategory() {
		return category;
	}

	public void setCategory(ArrayList<Category> category) {
		this.category = category;
	}

	public ArrayList<Business> getBusiness() {
		return business;
	}

	public void setBusiness(ArrayList<Business> business) {
		this.business = business;
	}

	public ArrayList<CustomerCareHeader> getCustomer_care_header() {
		return customer_care_header;
	}

	public void setCustomer_care_header(
			ArrayList<CustomerCareHeader> customer_care_header) {
		this.customer_care_header = customer_care_header;
	}

	public ArrayList<CustomerCareInfo> getCustomer_care_info() {
		return customer_care_info;
	}

	public void setCustomer_care_info(ArrayList<CustomerCareInfo> customer_care_info) {
		this.customer_care_info = customer_care_info;
	}

	public ArrayList<SocialMediaType> getSocial_media_type() {
		return social_media_type;
	}

	public void setSocial_media_type(ArrayList<SocialMediaType> social_media_type) {
		this.social_media_type = social_media_type;
	}
}
