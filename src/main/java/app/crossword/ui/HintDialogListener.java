package app.crossword.ui;

/**
 * What the hint bubble's buttons ask of the board.
 */
public interface HintDialogListener {
    /** The star balance changed. */
    void onBack();

    /** Reveal the whole puzzle. */
    void onSolve();

    /** Reveal a letter: the letter tiles are all offered again. */
    void onHint();

    /** Open the printable page of the puzzle. */
    void onShowResult();

    /** Reveal the current word. */
    void onReveal();

    void onDismiss();
}
