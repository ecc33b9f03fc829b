// Stand-in for the SpinKit spinner library (not served by any registry here): a small animated
// drawable that draws its shape with the phase of a 1.2 s cycle.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public abstract class Sprite extends Drawable implements Animatable, Runnable {
    private static final long CYCLE = 1200;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    protected Sprite() {
        paint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** Draws the shape in the bounds; phase runs from 0 to 1 over one cycle. */
    protected abstract void drawShape(Canvas canvas, Rect bounds, float phase);

    @Override
    public void draw(Canvas canvas) {
        drawShape(canvas, getBounds(), (SystemClock.uptimeMillis() % CYCLE) / (float) CYCLE);
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }
    }

    @Override
    public void run() {
        invalidateSelf();
    }

    @Override
    public void start() {
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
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
        return PixelFormat.TRANSLUCENT;
    }

    /** Dots around a ring, each as large as it is near the phase. */
    protected void drawRing(Canvas canvas, Rect bounds, float phase, int dots) {
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dot = radius / 6f;
        for (int i = 0; i < dots; i++) {
            double angle = 2 * Math.PI * i / dots;
            float near = 1 - ((phase * dots - i + dots) % dots) / dots;
            canvas.drawCircle(bounds.exactCenterX() + (float) Math.sin(angle) * (radius - dot),
                    bounds.exactCenterY() - (float) Math.cos(angle) * (radius - dot), dot * near, paint);
        }
    }
}
