/*
 * Callback with one no-argument method signalling that work is done.
 */
package landelix.ads.callback;

public interface SimpleCallback {
	void onDone();
}
