// Stand-in for Google Mobile Ads' banner AdView (not on Maven Central): no ad network here, so it
// keeps the request it is given and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only kept here; the library loads an ad.
        this.request = request;
    }
}
