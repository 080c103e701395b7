package com.renvevo.guessthekpops.models;

/**
 * A plain bean for a quiz question. Nothing is checked. The strings may be null, and the numbers
 * and passed default to 0 and false until they are set.
 */
public class UserProfile {

    /**
     * The row's _id in the question table.
     */
    private long id;
    private int index;
    private String question;
    private String image;
    private String answer;
    private String levelTitle;
    private int levelId;
    private boolean passed;

    public long getId() {
        return id;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
