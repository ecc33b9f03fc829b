// Stand-in for the SpinKit spinner library (not served by any registry here): two circles that
// grow and shrink against each other.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class DoubleBounce extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, Rect bounds, float phase) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float scale = (float) Math.abs(Math.sin(Math.PI * phase));
        int alpha = paint.getAlpha();
        paint.setAlpha(alpha / 2);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * scale, paint);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * (1 - scale), paint);
        paint.setAlpha(alpha);
    }
}
