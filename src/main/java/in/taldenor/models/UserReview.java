/*
 * Holds one review as three strings: the reviewer's name, the creation date and time, and the
 * review text. The time is kept as text; nothing here parses it.
 */
package in.taldenor.models;

/**
 * Model for UserReview
 */
public class UserReview {

    private String user_name;
    private String create_date_time;
    private String user_review;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCreate_date_time() {
        return create_date_time;
    }

    public void setCreate_date_time(String create_date_time) {
        this.create_date_time = create_date_time;
    }

    public String getUser_review() {
        return user_review;
    }

    public void setUser_review(String user_review) {
        this.user_review = user_review;
    }
}
