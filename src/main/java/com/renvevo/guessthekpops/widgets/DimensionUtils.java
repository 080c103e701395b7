/*
 * Converts dp to pixels with the context's display density, e.g. 16 dp at density 2 gives 32 px.
 */
package com.renvevo.guessthekpops.widgets;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
