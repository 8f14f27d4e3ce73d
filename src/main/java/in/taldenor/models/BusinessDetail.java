/*
 * Flat holder that combines customer care header fields (header id, business, heading) with one
 * info entry's fields (info id, meta key, value, short description). The field names match
 * CustomerCareHeader and CustomerCareInfo, but this class is filled only through its own setters.
 */
package in.taldenor.models;

/**
 * Model for Business Detail
 */
public class BusinessDetail {
	
	/**
	 * Each field defaults to 0 or null until its setter is called, because no constructor takes
	 * values.
	 */
	private int custcare_header_id;
	private int business_id;
	private String custcare_heading;
	private int custcare_info_id;
	/**
	 * Meta key and meta value are separate strings, and nothing here requires one to be set when
	 * the other is.
	 */
	private String custcare_info_meta_key;
	private String custcare_info_meta_value;
	private String custcare_info_short_desc;
	
	public int getCustcare_header_id() {
		return custcare_header_id;
	}

	public void setCustcare_header_id(int custcare_header_id) {
		this.custcare_header_id = custcare_header_id;
	}
	
	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getCustcare_heading() {
		return custcare_heading;
	}

	public void setCustcare_heading(String custcare_heading) {
		this.custcare_heading = custcare_heading;
	}

	public int getCustcare_info_id() {
		return custcare_info_id;
	}

	public void setCustcare_info_id(int custcare_info_id) {
		this.custcare_info_id = custcare_info_id;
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
}
