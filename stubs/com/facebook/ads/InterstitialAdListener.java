// Stand-in for the ad network SDK, which is not rebuilt here: only what the app calls.
package com.facebook.ads;

public interface InterstitialAdListener {

    /** The ad is displayed. */
    void a(Ad ad);

    /** The ad is dismissed. */
    void b(Ad ad);

    /** The ad is loaded. */
    void c(Ad ad);

    /** The ad is clicked. */
    void d(Ad ad);

    /** The ad's impression is logged. */
    void e(Ad ad);

    void onError(Ad ad, AdError error);
}
