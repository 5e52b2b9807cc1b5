// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads): an empty view; no ads are loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
