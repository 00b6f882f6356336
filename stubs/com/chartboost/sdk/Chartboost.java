package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Chartboost ad service (stubs/): no network, no ad view. It keeps whether an
 * interstitial is cached and whether one is "shown"; Back closes a shown one. Only the members
 * that ColorCode calls.
 */
public class Chartboost {
	private static final Chartboost INSTANCE = new Chartboost();
	private boolean cached = false;
	private boolean shown = false;

	public static Chartboost sharedChartboost() {
		return INSTANCE;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
	}

	public void onStart(Activity activity) {
	}

	public void startSession() {
	}

	public boolean hasCachedInterstitial() {
		return cached;
	}

	public void cacheInterstitial() {
		cached = true;
	}

	public void showInterstitial() {
		if (cached) {
			cached = false;
			shown = true;
			Log.i("Chartboost", "interstitial shown (stand-in)");
		}
	}

	/** Closes a shown interstitial and answers true; false when none is on screen. */
	public boolean onBackPressed() {
		boolean wasShown = shown;
		shown = false;
		return wasShown;
	}

	public void onStop(Activity activity) {
		shown = false;
	}

	public void onDestroy(Activity activity) {
	}
}
