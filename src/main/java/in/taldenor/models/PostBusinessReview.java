/*
 * Carries the review text for one business, by its int id; the text is stored as given, null until
 * set, with no length check.
 */
package in.taldenor.models;

/**
 * Model for PostBusinessReview
 */
public class PostBusinessReview {

    private int businessId;
    private String review;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
