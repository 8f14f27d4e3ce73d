/*
 * Wraps a list of UserFavorite entries. The list is null until set, and the getter returns the
 * stored list itself.
 */
package in.taldenor.models;

import java.util.ArrayList;

/**
 * Model for GetUserFavorite
 */
public class GetUserFavorite {

    private ArrayList<UserFavorite> user_favorite;

    public ArrayList<UserFavorite> getUser_favorite() {
        return user_favorite;
    }

    public void setUser_favorite(ArrayList<UserFavorite> user_favorite) {
        this.user_favorite = user_favorite;
    }

}
