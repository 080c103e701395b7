/*
 * Inflates a share item made of an image button and a title. When built from XML, it applies the
 * optional background, image and title attributes from the shareType styleable. Built in code, it
 * keeps the inflated layout's defaults.
 */
package landelix.ads.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import landelix.ads.res.AppResources;

public class ShareLayout extends LinearLayout {

    private ImageButton actionButton;
    private TextView titleView;


    public ShareLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(AppResources.LayoutRes.layout_share_item, this, true);
        actionButton = (ImageButton) findViewById(AppResources.IdRes.myButtonActionShare);
        titleView = (TextView) findViewById(AppResources.IdRes.myTextViewTitle);

        // Only the XML constructors pass attributes; the one-argument constructor passes null, so
        // no styling is read.
        if (attrs != null) {  //取出attrs.xml中的属性值
            TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleable.shareType);
            // getResourceId returns -1 when the attribute is absent, and the checks below then
            // leave the inflated resource untouched.
            int shareBg = a.getResourceId(AppResources.Styleable.shareType_shareBg, -1);
            int shareSrc = a.getResourceId(AppResources.Styleable.shareType_shareSrc, -1);
            String shareTitle = a.getString(AppResources.Styleable.shareType_shareTitle);

            if (shareBg != -1) {
                actionButton.setBackgroundResource(shareBg);
            }

            if (shareSrc != -1) {
                actionButton.setImageResource(shareSrc);
            }
            if (shareTitle != null) {
                titleView.setText(shareTitle);
            }
            // Recycling returns the TypedArray for reuse once the three values have been read.
            a.recycle();
        }

    }


}
