package landelix.ads.callback;

/**
 * Reports whether the ads config was fetched and stored.
 */
public interface AdsInitCallback {
    /**
     * AdsSetup calls this on the main thread once the config has been stored.
     */
    void adsReady();
    /**
     * Called instead of adsReady on a non-200 status, an empty body or any exception.
     */
    void adsError();
}
