/*
 * Draws a row of dots for a ViewPager and mirrors its page changes. setViewPager registers the
 * view as the pager's listener. onPageSelected updates currentPage and redraws, and all three
 * pager callbacks are forwarded to the optional OnPageChangeListener of this package. onDraw reads
 * the page count from the adapter on every draw.
 */
package landelix.ads.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the pager, centred in the view; the current page's circle is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius is 4 dp in pixels, for example 12 px at density 3. The outline stroke is a third
     * of it, so 4 px.
     */
    private final float radius;
    private ViewPager viewPager;
    private OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
    }

    /**
     * Follows pager (replacing any earlier one) and shows initialPage.
     */
    public void setViewPager(ViewPager pager, int initialPage) {
        if (viewPager != null) {
            // Detaching from the old pager stops its page events from also moving currentPage.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // currentPage is also set directly here rather than waiting for a selection event from the
        // pager.
        pager.setCurrentItem(initialPage);
        currentPage = initialPage;
        invalidate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a pager or adapter there is no count, so nothing is drawn.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // Dot centres are three radii apart, which leaves one radius of gap between neighbouring
        // dots.
        float step = radius * 3;
        // This centres the row. With 3 pages, radius 12 and width 300, step is 36 and x starts at
        // 150 - 36 = 114, giving centres 114, 150 and 186.
        float x = getWidth() / 2f - step * (count - 1) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Only the current page's dot is filled; the others are outlines in the same white.
            canvas.drawCircle(x + i * step, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll events only pass through; the dots change only when a page is selected.
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
