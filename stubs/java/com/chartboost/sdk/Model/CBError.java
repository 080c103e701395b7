// Stand-in for Chartboost's CBError.
package com.chartboost.sdk.Model;

public class CBError {

    /**
     * Has one value here, while the real enum lists many impression errors.
     */
    public enum CBImpressionError {
        SESSION_NOT_STARTED
    }

    public enum CBClickError {
    }
}
