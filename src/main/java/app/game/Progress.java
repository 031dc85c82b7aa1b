package app.game;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The player's progress, kept in preferences: the current level, the open and solved levels of
 * each world of 100, the fill fraction of each level, the solved list puzzles and the star balance.
 */
public class Progress {
    private static final int LEVELS_PER_WORLD = 100;

    /** The balance a new player starts with. */
    private static final int START_STARS = 50;

    /** A level's file is named after its level, as pack/easy-12.puz. */
    private static final Pattern LEVEL_FILE = Pattern.compile("easy-(\\d+)");

    private final Preferences prefs;

    private Callbacks.SolveCallback solveCallback;

    Progress(Preferences prefs) {
        this.prefs = prefs;
    }

    private static int levelOf(FileHandle file) {
        // Matches the whole name without extension, so "easy-12" matches and "easy-12b" does not.
        Matcher m = LEVEL_FILE.matcher(file.nameWithoutExtension());
        return m.matches() ? Integer.parseInt(m.group(1)) : -1;
    }

    public void setLevel(int level) {
        prefs.putInteger("level", level).flush();
    }

    public int getLevel() {
        return prefs.getInteger("level", 0);
    }

    public String getLevelLabel() {
        return "Level " + (getLevel() + 1);
    }

    /** The furthest level opened. */
    public int getLastLevel() {
        return prefs.getInteger("lastLevel", 0);
    }

    /** How many levels of the world are open; its first one always is. */
    public int getUnlockedCount(int world) {
        return prefs.getInteger("unlocked." + world, 1);
    }

    public boolean isSolved(int level) {
        return prefs.getBoolean("solved." + level, false);
    }

    /** The fill fraction, from 0 to 1, of the current level. */
    public void setProgress(float fraction) {
        // Stored under the current level, so setLevel must come first.
        prefs.putFloat("progress." + getLevel(), fraction).flush();
    }

    public float getProgress(int level) {
        return prefs.getFloat("progress." + level, 0);
    }

    public void save() {
        prefs.flush();
    }

    /** Records the file's level solved and opens the one after it. */
    public void unlockNext(FileHandle file) {
        markSolved(file);
        int next = levelOf(file) + 1;
        // A file not named easy-N gives -1, so next is 0 and nothing opens.
        if (next > 0) {
            int world = next / LEVELS_PER_WORLD;
            // easy-12 opens level 13, so world 0 keeps at least 14 levels open. easy-99 opens
            // level 100, so world 1 keeps at least 1 open. Counts never shrink.
            prefs.putInteger("unlocked." + world, Math.max(getUnlockedCount(world), next % LEVELS_PER_WORLD + 1));
            prefs.putInteger("lastLevel", Math.max(getLastLevel(), next)).flush();
        }
    }

    /** Records the file's puzzle solved: a level by its number, a list puzzle by its path. */
    public void markSolved(FileHandle file) {
        int level = levelOf(file);
        // Keys read "solved.12" or "solved." followed by the path. isSolved only reads the
        // numbered keys.
        prefs.putBoolean("solved." + (level >= 0 ? level : file.path()), true).flush();
    }

    /** Records the puzzle solved and credits the win reward. */
    public void markRevealed(FileHandle file) {
        markSolved(file);
        addStars(Callbacks.getReward());
    }

    public void setSolveCallback(Callbacks.SolveCallback callback) {
        solveCallback = callback;
    }

    /** The star balance. */
    public int getStars() {
        return prefs.getInteger("stars", START_STARS);
    }

    void addStars(int stars) {
        // Adds without bounds: a negative amount can take the balance below zero.
        prefs.putInteger("stars", getStars() + stars).flush();
    }
}
