/*
 * Draws a text view's text with an outline. When a stroke width is set, onDraw paints the text
 * twice through the superclass, first filled in the normal text color and then as a stroke in the
 * stroke color. The width comes from the StrokedTextAttrs attributes or from setStrokeWidth, is
 * given in dp and is stored in pixels. During the two passes the text color is swapped and then
 * restored, and the drawingStroke flag keeps those swaps from requesting redraws.
 */
package com.renvevo.guessthekpops.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.renvevo.guessthekpops.R;

public class StrokedTextView extends AppCompatTextView {

    private int strokeColor;
    private float strokeWidth;

    /**
     * True only between the two passes of onDraw; invalidate reads it.
     */
    private boolean drawingStroke;

    public StrokedTextView(Context context) {
        this(context, null);
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokedTextAttrs);
            // The stroke width is read in dp; missing values fall back to the current text color
            // and zero width.
            strokeColor = a.getColor(R.styleable.StrokedTextAttrs_textStrokeColor, getCurrentTextColor());
            strokeWidth = a.getFloat(R.styleable.StrokedTextAttrs_textStrokeWidth, 0);
            a.recycle();
        } else {
            strokeColor = getCurrentTextColor();
            strokeWidth = 0;
        }

        // Routes the dp value through setStrokeWidth so strokeWidth holds pixels from here on; a
        // width of zero keeps the single-pass draw.
        setStrokeWidth(strokeWidth);
    }


    // Suppressed while onDraw swaps text colors, so the color changes do not trigger redraws
    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    /**
     * Neither setter requests a redraw, so a new color or width shows only on the next draw.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }


    public void setStrokeWidth(float dp) {
        strokeWidth = DimensionUtils.dpToPx(getContext(), dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            drawingStroke = true;

            Paint p = getPaint();
            p.setStyle(Paint.Style.FILL);
            super.onDraw(canvas);

            // Saved before the stroke pass so the normal color can be put back afterwards.
            int color = getCurrentTextColor();

            // The fill pass has already run, so the outline is drawn over the filled glyphs.
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);

            // Restored while the flag is still set, so this color change requests no redraw
            // either.
            setTextColor(color);
            drawingStroke = false;
        } else {
            super.onDraw(canvas);
        }
    }
}
