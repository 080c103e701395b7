package landelix.ads.model;

/**
 * One ad as served in the ads config lists.
 */
public class AdInfo {
    /**
     * AdParser fills these. Absent JSON values become "" and an absent rating becomes 0.
     */
    public String appId;
    public String packageName;
    public String title;
    public String description;
    public String iconUrl;
    public float rating;
    public String link;
    public String portraitImage;
    public String landscapeImage;
    public String buttonText;
}
