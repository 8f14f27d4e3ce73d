/*
 * Mutable holder for one quick link of a business. It holds an id, the owning business_id, a
 * title, a URL string and an active byte flag, each set and read without checks.
 */
package in.taldenor.models;

/**
 * Model for Business Quick link
 */
public class BusinessQuickLink {
	
	private int business_quick_link_id;
	private int business_id;
	private String quick_link_title;
	/**
	 * Kept as a raw String; it is not parsed or checked as a URL here.
	 */
	private String quick_link_url;
	private byte active_flag;
	
	public int getBusiness_quick_link_id() {
		return business_quick_link_id;
	}
	
	public void setBusiness_quick_link_id(int business_quick_link_id) {
		this.business_quick_link_id = business_quick_link_id;
	}
	
	public int getBusiness_id() {
		return business_id;
	}
	
	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}
	
	public String getQuick_link_title() {
		return quick_link_title;
	}
	
	public void setQuick_link_title(String quick_link_title) {
		this.quick_link_title = quick_link_title;
	}
	
	public String getQuick_link_url() {
		return quick_link_url;
	}
	
	public void setQuick_link_url(String quick_link_url) {
		this.quick_link_url = quick_link_url;
	}
	
	public byte getActive_flag() {
		return active_flag;
	}
	
	public void setActive_flag(byte active_flag) {
		this.active_flag = active_flag;
	}	
}
