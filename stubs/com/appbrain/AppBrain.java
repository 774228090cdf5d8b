/*
 * Stand-in for the AppBrain ad service: an ad service is not rebuilt. initApp does nothing and
 * maybeShowInterstitial shows nothing; it counts the requests and answers that none was shown.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {

	public static class Ads {
		public int interstitialRequests = 0;

		public boolean maybeShowInterstitial(Context context) {
			interstitialRequests++;
			return false;
		}
	}

	static final Ads ads = new Ads();

	public static void initApp(Context context) {
	}

	public static Ads getAds() {
		return ads;
	}
}
