package landelix.ads.dialog.dynamics;

/**
 * A position and velocity moving between scroll limits; subclasses give the motion in onUpdate.
 */
public abstract class AnimatedDynamics {
    protected float position;
    protected float velocity;
    protected float minPosition;
    protected float maxPosition;
    private long lastTime;

    /**
     * now must come from the same clock that update is given, SystemClock.uptimeMillis in
     * MyListView.
     */
    public void setState(float position, float velocity, long now) {
        this.position = position;
        this.velocity = velocity;
        lastTime = now;
    }

    public void setLimits(float min, float max) {
        minPosition = min;
        maxPosition = max;
    }

    public float getPosition() {
        return position;
    }

    /**
     * Distance back to the nearest limit when past it (min - position or max - position), else 0.
     */
    protected float getDistanceToLimit() {
        if (position < minPosition) {
            return minPosition - position;
        }
        if (position > maxPosition) {
            return maxPosition - position;
        }
        return 0;
    }

    /** Advances to now (milliseconds). */
    public void update(long now) {
        // dt is the milliseconds since the last setState or update. The int cast holds for gaps
        // under about 24 days.
        onUpdate((int) (now - lastTime));
        lastTime = now;
    }

    protected abstract void onUpdate(int dt);

    /**
     * A position outside the limits only counts as resting once it is within positionTolerance of
     * the nearest limit.
     */
    public boolean isAtRest(float velocityTolerance, float positionTolerance) {
        return Math.abs(velocity) < velocityTolerance
                && Math.abs(getDistanceToLimit()) < positionTolerance;
    }
}
