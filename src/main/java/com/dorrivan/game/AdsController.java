package com.dorrivan.game;

/**
 * Ads of the host (the phone launcher).
 */
public interface AdsController {
	void showInterstitialAd();
}
