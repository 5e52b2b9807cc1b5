// Stand-in for com.warkiz.widget.SeekParams (IndicatorSeekBar library): the seek bar's progress after a move.
package com.warkiz.widget;

public class SeekParams {

    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
