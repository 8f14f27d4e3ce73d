/*
 * Pairs a business id with a delete flag byte, set either through the constructor or through the
 * setters.
 */
package in.taldenor.models;

/**
 * Model for UserFavorite
 */
public class UserFavorite {

    public UserFavorite() {

    }

    public UserFavorite(int business_id, byte delete_flag) {
        this.business_id = business_id;
        this.delete_flag = delete_flag;
    }

    private int business_id;
    private byte delete_flag;

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    /**
     * Returns an int even though the field is a byte. The value is widened with its sign, so a
     * stored -1 comes back as -1.
     */
    public int getDelete_flag() {
        return delete_flag;
    }

    public void setDelete_flag(byte delete_flag) {
        this.delete_flag = delete_flag;
    }
}
