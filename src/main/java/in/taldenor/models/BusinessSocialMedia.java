/*
 * Mutable holder for one social media entry of a business. It holds its own id, the business_id, a
 * type id, the URL string, an active byte flag and a type name.
 */
package in.taldenor.models;

/**
 * Model for Business Social Media
 */
public class BusinessSocialMedia {
	
	private int business_social_media_id;
	private int business_id;
	/**
	 * The type id and the type name are both stored here, and setting one does not update the
	 * other, so callers must keep them consistent.
	 */
	private int social_media_type_id;
	private String social_media_url;
	private byte active_flag;
	private String social_media_type_name;
	
	public int getBusiness_social_media_id() {
		return business_social_media_id;
	}
	
	public void setBusiness_social_media_id(int business_social_media_id) {
		this.business_social_media_id = business_social_media_id;
	}
	
	public int getBusiness_id() {
		return business_id;
	}
	
	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}
	
	public int getSocial_media_type_id() {
		return social_media_type_id;
	}
	
	public void setSocial_media_type_id(int social_media_type_id) {
		this.social_media_type_id = social_media_type_id;
	}
	
	public String getSocial_media_url() {
		return social_media_url;
	}
	
	public void setSocial_media_url(String social_media_url) {
		this.social_media_url = social_media_url;
	}
	
	public byte getActive_flag() {
		return active_flag;
	}
	
	public void setActive_flag(byte active_flag) {
		this.active_flag = active_flag;
	}
	
	public String getSocial_media_type_name() {
		return social_media_type_name;
	}
	
	public void setSocial_media_type_name(String social_media_type_name) {
		this.social_media_type_name = social_media_type_name;
	}	
}
