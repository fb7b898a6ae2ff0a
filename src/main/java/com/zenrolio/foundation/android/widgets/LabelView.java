/*
 * Draws one line of text at x 0 on a baseline computed from the paint's font metrics, and paints
 * the normal view background only when one is set.
 */
package com.zenrolio.foundation.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.zenrolio.foundation.layout.Size;

public final class LabelView extends View {

    public final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int baseline;
    public float offset = 0;
    public int color;
    public Typeface typeface;

    public LabelView(Context context) {
        super(context);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
        invalidate();
    }

    public final void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public final float getRequiredWidth() {
        return this.textPaint.measureText(text);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Without a background, View.draw is skipped entirely, so only the text appears.
        if (getBackground() != null) {
            super.draw(canvas);
        }
        canvas.drawText(text, 0, baseline, textPaint);
    }

    /**
     * Must be called after the paint's size or typeface changes; until the first call the baseline
     * is 0 and the text sits above the view.
     */
    public final void updateBaseline() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative, so for top = -20 the baseline is round(19.0) = 19.
        baseline = Size.round(-fontMetrics.top * 0.95f);
    }

}
