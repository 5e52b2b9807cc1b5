// Stand-in for com.warkiz.widget.IndicatorSeekBar (IndicatorSeekBar library): a platform SeekBar from min to
// max, made with with(context)...build(), that reports every move to its OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    // Below API 26 SeekBar starts at 0, so min is kept as an offset.
    private int offset;

    private IndicatorSeekBar(Context context) {
        super(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    @Override
    public synchronized int getProgress() {
        return super.getProgress() + offset;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress - offset);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the progress is passed on here, while the library's SeekParams also carries
                // fields such as fromUser and progressFloat.
                listener.onSeeking(new SeekParams(getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private float min;
        private float max = 100;
        private float progress;
        private Integer thumbColor;
        private Integer trackProgressColor;

        Builder(Context context) {
            this.context = context;
        }

        public Builder min(float min) {
            this.min = min;
            return this;
        }

        public Builder max(float max) {
            this.max = max;
            return this;
        }

        public Builder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public Builder thumbColor(int color) {
            thumbColor = color;
            return this;
        }

        /** The library's bubble indicator is not drawn here, so its colour is not used. */
        public Builder indicatorColor(int color) {
            return this;
        }

        public Builder trackProgressColor(int color) {
            trackProgressColor = color;
            return this;
        }

        public IndicatorSeekBar build() {
            IndicatorSeekBar seekBar = new IndicatorSeekBar(context);
            // The bounds and the start progress are rounded to whole numbers in this stub, so
            // fractions are lost, whereas the library also keeps a float progress.
            int lo = Math.round(min);
            int hi = Math.round(max);
            if (Build.VERSION.SDK_INT >= 26) {
                seekBar.setMax(hi);
                seekBar.setMin(lo);
            } else {
                seekBar.offset = lo;
                seekBar.setMax(hi - lo);
            }
            seekBar.setProgress(Math.round(progress));
            if (thumbColor != null) {
                seekBar.setThumbTintList(ColorStateList.valueOf(thumbColor));
            }
            if (trackProgressColor != null) {
                seekBar.setProgressTintList(ColorStateList.valueOf(trackProgressColor));
            }
            return seekBar;
        }
    }
}
