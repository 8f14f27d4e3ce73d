/*
 * Defines three premium tiers, each with a position from 1 to 3 and an Android color resource id
 * taken from R.color rather than a color value.
 */
package in.taldenor.enums;

import in.taldenor.R;

public enum BusinessPremiumType {
    PLATINUM(1, R.color.platinum),
    GOLD(2, R.color.gold),
    SILVER(3, R.color.silver);
    private int position;
    private int color;

    private BusinessPremiumType(int position, int color) {
        this.position = position;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public int getPosition() {
        return position;
    }
}
