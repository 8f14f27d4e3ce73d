/*
 * Pairs a category id with a click count; both ints start at 0 and change only through the
 * setters, which check nothing.
 */
package in.taldenor.models;

/**
 * Model for CategoryTrack
 */
public class CategoryTrack {

    private int category_id;
    private int click_count;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }
}
