// Stand-in for the ad network SDK, which is not rebuilt here: it serves no ad and draws nothing.
// Loading reports the ad loaded; showing reports it displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void loadAd() {
        // Immediate here; the SDK loads asynchronously.
        listener.onAdLoaded(this);
    }

    /** Shows the ad. */
    public void show() {
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
