/*
 * Draws a circle in the set colour with a white play triangle on it and never switches to pause
 * bars, unlike the library view, which animates between play and pause.
 */
package com.freedom.lauzy.playpauseviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for PlayPauseView (com.freedom.lauzy:playpauseviewlib, not served by Maven Central): a
 * round play button drawn on a background circle whose colour {@link #setBgColor} sets.
 */
public class PlayPauseView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path icon = new Path();
    private int bgColor = Color.GRAY;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    /** Colour of the background circle. */
    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        bgPaint.setColor(bgColor);
        canvas.drawCircle(w / 2f, h / 2f, r, bgPaint);
        icon.reset();
        icon.moveTo(w / 2f - r / 3f, h / 2f - r / 2f);
        icon.lineTo(w / 2f + r / 2f, h / 2f);
        icon.lineTo(w / 2f - r / 3f, h / 2f + r / 2f);
        icon.close();
        canvas.drawPath(icon, iconPaint);
    }
}
