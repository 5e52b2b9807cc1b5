/*
 * Builds an ad request with the builder's defaults.
 */
package com.bellador.ondateguestera.utilities;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

public class GDPR {

    public static AdRequest getAdRequest(Activity activity) {
        return new AdRequest.Builder().build();
    }
}
