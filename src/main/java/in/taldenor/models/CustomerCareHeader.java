/*
 * Holder for one customer care heading of a business, with its type id, display order and active
 * flag.
 */
package in.taldenor.models;

/**
 * Model for Customer Care Header
 */
public class CustomerCareHeader {
	
	private int custcare_header_id;
	private int business_id;
	/**
	 * custcare_type_id is only an int id; no type name is held here.
	 */
	private int custcare_type_id;
	private String custcare_heading;
	/**
	 * disp_order is only stored. This class does not sort or compare by it, so any ordering must
	 * be done where the list is used.
	 */
	private int disp_order;
	private byte active_flag;
	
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
	
	public int getCustcare_type_id() {
		return custcare_type_id;
	}
	
	public void setCustcare_type_id(int custcare_type_id) {
		this.custcare_type_id = custcare_type_id;
	}
	
	public String getCustcare_heading() {
		return custcare_heading;
	}
	
	public void setCustcare_heading(String custcare_heading) {
		this.custcare_heading = custcare_heading;
	}
	
	public int getDisp_order() {
		return disp_order;
	}
	
	public void setDisp_order(int disp_order) {
		this.disp_order = disp_order;
	}
	
	public byte getActive_flag() {
		return active_flag;
	}
	
	public void setActive_flag(byte active_flag) {
		this.active_flag = active_flag;
	}	
}
