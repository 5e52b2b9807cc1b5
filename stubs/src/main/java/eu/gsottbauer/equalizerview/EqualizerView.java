// Stand-in for eu.gsottbauer.equalizerview.EqualizerView (EqualizerView library): a few bars in the theme's
// accent colour that rise and fall while animating and rest low when stopped.
package eu.gsottbauer.equalizerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class EqualizerView extends View {

    private static final int BARS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fase;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue value = new TypedValue();
        boolean accent = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
        paint.setColor(accent ? value.data : Color.WHITE);
    }

    public void animateBars() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            fase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopBars() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.pause();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom();
        float alto = bottom - getPaddingTop();
        float ancho = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) (BARS * 2 - 1);
        for (int i = 0; i < BARS; i++) {
            float nivel = animator == null ? 0.2f
                    : 0.15f + 0.85f * (float) Math.abs(Math.sin(fase * (i + 1) + i * 1.3));
            float x = left + i * 2 * ancho;
            canvas.drawRect(x, bottom - alto * nivel, x + ancho, bottom, paint);
        }
    }
}
