// Stand-in for the ad network SDK, which is not rebuilt here: only what the app calls.
package com.facebook.ads;

public interface Ad {
}
