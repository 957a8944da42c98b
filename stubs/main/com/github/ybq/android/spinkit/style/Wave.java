// Stand-in for Android-SpinKit's Wave: five bars whose heights follow the drawable's level.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Nothing animates on its own here: the bars move only when the level changes, whereas the
 * library's Wave runs its own animation once started.
 */
public class Wave extends Drawable {
    private static final int BARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Wave() {
        paint.setColor(0xFF1E88E5);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float slot = b.width() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            double phase = 2 * Math.PI * (getLevel() / 10000.0 + i / (double) BARS);
            float h = b.height() * (0.4f + 0.6f * (float) Math.abs(Math.sin(phase)));
            float top = b.top + (b.height() - h) / 2;
            canvas.drawRect(b.left + i * slot + slot * 0.2f, top, b.left + (i + 1) * slot - slot * 0.2f, top + h, paint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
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
}
