/*
 * Animates a white bar across a black view one step per 100 ms tick, wrapping after 500 steps, and
 * colours the bar by how late the last tick ran. Nothing starts on its own: a caller sets
 * startTime and calls tick once, after which each tick reposts itself through postDelayed.
 */
package com.zenrolio.foundation.android.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zenrolio.foundation.time.Uptime;

import delegates.Action;

public final class TimelineView extends View {

    public float position;
    public long elapsedTime;
    public long startTime;
    private final float cycleLength;
    private final int tickInterval;
    private Runnable tickRunnable;
    private Paint paint;

    public TimelineView(Context context) {
        super(context);
        cycleLength = 500.0F;
        tickInterval = 100;
        init();
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cycleLength = 500.0F;
        tickInterval = 100;
        init();
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cycleLength = 500.0F;
        tickInterval = 100;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        cycleLength = 500.0F;
        tickInterval = 100;
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // The same runnable is reposted on every tick.
        tickRunnable = new Action() {
            @Override
            public final void invoke() {
                tick();
            }
        };

    }

    // Moves the marker one step and schedules the next tick on a fixed cadence;
    // elapsedTime holds how late this tick ran compared to its planned time.
    public final void tick() {
        // Example: with startTime 1000 and a tick running at 1003, elapsedTime is 3, startTime
        // becomes 1100 and the next delay is 97 ms.
        elapsedTime = Uptime.monotonicMillis() - startTime;
        position++;
        // Values run from 0 to 500, so a full sweep takes 501 ticks, about 50 s.
        if (position > cycleLength) {
            position = 0.0f;
        }

        startTime += tickInterval;

        // Clamped at 0 so a late tick reposts immediately; because startTime advances by a fixed
        // 100 ms, late ticks catch up instead of shifting the schedule.
        long nextDelay = Math.max(startTime - Uptime.monotonicMillis(), 0L);
        invalidate();
        postDelayed(tickRunnable, nextDelay);
    }

    // The marker colour shows how late the last tick fired.
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Under 5 ms is white, under 10 ms yellow, under 20 ms orange, otherwise red.
        paint.setColor(elapsedTime < 5 ? Color.WHITE : elapsedTime < 10 ? Color.YELLOW : elapsedTime < 20 ? Color.rgb(255, 165, 0) : Color.RED);
        // Example: position 250 on a 1000 px view gives x = 500 and a bar 1000 / 50 = 20 px wide
        // spanning the full height.
        float x = (position / cycleLength) * getMeasuredWidth();

        canvas.drawRect(x, 0, x
                + (getMeasuredWidth() / 50.0f), getMeasuredHeight(), paint);
    }
}
