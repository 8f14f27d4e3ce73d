/*
 * Holder for one customer care entry under a header. It holds its own id, the custcare_header_id
 * of its header, a meta key, a meta value, a short description and an active flag.
 */
package in.taldenor.models;

/**
 * Model for CustomerCareInfo
 */
public class CustomerCareInfo {
	
	private int custcare_info_id;
	/**
	 * Only the header id is stored, not a header object. Finding the heading means matching this
	 * id against CustomerCareHeader.getCustcare_header_id().
	 */
	private int custcare_header_id;
	/**
	 * The key, value and description are independent strings, and each may be null until it is
	 * set.
	 */
	private String custcare_info_meta_key;
	private String custcare_info_meta_value;
	private String custcare_info_short_desc;
	private byte active_flag;
	
	public int getCustcare_info_id() {
		return custcare_info_id;
	}
	
	public void setCustcare_info_id(int custcare_info_id) {
		this.custcare_info_id = custcare_info_id;
	}
	
	public int getCustcare_header_id() {
		return custcare_header_id;
	}
	
	public void setCustcare_header_id(int custcare_header_id) {
		this.custcare_header_id = custcare_header_id;
	}
	
	public String getCustcare_info_meta_key() {
		return custcare_info_meta_key;
	}
	
	public void setCustcare_info_meta_key(String custcare_info_meta_key) {
		this.custcare_info_meta_key = custcare_info_meta_key;
	}
	
	public String getCustcare_info_meta_value() {
		return custcare_info_meta_value;
	}
	
	public void setCustcare_info_meta_value(String custcare_info_meta_value) {
		this.custcare_info_meta_value = custcare_info_meta_value;
	}
	
	public String getCustcare_info_short_desc() {
		return custcare_info_short_desc;
	}
	
	public void setCustcare_info_short_desc(String custcare_info_short_desc) {
		this.custcare_info_short_desc = custcare_info_short_desc;
	}
	
	public byte getActive_flag() {
		return active_flag;
	}
	
	public void setActive_flag(byte active_flag) {
		this.active_flag = active_flag;
	}	
}
