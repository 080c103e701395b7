/*
 * A WebView with no behaviour of its own; its three constructors pass straight to WebView's, so it
 * can be built in code or inflated from layout XML.
 */
package landelix.ads.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class IclickWebview extends WebView {

    public IclickWebview(Context context) {
        super(context);
    }

    public IclickWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IclickWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
