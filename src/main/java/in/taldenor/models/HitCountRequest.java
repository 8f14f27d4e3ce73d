/*
 * Groups a BusinessTrack list and a CategoryTrack list into one request; both lists are null until
 * set.
 */
package in.taldenor.models;

import java.util.ArrayList;

/**
 * Model for Hit Count Request
 */
public class HitCountRequest {
	/**
	 * These fields have package access, so code in the same package can bypass the accessors.
	 */
	ArrayList<BusinessTrack> business;
	ArrayList<CategoryTrack> category;
	
	public ArrayList<BusinessTrack> getBusiness() {
		return business;
	}
	
	public void setBusiness(ArrayList<BusinessTrack> business) {
		this.business = business;
	}
	
	public ArrayList<CategoryTrack> getCategory() {
		return category;
	}
	
	public void setCategory(ArrayList<CategoryTrack> category) {
		this.category = category;
	}
}
