package com.renvevo.guessthekpops.models;

/**
 * A plain bean with a label, score and count under an id. No field is checked, and the label may
 * be null.
 */
public class RankedItem {

    private int id;

    private String label;

    private int score;

    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
