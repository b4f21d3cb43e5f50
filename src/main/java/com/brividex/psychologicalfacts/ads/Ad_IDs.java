/*
 * Static ad settings: a mutable test-mode flag string, two interstitial ad unit IDs and an ad user
 * name.
 */
package com.brividex.psychologicalfacts.ads;

public class Ad_IDs {

    public static String isTestMode = "no";
    public static final String interstetial1 = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String interstetial2 = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static final String adUnitUserName = "SampleUser";
}
