/*
 * Holds one category as a plain mutable bean: an int id, a name, a logo string, a country short
 * code and two byte flags. Each field is read and written through its own getter and setter, with
 * no checks. Unset fields keep Java defaults: null for the strings and 0 for the numbers.
 */
package in.taldenor.models;

/**
 * Model for Category
 */
public class Category {

    private int category_id;
    private String category_name;
    private String category_logo;
    private String country_short_code;
    /**
     * Both flags are bytes, so a setter takes only values from -128 to 127.
     */
    private byte active_flag;
    private byte delete_flag;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_logo() {
        return category_logo;
    }

    public void setCategory_logo(String category_logo) {
        this.category_logo = category_logo;
    }

    public String getCountry_short_code() {
        return country_short_code;
    }

    public void setCountry_short_code(String country_short_code) {
        this.country_short_code = country_short_code;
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
