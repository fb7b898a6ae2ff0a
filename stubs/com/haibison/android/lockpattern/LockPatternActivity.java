/*
 * Stand-in for the pattern lock library's LockPatternActivity, which no registry serves. Written from the
 * app's calls alone: the create action lets the user draw a pattern on a plain 3x3 grid of cells and returns
 * it as the char-array extra EXTRA_PATTERN; the compare action takes the stored pattern in EXTRA_PATTERN and
 * answers RESULT_OK when the drawn one matches, RESULT_FIRST_USER when it does not. A pattern is the cells in
 * the order the finger went over them, one char each, '0' to '8' row by row; lifting the finger ends it.
 */
package com.haibison.android.lockpattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class LockPatternActivity extends Activity {

    public static final String ACTION_CREATE_PATTERN = "com.haibison.android.lockpattern.action.CREATE_PATTERN";
    public static final String ACTION_COMPARE_PATTERN = "com.haibison.android.lockpattern.action.COMPARE_PATTERN";
    public static final String EXTRA_PATTERN = "com.haibison.android.lockpattern.extra.PATTERN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PatternGrid(this));
    }

    private void onPatternDrawn(char[] pattern) {
        if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) {
            boolean match = Arrays.equals(pattern, getIntent().getCharArrayExtra(EXTRA_PATTERN));
            setResult(match ? RESULT_OK : RESULT_FIRST_USER);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATTERN, pattern));
        }
        finish();
    }

    /** The 3x3 cells, drawn as dots in the middle of the view; a touched dot turns blue. */
    private class PatternGrid extends View {

        private final StringBuilder cells = new StringBuilder();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PatternGrid(Context context) {
            super(context);
        }

        private float cellSize() {
            return Math.min(getWidth(), getHeight()) / 3f;
        }

        private float centerX(int cell) {
            return (getWidth() - 3 * cellSize()) / 2 + (cell % 3 + 0.5f) * cellSize();
        }

        private float centerY(int cell) {
            return (getHeight() - 3 * cellSize()) / 2 + (cell / 3 + 0.5f) * cellSize();
        }

        /** The cell whose dot is under (x, y), or -1. */
        private int cellAt(float x, float y) {
            float radius = cellSize() / 3;
            for (int cell = 0; cell < 9; cell++) {
                if (Math.hypot(x - centerX(cell), y - centerY(cell)) <= radius) {
                    return cell;
                }
            }
            return -1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    cells.setLength(0);
                    // the first cell is taken like any other
                case MotionEvent.ACTION_MOVE:
                    int cell = cellAt(event.getX(), event.getY());
                    if (cell >= 0 && cells.indexOf(String.valueOf((char) ('0' + cell))) < 0) {
                        cells.append((char) ('0' + cell));
                        invalidate();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (cells.length() > 0) {
                        onPatternDrawn(cells.toString().toCharArray());
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    cells.setLength(0);
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int cell = 0; cell < 9; cell++) {
                boolean touched = cells.indexOf(String.valueOf((char) ('0' + cell))) >= 0;
                paint.setColor(touched ? Color.rgb(0x1e, 0x6f, 0xd9) : Color.GRAY);
                canvas.drawCircle(centerX(cell), centerY(cell), cellSize() / 3, paint);
            }
        }
    }
}
