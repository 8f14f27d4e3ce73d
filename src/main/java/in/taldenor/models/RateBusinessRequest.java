/*
 * Carries a user's rating for one business by id; the rating is any int the caller sets, as
 * nothing here limits its range.
 */
package in.taldenor.models;

/**
 * Model for RateBusinessRequest
 */
public class RateBusinessRequest {

    private int businessId;
    private int userRating;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getUserRating() {
        return userRating;
    }

    public void setUserRating(int userRating) {
        this.userRating = userRating;
    }
}
