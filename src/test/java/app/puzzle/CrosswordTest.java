/*
 * Drives Crossword, the typing and selection logic over a Puzzle, on a 5 by 3 grid with four
 * words. Each test works on a fresh puzzle and reads results from the Puzzle's cells and from the
 * selection, word and clue that Crossword reports: typing runs through a word and on to the next,
 * moves and erasing shift the selection, and reveals and solve fill cells and set the completion.
 */
package app.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class CrosswordTest {
    private Puzzle puzzle;
    private Crossword game;

    @Before
    public void setUp() {
        // 1 HEART across, 1 HAT and 2 TOT down, 3 TOAST across.
        puzzle = new Puzzle("Tea Time", "", "", "", new String[] {"HEART", "A...O", "TOAST"},
                new String[] {"     ", " ... ", "     "},
                new String[] {"Organ", "Cap", "Child", "Bread"});
        // Positions are given as (column, row), while the grid array is [row][column].
        game = new Crossword(puzzle, 1L, PuzzleMode.NORMAL);
    }

    /**
     * Row y as text with a dot for each black (null) square, so a filled row 0 reads HEART.
     */
    private String entered(int y) {
        StringBuilder s = new StringBuilder();
        for (Cell cell : puzzle.getGrid()[y]) {
            s.append(cell == null ? '.' : cell.getEnteredLetter());
        }
        return s.toString();
    }

    @Test
    public void typingFillsTheWordAndMovesOnToTheNextWord() {
        assertEquals("Organ", game.getCurrentClue().text);
        for (char c : "heart".toCharArray()) {
            game.typeLetter(c);
        }
        assertEquals("HEART", entered(0));
        // Past the word's end the next word is selected: 3 across.
        assertEquals(new Crossword.Position(0, 2), game.getSelectedPosition());
        assertEquals(3, game.getCurrentClue().number);
        assertEquals("Bread", game.getCurrentClue().text);
    }

    @Test
    public void movingErasingAndTheSelection() {
        game.moveRight();
        game.moveRight();
        assertEquals(new Crossword.Position(2, 0), game.getSelectedPosition());
        game.moveLeft();
        assertEquals(new Crossword.Position(1, 0), game.getSelectedPosition());
        game.typeLetter('E');
        game.typeLetter('X');
        // The square is empty: erasing takes the letter before it.
        game.eraseCell();
        // Right twice reaches (2,0), left (1,0); E goes in (1,0) and X in (2,0), leaving the
        // selection on the empty (3,0), so erasing clears X and moves back to (2,0).
        assertEquals(new Crossword.Position(2, 0), game.getSelectedPosition());
        assertEquals(" E   ", entered(0));

        // Outside the grid and on a black square the selection stays.
        game.select(new Crossword.Position(7, 7));
        game.select(new Crossword.Position(1, 1));
        assertEquals(new Crossword.Position(2, 0), game.getSelectedPosition());
        // A square with a down word only turns the direction.
        game.select(new Crossword.Position(4, 1));
        assertFalse(game.isAcross());
        assertEquals("Child", game.getCurrentClue().text);
        assertArrayEquals(new Crossword.Position[] {new Crossword.Position(4, 0),
                new Crossword.Position(4, 1), new Crossword.Position(4, 2)}, game.getCurrentWordPositions());
        // No word this way: no clue text and nothing to type into.
        game.toggleDirection();
        assertNull(game.getCurrentClue().text);
        game.typeLetter('Q');
        // The ignored Q leaves the square blank while its solution stays O.
        assertEquals('O', puzzle.getGrid()[1][4].getSolutionLetter());
        assertEquals(' ', puzzle.getGrid()[1][4].getEnteredLetter());

        game.resetSelection();
        // Stepping back from the first word wraps to the last, 2 Down, and stepping forward wraps
        // to 1 Across; moving left from there wraps to (4,2), the grid's last square.
        game.previousWord();
        assertEquals("Child", game.getCurrentClue().text);
        game.nextWord();
        assertEquals("Organ", game.getCurrentClue().text);
        game.moveLeft();
        assertEquals(new Crossword.Position(4, 2), game.getSelectedPosition());
    }

    @Test
    public void revealingAWordThenSolvingAll() {
        // (0,1) is the A of HAT and in no across word, so the current word is HAT, down.
        game.select(new Crossword.Position(0, 1));
        game.revealCurrentWord();
        assertEquals('H', puzzle.getGrid()[0][0].getEnteredLetter());
        assertEquals('A', puzzle.getGrid()[1][0].getEnteredLetter());
        assertEquals('T', puzzle.getGrid()[2][0].getEnteredLetter());
        // Three of the twelve letter squares are filled: 25 percent.
        assertEquals(25, puzzle.getCompletionPercent());
        assertFalse(puzzle.isSolved());

        game.solve();
        assertTrue(puzzle.isSolved());
        assertEquals(100, puzzle.getCompletionPercent());
        game.select(new Crossword.Position(2, 2));
        // Erasing one square of the solved grid makes it unsolved again.
        game.eraseCell();
        assertFalse(puzzle.isSolved());
    }
}
