/*
 * Request for one page of a business's reviews: the business id, a page number and a time zone
 * string. Each is stored as given, with defaults of 0, 0 and null.
 */
package in.taldenor.models;

/**
 * Model for ViewAllReviewRequest
 */
public class ViewAllReviewRequest {
    private int businessId;
    private int pageNumber;
    private String timeZone;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

}
