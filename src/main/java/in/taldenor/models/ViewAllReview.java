/*
 * One page of user reviews plus a next_page flag. next_page defaults to false and the list to null
 * until they are set.
 */
package in.taldenor.models;

import java.util.ArrayList;

/**
 * Model for ViewAllReview
 */
public class ViewAllReview {

    private boolean next_page;
    private ArrayList<UserReview> user_review;

    public boolean isNext_page() {
        return next_page;
    }

    public void setNext_page(boolean next_page) {
        this.next_page = next_page;
    }

    public ArrayList<UserReview> getUser_review() {
        return user_review;
    }

    public void setUser_review(ArrayList<UserReview> user_review) {
        this.user_review = user_review;
    }

}
