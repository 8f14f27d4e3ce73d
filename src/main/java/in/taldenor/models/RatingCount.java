/*
 * Holds five counters, one per rating value named five down to one, as plain ints that start at 0.
 * Nothing here sums them or checks that they are non-negative, so any total or share is worked out
 * by the caller.
 */
package in.taldenor.models;

/**
 * Model for RatingCount
 */
public class RatingCount {

    private int five;
    private int four;
    private int three;
    private int two;
    private int one;

    public int getFive() {
        return five;
    }

    public void setFive(int five) {
        this.five = five;
    }

    public int getFour() {
        return four;
    }

    public void setFour(int four) {
        this.four = four;
    }

    public int getThree() {
        return three;
    }

    public void setThree(int three) {
        this.three = three;
    }

    public int getTwo() {
        return two;
    }

    public void setTwo(int two) {
        this.two = two;
    }

    public int getOne() {
        return one;
    }

    public void setOne(int one) {
        this.one = one;
    }
}
