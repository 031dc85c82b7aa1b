package app.game;

/**
 * The host's ads: the interstitial after a won puzzle and the rewarded ad that earns stars.
 */
public interface AdManager {
    interface AdCallback {
        void onResult(boolean success);
    }

    void showInterstitial();

    /**
     * The callback hears whether the rewarded ad succeeded.
     */
    void showRewardedAd(AdCallback callback);
}
