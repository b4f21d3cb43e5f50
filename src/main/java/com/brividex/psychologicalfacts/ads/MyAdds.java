package com.brividex.psychologicalfacts.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One interstitial for the unit Ad_IDs.interstetial1, loaded when made.
 */
public class MyAdds {
    public InterstitialAd mInterstitialAd;

    public MyAdds(Activity activity) {
        this(activity, Ad_IDs.interstetial1);
    }

    MyAdds(Activity activity, String adUnit) {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(adUnit);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad when it has loaded; otherwise asks for it again.
     */
    public void showAds() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
