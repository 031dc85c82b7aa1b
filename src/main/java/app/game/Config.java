/*
 * Wraps one Preferences object behind a single static instance that Assets.load installs through
 * load; getInstance returns null until then. Every setter flushes at once, and each getter falls
 * back to its default when the key was never written.
 */
package app.game;

import com.badlogic.gdx.Preferences;

/**
 * The player's settings and purchase, kept in preferences.
 */
public class Config {
    private static Config instance;

    private final Preferences prefs;

    private Config(Preferences prefs) {
        this.prefs = prefs;
    }

    static void load(Preferences prefs) {
        instance = new Config(prefs);
    }

    public static Config getInstance() {
        return instance;
    }

    public void setRated() {
        prefs.putBoolean("rated", true).flush();
    }

    /** Asks again later: the time of the answer is kept. */
    public void postponeRating() {
        // Stores the current time, in epoch milliseconds, under ratingPostponedAt.
        prefs.putLong("ratingPostponedAt", System.currentTimeMillis()).flush();
    }

    public void setSuperUser(boolean superUser) {
        prefs.putBoolean("superUser", superUser).flush();
    }

    /** True once the super user purchase is made. */
    public boolean isAdsRemoved() {
        // Reads the key that setSuperUser writes, so the purchase and the removal of ads are one
        // flag; it is false for a player who never bought.
        return prefs.getBoolean("superUser", false);
    }

    /**
     * Defaults: highlight and auto scroll on, auto check off, and both scales 1.
     */
    public boolean isHighlightEnabled() {
        return prefs.getBoolean("highlight", true);
    }

    public boolean isAutoCheckEnabled() {
        return prefs.getBoolean("autoCheck", false);
    }

    public boolean isAutoScrollEnabled() {
        return prefs.getBoolean("autoScroll", true);
    }

    public float getLetterScale() {
        return prefs.getFloat("letterScale", 1);
    }

    public float getNumberScale() {
        return prefs.getFloat("numberScale", 1);
    }
}
