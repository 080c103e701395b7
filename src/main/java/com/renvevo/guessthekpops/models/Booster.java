package com.renvevo.guessthekpops.models;

/**
 * A quiz help item: an icon, a title and its cost in coins.
 */
public class Booster {

    /**
     * getCoins returns this same value, so the shown coins and the price can never differ.
     */
    private int iconResId;
    private String title;
    private int cost;

    public Booster(int iconResId, String title, int cost) {
        this.iconResId = iconResId;
        this.title = title;
        this.cost = cost;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getCost() {
        return cost;
    }

    /**
     * The coins shown beside the item, which is its cost.
     */
    public int getCoins() {
        return cost;
    }
}
