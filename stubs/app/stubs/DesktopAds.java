/*
 * Stand-in for the host's ad service, which a desktop has none of: the interstitial is only
 * printed, and the rewarded ad reports the ad as watched.
 */
package app.stubs;

import app.game.AdManager;

public class DesktopAds implements AdManager {
    @Override
    public void showInterstitial() {
        System.out.println("ads: interstitial after a won puzzle");
    }

    @Override
    public void showRewardedAd(AdCallback callback) {
        System.out.println("ads: rewarded ad watched");
        callback.onResult(true);
    }
}
