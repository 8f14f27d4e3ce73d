/*
 * Pairs a business id with a create_date_time string, set through the two-argument constructor or
 * through the setters.
 */
package in.taldenor.models;

/**
 * Model for UserRecent
 */
public class UserRecent {

    public UserRecent() {

    }

    public UserRecent(int businessId, String create_date_time) {
        this.businessId = businessId;
        this.create_date_time = create_date_time;
    }

    private int businessId;
    /**
     * The date and time are kept as a String, so no parsing, time zone or format check happens
     * here.
     */
    private String create_date_time;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getCreate_date_time() {
        return create_date_time;
    }

    public void setCreate_date_time(String create_date_time) {
        this.create_date_time = create_date_time;
    }
}
