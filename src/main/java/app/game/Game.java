package app.game;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.pay.PurchaseManager;

import app.crossword.HomeScreen;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The game: a stack of screens over the host's services. A pushed screen keeps the current one
 * below it, popping returns to that one, and replacing swaps the current one out.
 */
public class Game extends com.badlogic.gdx.Game {
    public static Game instance;

    public PurchaseManager purchaseManager;

    private final AdManager ads;

    private final Platform platform;

    private final Deque<Screen> below = new ArrayDeque<>();

    public Game(AdManager ads, Platform platform, PurchaseManager purchaseManager) {
        this.ads = ads;
        this.platform = platform;
        this.purchaseManager = purchaseManager;
        instance = this;
    }

    @Override
    public void create() {
        Assets.load();
        pushScreen(new HomeScreen(this));
    }

    public void pushScreen(Screen next) {
        if (screen != null) {
            // Nothing goes below on the first push, when there is no screen yet.
            below.push(screen);
        }
        setScreen(next);
    }

    /** Back to the screen below; the bottom screen stays. */
    public void popScreen() {
        if (below.isEmpty()) {
            return;
        }
        Screen old = screen;
        // setScreen hides the old screen before it is disposed.
        setScreen(below.pop());
        old.dispose();
    }

    public void replaceScreen(Screen next) {
        // The screen stack below is left as it was.
        Screen old = screen;
        setScreen(next);
        if (old != null) {
            old.dispose();
        }
    }

    /** The ad after a won puzzle. */
    public static void showInterstitial() {
        // The static calls go to the last Game constructed.
        instance.ads.showInterstitial();
    }

    public static void showRewardedAd(AdManager.AdCallback callback) {
        instance.ads.showRewardedAd(callback);
    }

    public static void trackLevel(int level) {
        instance.platform.trackLevel(level);
    }

    public static void openStoreReview() {
        instance.platform.openStoreReview();
    }

    public static void shareImage(FileHandle image) {
        instance.platform.shareImage(image);
    }

    public static void sendHelpRequest(String text) {
        instance.platform.sendHelpRequest(text);
    }
}
