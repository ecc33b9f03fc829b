// Stand-in for the SpinKit spinner library (not served by any registry here): three dots in a
// row that grow in turn.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ThreeBounce extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, Rect bounds, float phase) {
        float dot = Math.min(bounds.width() / 6f, bounds.height() / 2f);
        for (int i = 0; i < 3; i++) {
            float scale = (float) Math.abs(Math.sin(Math.PI * (phase - i / 6f)));
            canvas.drawCircle(bounds.left + dot * (1 + 2 * i), bounds.exactCenterY(), dot * scale, paint);
        }
    }
}
