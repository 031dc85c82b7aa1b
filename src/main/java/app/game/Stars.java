package app.game;

/**
 * Spends and earns the star balance of the progress; the super user's hints cost nothing.
 */
public class Stars {
    private final Progress progress;

    Stars(Progress progress) {
        this.progress = progress;
    }

    private static int cost(Callbacks.HintType type) {
        switch (type) {
            case REVEAL_LETTER:
                return Callbacks.letterCost();
            case REVEAL_WORD:
                return Callbacks.wordCost();
            default:
                // REVEAL_ALL, and any type added later, costs a whole puzzle.
                return Callbacks.puzzleCost();
        }
    }

    public boolean canAfford(Callbacks.HintType type) {
        // The super user can always afford a hint.
        return Config.getInstance().isAdsRemoved() || progress.getStars() >= cost(type);
    }

    public void spend(Callbacks.HintType type) {
        // Doesn't check the balance: callers ask canAfford first.
        if (!Config.getInstance().isAdsRemoved()) {
            progress.addStars(-cost(type));
        }
    }

    public void addAdReward() {
        progress.addStars(Callbacks.adReward());
    }

    /** Credits a word completed on the letter tiles. */
    public void addWordReward() {
        progress.addStars(Callbacks.getReward());
    }
}
