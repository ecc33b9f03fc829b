// Stand-in for the SpinKit spinner library (not served by any registry here): dots around a ring.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FadingCircle extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, Rect bounds, float phase) {
        // This is the same shrinking ring as Circle. SpinKit's FadingCircle fades its dots
        // instead.
        drawRing(canvas, bounds, phase, 12);
    }
}
