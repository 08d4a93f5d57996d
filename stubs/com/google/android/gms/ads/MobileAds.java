// Stand-in for Google Mobile Ads' MobileAds (not on Maven Central): no ad network here, so
// initialization completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static InitializationStatus initializationStatus;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initializationStatus = new InitializationStatus() {};
        listener.onInitializationComplete(initializationStatus);
    }

    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }
}
