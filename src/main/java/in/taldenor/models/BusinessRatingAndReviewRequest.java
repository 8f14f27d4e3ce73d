/*
 * Request holder that pairs a business id with a time zone string. Both are returned exactly as
 * set, with no defaults beyond 0 and null.
 */
package in.taldenor.models;

/**
 * Model BusinessRatingAndReviewRequest
 */
public class BusinessRatingAndReviewRequest {

    private int businessId;
    private String timeZone;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

}
