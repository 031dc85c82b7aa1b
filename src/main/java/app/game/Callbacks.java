package app.game;

/**
 * What the hints cost and what the game pays in stars.
 */
public final class Callbacks {
    public enum HintType {
        REVEAL_WORD,
        REVEAL_LETTER,
        REVEAL_ALL
    }

    /** Told of a solved puzzle; the screens implement it with an empty body. */
    public interface SolveCallback {
    }

    private Callbacks() {
    }

    /**
     * A new player's 50 stars pay for 5 letters or one word.
     */
    public static int letterCost() {
        return 10;
    }

    public static int wordCost() {
        return 30;
    }

    public static int puzzleCost() {
        return 100;
    }

    public static int adReward() {
        // One rewarded ad pays for a whole puzzle.
        return 100;
    }

    /** The reward the win bubbles show and a word completed on the letter tiles earns. */
    public static int getReward() {
        return 20;
    }
}
