/*
 * Draws a single line of text centered inside its bounds. The text, size and color setters update
 * one shared Paint and call invalidateSelf to redraw. The intrinsic width and height come from
 * that paint's measurements.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class TextDrawable extends Drawable {

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public TextDrawable(Context context) {
        this.context = context;
        paint.setTextAlign(Paint.Align.LEFT);
    }

    public void setText(String text) {
        // Null becomes an empty string, so measuring and drawing never see null.
        this.text = text != null ? text : "";
        invalidateSelf();
    }

    public void setTextSize(float sizeSp) {
        // Converts sp to pixels with the display metrics, so the text follows the user's font
        // scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // The full line height, from the top to the bottom font metric; top is negative.
        return metrics.bottom - metrics.top;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Example: bounds top 0 and height 100 with metrics top -30 and bottom 10 give (100 - 40)
        // / 2 + 30 = 60 as the baseline.
        float baseline = bounds.top + (bounds.height() - (metrics.bottom - metrics.top)) / 2f - metrics.top;
        // The left edge plus half the spare width: a width of 200 and text of 80 start at left +
        // 60.
        canvas.drawText(text, bounds.left + (bounds.width() - getIntrinsicWidth()) / 2f, baseline, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only glyph pixels are painted, so the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
