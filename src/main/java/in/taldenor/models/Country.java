/*
 * Serializable holder for a country: its name, numeric calling code, short code and three flags,
 * each read and written through plain accessors.
 */
package in.taldenor.models;

import java.io.Serializable;

/**
 * Model for Country
 */
public class Country implements Serializable{
	private String country_name;
	/**
	 * The calling code is held as an int, so leading zeros or a plus sign are not kept.
	 * UpdateUserProfileRequest carries its countryCallingCode as a String, so moving a value
	 * between them needs Integer.parseInt or String.valueOf.
	 */
	private int country_calling_code;
	/**
	 * The short code is a free String with no length or case check.
	 */
	private String country_short_code;
	/**
	 * added_in_taldenor_flag is an int, whereas active_flag and delete_flag are bytes.
	 */
	private int added_in_taldenor_flag;
	private byte active_flag;
	private byte delete_flag;

	public String getCountry_short_code() {
		return country_short_code;
	}

	public void setCountry_short_code(String country_short_code) {
		this.country_short_code = country_short_code;
	}

	public String getCountry_name() {
		return country_name;
	}

	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public int getCountry_calling_code() {
		return country_calling_code;
	}

	public void setCountry_calling_code(int country_calling_code) {
		this.country_calling_code = country_calling_code;
	}

	public int getAdded_in_taldenor_flag() {
		return added_in_taldenor_flag;
	}

	public void setAdded_in_taldenor_flag(int added_in_taldenor_flag) {
		this.added_in_taldenor_flag = added_in_taldenor_flag;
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
