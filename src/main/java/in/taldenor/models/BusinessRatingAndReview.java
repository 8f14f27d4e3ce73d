/*
 * Rating and review summary that the Jackson 1 annotations map to and from JSON. Each field is
 * bound to the key given in its JsonProperty. Unknown keys in the input are skipped instead of
 * causing an error, and null fields are left out of the output.
 */
package in.taldenor.models;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Model for BusinessRatingAndReview
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BusinessRatingAndReview {

    /**
     * Primitive fields are never null, so NON_NULL still writes them, with 0 or 0.0 when they were
     * never set.
     */
    @JsonProperty("average_rating")
    private double average_rating;

    @JsonProperty("total_reviews")
    private int total_reviews;

    /**
     * Object fields such as this one and rating_count are left out of the output JSON while they
     * are null.
     */
    @JsonProperty("user_review")
    private UserReview user_review;

    @JsonProperty("user_rating")
    private int user_rating;

    /**
     * The key is camelCase businessId, unlike the snake_case keys around it, so incoming JSON must
     * use that exact spelling.
     */
    @JsonProperty("businessId")
    private int businessId;
    
    @JsonProperty("rating_count")
    private RatingCount rating_count;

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

    public UserReview getUser_review() {
        return user_review;
    }

    public void setUser_review(UserReview user_review) {
        this.user_review = user_review;
    }

    public int getUser_rating() {
        return user_rating;
    }

    public void setUser_rating(int user_rating) {
        this.user_rating = user_rating;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

	public RatingCount getRating_count() {
		return rating_count;
	}

	public void setRating_count(RatingCount rating_count) {
		this.rating_count = rating_count;
	}
}
