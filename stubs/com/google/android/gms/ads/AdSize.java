// Stand-in for Google Mobile Ads' AdSize: the banner sizes the app asks for, the fixed ones and the
// anchored adaptive one. No ad is drawn here, so a size only names the request.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize FULL_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }

    /** A banner as wide as given (dp) whose height would follow the screen. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
