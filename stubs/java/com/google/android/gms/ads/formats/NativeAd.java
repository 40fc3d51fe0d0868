// Stand-in for the mobile ad service SDK's NativeAd (its Image), here because that SDK can't be had.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
