/*
 * Lets an AnimatedDynamics drive list flings. onTouchEvent measures the release velocity, and
 * startFling seeds the dynamics with the current pixel offset and the scroll limits. The step
 * runnable then advances the dynamics about every 16 ms and scrolls by the change in clamped
 * position. A new touch down removes the pending step, which stops the fling. Without setDynamics
 * the list behaves as a plain ListView.
 */
package landelix.ads.dialog;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import landelix.ads.dialog.dynamics.AnimatedDynamics;

/**
 * A list whose flings are run by its dynamics instead of the platform scroller. Scroll positions
 * assume rows of equal height.
 */
public class MyListView extends ListView {
    private AnimatedDynamics dynamics;
    private VelocityTracker velocityTracker;
    /**
     * Offset the list was last scrolled to by step, so each frame scrolls only the difference.
     */
    private int lastScroll;
    /**
     * Largest offset: content height minus visible height, never below 0.
     */
    private float maxScroll;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            dynamics.update(SystemClock.uptimeMillis());
            // the list follows the position kept within the limits, so overshoot is not scrolled
            int scroll = Math.round(Math.max(0, Math.min(maxScroll, dynamics.getPosition())));
            scrollListBy(scroll - lastScroll);
            lastScroll = scroll;
            // Reposts until the dynamics report velocity under 10 and a distance past a limit
            // under 0.5.
            if (!dynamics.isAtRest(10f, 0.5f)) {
                postDelayed(this, 16);
            }
        }
    };

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDynamics(AnimatedDynamics dynamics) {
        this.dynamics = dynamics;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(step);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dynamics == null) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            // One tracker spans a gesture: it is created on the first event and recycled and
            // cleared on up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ViewConfiguration config = ViewConfiguration.get(getContext());
            // Units of 1000 give pixels per second, capped at the platform's maximum fling speed.
            velocityTracker.computeCurrentVelocity(1000, config.getScaledMaximumFlingVelocity());
            float velocity = velocityTracker.getYVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
            // Velocity is negated because dragging up, a negative y velocity, moves toward the end
            // of the list.
            if (action == MotionEvent.ACTION_UP
                    && Math.abs(velocity) > config.getScaledMinimumFlingVelocity()
                    && startFling(-velocity)) {
                // the list's own fling is cancelled so only the dynamics move it
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                boolean handled = super.onTouchEvent(cancel);
                cancel.recycle();
                return handled;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts the dynamics from the current scroll position; velocity is in pixels per second,
     * positive toward the end of the list.
     */
    private boolean startFling(float velocity) {
        View first = getChildAt(0);
        if (first == null) {
            return false;
        }
        // Row pitch assumes every row is as tall as the first visible one. E.g. 100 rows of 50 px
        // with 2 px dividers in a 500 px list with no padding give pitch 52 and maxScroll 5200 - 2
        // - 500 = 4698.
        int row = first.getHeight() + getDividerHeight();
        maxScroll = Math.max(0, getCount() * row - getDividerHeight()
                - (getHeight() - getPaddingTop() - getPaddingBottom()));
        // Offset is the rows above the first visible one times the pitch, plus how far that row
        // sits above the top padding, capped at maxScroll.
        lastScroll = Math.min((int) maxScroll,
                getFirstVisiblePosition() * row + getPaddingTop() - first.getTop());
        dynamics.setLimits(0, maxScroll);
        dynamics.setState(lastScroll, velocity, SystemClock.uptimeMillis());
        postDelayed(step, 16);
        return true;
    }
}
