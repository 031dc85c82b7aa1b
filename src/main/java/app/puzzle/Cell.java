package app.puzzle;

/**
 * One white square of the grid: its solution letter, the letter the player entered (a space when
 * empty) and its clue number (0 when it starts no word).
 */
public class Cell {
    private final char solutionLetter;

    private char enteredLetter;

    /**
     * Set from within the puzzle package, not by the screens.
     */
    int number;

    Cell(char solutionLetter, char enteredLetter) {
        this.solutionLetter = solutionLetter;
        this.enteredLetter = enteredLetter;
    }

    public char getSolutionLetter() {
        return solutionLetter;
    }

    public char getEnteredLetter() {
        return enteredLetter;
    }

    /**
     * Only the puzzle package changes what the player entered.
     */
    void setEnteredLetter(char letter) {
        enteredLetter = letter;
    }

    public int getNumber() {
        return number;
    }
}
