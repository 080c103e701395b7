/*
 * Listener that FaceBookAdsLayout notifies with onLoaded or onFailed for its ad loads.
 */
package landelix.ads.callback;

public interface LoadCallback {
	void onLoaded();
	void onFailed();
}
