// Stand-in for Google's User Messaging Platform ConsentInformation (not on Maven Central).
package com.google.android.ump;

public interface ConsentInformation {
    boolean canRequestAds();
}
