// Stand-in for the ads SDK's entry point: no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initialises the SDK with the app id; the stand-in has nothing to set up. */
    public static void a(Context context, String appId) {
    }
}
