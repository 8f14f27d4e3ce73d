/*
 * Pairs a business id with a click count; the count is stored as set and is not incremented here.
 */
package in.taldenor.models;

/**
 * Model for Business Track
 */
public class BusinessTrack {
	
	private int business_id;
	private int click_count;
	
	public int getBusiness_id() {
		return business_id;
	}
	
	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}
	
	public int getClick_count() {
		return click_count;
	}
	
	public void setClick_count(int click_count) {
		this.click_count = click_count;
	}	
}
