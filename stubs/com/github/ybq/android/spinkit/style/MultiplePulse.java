// Stand-in for the SpinKit spinner library (not served by any registry here): rings that pulse
// out from the centre one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class MultiplePulse extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, Rect bounds, float phase) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < 3; i++) {
            float grow = (phase + i / 3f) % 1f;
            paint.setAlpha((int) (alpha * (1 - grow)));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius * grow, paint);
        }
        paint.setAlpha(alpha);
    }
}
