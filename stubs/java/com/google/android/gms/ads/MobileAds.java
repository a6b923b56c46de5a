/*
 * Stand-in for the ad service's entry point (com.google.android.gms:play-services-ads), which no
 * registry here serves. No ad service is reached, so there is nothing to initialise.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Empty in this stub, unlike the library, where initialize starts the Mobile Ads SDK.
     */
    public static void initialize(Context context) {
    }
}
