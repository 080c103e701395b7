package com.renvevo.guessthekpops.models;

/**
 * A plain bean for a level: a title, its question count and its pass (solved) count under an
 * id. No field is checked, and the title may be null.
 */
public class RankedItem {

    private int id;

    private String title;

    private int count;

    private int passCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPassCount() {
        return passCount;
    }

    public void setPassCount(int passCount) {
        this.passCount = passCount;
    }
}
