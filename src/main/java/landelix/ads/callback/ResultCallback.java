/*
 * Callback carrying a success flag and a dialog title string.
 */
package landelix.ads.callback;

public interface ResultCallback {
	void onResult(boolean isResultOK, String dialogTitle);
}
