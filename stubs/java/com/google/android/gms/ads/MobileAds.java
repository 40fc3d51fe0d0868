// Stand-in for the mobile ad service SDK's MobileAds, here because that SDK can't be had.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
