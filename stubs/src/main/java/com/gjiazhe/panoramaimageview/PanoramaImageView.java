// Stand-in for com.gjiazhe.panoramaimageview.PanoramaImageView (PanoramaImageView library): an ImageView whose
// image fills the view's height (at least its width) and pans sideways as its GyroscopeObserver reports the
// device's rotation.
package com.gjiazhe.panoramaimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PanoramaImageView extends ImageView {

    // -1 shows the image's left edge, 0 its centre, 1 its right edge.
    private float offset;

    public PanoramaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        actualizarMatriz();
    }

    public void setGyroscopeObserver(GyroscopeObserver observer) {
        if (observer != null) {
            observer.addView(this);
        }
    }

    void setOffset(float offset) {
        this.offset = offset;
        actualizarMatriz();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        actualizarMatriz();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        actualizarMatriz();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        actualizarMatriz();
    }

    private void actualizarMatriz() {
        Drawable d = getDrawable();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || w <= 0 || h <= 0) {
            return;
        }
        // Only sideways panning is done. A tall image is scaled to the view's width and centred,
        // where the library would scroll it vertically.
        float escala = Math.max(h / d.getIntrinsicHeight(), w / d.getIntrinsicWidth());
        float sobra = (d.getIntrinsicWidth() * escala - w) / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(escala, escala);
        matrix.postTranslate(-sobra * (1 + offset), (h - d.getIntrinsicHeight() * escala) / 2f);
        setImageMatrix(matrix);
    }
}
