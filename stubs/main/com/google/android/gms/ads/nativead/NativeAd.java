// Stand-in for the Google Mobile Ads SDK native ad: a placeholder holding a headline.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;

    /**
     * Public constructor here; the SDK's NativeAd is abstract.
     */
    public NativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
