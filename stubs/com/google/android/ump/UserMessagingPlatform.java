// Stand-in for Google's User Messaging Platform (not on Maven Central): there is no consent form
// here, so consent is not required and ads may be requested.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return () -> true;
    }
}
