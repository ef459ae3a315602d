/*
 * Clips everything the layout draws, background and children included, to a pill shape that is
 * rebuilt on each size change.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to a rounded rectangle (radius: half the height).
 */
public class RoundRectFrameLayout extends FrameLayout {

    private final Path clip = new Path();

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        // Radius h/2 on both axes: a 200x60 view gets 30-pixel radii, so its ends are full
        // semicircles.
        clip.addRoundRect(new RectF(0, 0, w, h), h / 2f, h / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        // Clipping in draw rather than dispatchDraw also clips the background; restoreToCount
        // removes the clip before the parent continues.
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
