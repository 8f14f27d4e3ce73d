/*
 * Lookup entry that maps a social media type id to its name. BusinessSocialMedia carries the same
 * two fields, so a name can be found by matching social_media_type_id.
 */
package in.taldenor.models;

/**
 * Model for Social Media Type
 */
public class SocialMediaType {
	
	private int social_media_type_id;
	private String social_media_type_name;
	
	public int getSocial_media_type_id() {
		return social_media_type_id;
	}
	
	public void setSocial_media_type_id(int social_media_type_id) {
		this.social_media_type_id = social_media_type_id;
	}
	
	public String getSocial_media_type_name() {
		return social_media_type_name;
	}
	
	public void setSocial_media_type_name(String social_media_type_name) {
		this.social_media_type_name = social_media_type_name;
	}	
}
