// Stand-in for the ad network SDK, which is not rebuilt here: only what the app calls.
package com.facebook.ads;

public interface InterstitialAdListener {

    /** The ad is displayed. */
    void onInterstitialDisplayed(Ad ad);

    /** The ad is dismissed. */
    void onInterstitialDismissed(Ad ad);

    /** The ad is loaded. */
    void onAdLoaded(Ad ad);

    /** The ad is clicked. */
    void onAdClicked(Ad ad);

    /** The ad's impression is logged. */
    void onLoggingImpression(Ad ad);

    void onError(Ad ad, AdError error);
}
