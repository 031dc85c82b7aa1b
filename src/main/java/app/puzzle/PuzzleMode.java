package app.puzzle;

/**
 * How a crossword is played; NORMAL is the only mode.
 */
public enum PuzzleMode {
    /**
     * The single mode; every puzzle plays this way.
     */
    NORMAL
}
