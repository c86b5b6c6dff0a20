/*
 * PackageName also names the SharedPreferences file that every screen opens with MODE_PRIVATE, so
 * all screens share one set of keys.
 */
package com.dorralin.lovephotolockscreen;

/**
 * Values shared by the screens: the preferences file that they all read and write, and the ad unit
 * ids of the banner and the interstitial.
 */
public class Glob {
	public static final String PackageName = "com.dorralin.lovephotolockscreen";
	public static final String BANNER_AD_PUB_ID = "banner-ad-unit";
	public static final String AD_UNIT_ID = "interstitial-ad-unit";
}
