/*
 * An image button that measures itself as a square, with each side equal to the width it would
 * normally measure to.
 */
package landelix.ads.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * 自定义的ImageButton
 */

public class SquareImageButton extends AppCompatImageButton {

    public SquareImageButton(Context context) {
        super(context);
    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  //重写这个方法，设置为宽和高相等
        // The normal measure runs first so the width respects the parent's spec. For example, a
        // measured width of 96 px gives 96 x 96, discarding whatever height was computed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
