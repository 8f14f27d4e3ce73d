/*
 * Plain mutable holder for one business record. Getters and setters read and write private fields
 * directly, with no validation, copying or derived values. Each value is whatever the last setter
 * stored, or the Java default (0, 0.0 or null) if no setter has run.
 */
package in.taldenor.models;

/**
 * Model for Business
 */
public class Business {
	
	/**
	 * Uses the same field name as business_id in the other models here, but nothing in this class
	 * links it to them.
	 */
	private int business_id;
	private String business_logo;
	private int category_id;
	/**
	 * The three byte flags and the int chat flag are kept exactly as given; no setter checks their
	 * range.
	 */
	private byte active_flag;
	private int premium_type_id;
	private byte delete_flag;
	private String business_name;
	/**
	 * average_rating and total_reviews are stored independently, so the rating is not recomputed
	 * when the review count changes.
	 */
	private double average_rating;
	private int total_reviews;
	private int chat_service_enable_flag;
	private int chat_service_type_id;
	private String chat_service_plugin_link;
    /**
     * This field is named in camelCase, unlike the other fields, so name-based JSON mapping uses
     * the key addToFavoriteFlag for it.
     */
    private byte addToFavoriteFlag;

    public int getPremium_type_id() {
        return premium_type_id;
    }

    public void setPremium_type_id(int premium_type_id) {
        this.premium_type_id = premium_type_id;
    }

    public byte getAddToFavoriteFlag() {
        return addToFavoriteFlag;
    }

    public void setAddToFavoriteFlag(byte addToFavoriteFlag) {
        this.addToFavoriteFlag = addToFavoriteFlag;
    }

    public int getChat_service_enable_flag() {
		return chat_service_enable_flag;
	}

	public void setChat_service_enable_flag(int chat_service_enable_flag) {
		this.chat_service_enable_flag = chat_service_enable_flag;
	}

	public int getChat_service_type_id() {
		return chat_service_type_id;
	}

	public void setChat_service_type_id(int chat_service_type_id) {
		this.chat_service_type_id = chat_service_type_id;
	}

	public String getChat_service_plugin_link() {
		return chat_service_plugin_link;
	}

	public void setChat_service_plugin_link(String chat_service_plugin_link) {
		this.chat_service_plugin_link = chat_service_plugin_link;
	}

	public String getBusiness_name() {
		return business_name;
	}

	public void setBusiness_name(String business_name) {
		this.business_name = business_name;
	}

	public double getAverage_rating() {
		return average_rating;
	}

	public void setAverage_rating(double average_rating) {
		this.average_rating = average_rating;
	}

	public int getTotal_reviews() {
		return total_reviews;
	}

	public void setTotal_reviews(int total_reviews) {
		this.total_reviews = total_reviews;
	}

	public int getBusiness_id() {
		return business_id;
	}

	public void setBusiness_id(int business_id) {
		this.business_id = business_id;
	}

	public String getBusiness_logo() {
		return business_logo;
	}

	public void setBusiness_logo(String business_logo) {
		this.business_logo = business_logo;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public byte getActive_flag() {
		return active_flag;
	}

	public void setActive_flag(byte active_flag) {
		this.active_flag = active_flag;
	}

	public byte getDelete_flag() {
		return delete_flag;
	}

	public void setDelete_flag(byte delete_flag) {
		this.delete_flag = delete_flag;
	}	
}
