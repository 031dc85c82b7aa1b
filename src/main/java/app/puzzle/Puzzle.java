package app.puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * A crossword: its texts, the grid of cells (null for a black square) with the player's fill, and
 * the across and down clues by number. The solved state is the fill itself, so a save holds it.
 */
public class Puzzle {
    /**
     * A solution row marks a black square with this; the fill letter at that square is never read.
     */
    public static final char BLACK = '.';

    public static final char EMPTY = ' ';

    private final String title;

    private final String author;

    private final String copyright;

    private final String notes;

    private final Cell[][] grid;

    private final String[] clues;

    private final List<Integer> acrossNumbers = new ArrayList<>();

    private final List<String> acrossClues = new ArrayList<>();

    private final List<Integer> downNumbers = new ArrayList<>();

    private final List<String> downClues = new ArrayList<>();

    /**
     * Builds the grid from rows of solution letters and fill letters (BLACK for a black square,
     * EMPTY for an empty one) and numbers it the standard way: left to right, top to bottom, a
     * number for each square that starts an across or a down word. The clues come in that order,
     * across before down for the same number.
     *
     * @throws IllegalArgumentException when the rows or the clue count don't fit the grid
     */
    public Puzzle(String title, String author, String copyright, String notes,
                  String[] solution, String[] fill, String[] clues) {
        this.title = title;
        this.author = author;
        this.copyright = copyright;
        this.notes = notes;
        // Kept as passed: getClues returns this same array.
        this.clues = clues;
        int rows = solution.length;
        // Width comes from the first solution row; no rows gives a 0 by 0 grid.
        int columns = rows == 0 ? 0 : solution[0].length();
        grid = new Cell[rows][columns];
        for (int y = 0; y < rows; y++) {
            if (solution[y].length() != columns || fill[y].length() != columns) {
                throw new IllegalArgumentException("row " + y + " is not " + columns + " squares long");
            }
            for (int x = 0; x < columns; x++) {
                // Only white squares get a Cell. Black ones stay null, and isWhite relies on that.
                if (solution[y].charAt(x) != BLACK) {
                    grid[y][x] = new Cell(solution[y].charAt(x), fill[y].charAt(x));
                }
            }
        }
        // Numbering must come after the whole grid is built, since startsWord looks at
        // neighbouring cells.
        int number = 0;
        int clue = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                boolean across = startsWord(x, y, 1, 0);
                boolean down = startsWord(x, y, 0, 1);
                if (!across && !down) {
                    continue;
                }
                // Never null here, because startsWord requires the square to be white.
                grid[y][x].number = ++number;
                // Checked before taking any clue, so a short clue array throws
                // IllegalArgumentException rather than running off its end.
                if (clue + (across ? 1 : 0) + (down ? 1 : 0) > clues.length) {
                    throw new IllegalArgumentException("the grid needs more than " + clues.length + " clues");
                }
                // Across is taken before down for the same number, matching the clue order.
                if (across) {
                    acrossNumbers.add(number);
                    acrossClues.add(clues[clue++]);
                }
                if (down) {
                    downNumbers.add(number);
                    downClues.add(clues[clue++]);
                }
            }
        }
        // Catches leftover clues, the opposite case of the check above.
        if (clue != clues.length) {
            throw new IllegalArgumentException("the grid has " + clue + " words for " + clues.length + " clues");
        }
    }

    private boolean isWhite(int x, int y) {
        // Squares off the grid count as black, so the edge can start a word.
        return y >= 0 && y < grid.length && x >= 0 && x < grid[y].length && grid[y][x] != null;
    }

    private boolean startsWord(int x, int y, int dx, int dy) {
        // A word needs at least two squares. In a row "A.BC", x=2 starts an across word; x=0 does
        // not, since x=1 is black.
        return isWhite(x, y) && !isWhite(x - dx, y - dy) && isWhite(x + dx, y + dy);
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getNotes() {
        return notes;
    }

    /** The cells by row, then column; null for a black square. */
    public Cell[][] getGrid() {
        return grid;
    }

    public int getRowCount() {
        return grid.length;
    }

    public int getColumnCount() {
        // Taken from the first row; the constructor makes every row this wide.
        return grid.length == 0 ? 0 : grid[0].length;
    }

    /** The longer side of the grid. */
    public int getSize() {
        return Math.max(getRowCount(), getColumnCount());
    }

    /** All clues in the file's order. */
    public String[] getClues() {
        return clues;
    }

    public String[] getAcrossClues() {
        // Copies, so callers can't change the lists behind them.
        return acrossClues.toArray(new String[0]);
    }

    public Integer[] getAcrossNumbers() {
        return acrossNumbers.toArray(new Integer[0]);
    }

    public String[] getDownClues() {
        return downClues.toArray(new String[0]);
    }

    public Integer[] getDownNumbers() {
        return downNumbers.toArray(new Integer[0]);
    }

    /** The share of the white squares filled with their right letter, from 0 to 100. */
    public int getCompletionPercent() {
        int white = 0;
        int right = 0;
        for (Cell[] row : grid) {
            for (Cell cell : row) {
                if (cell != null) {
                    white++;
                    if (cell.getEnteredLetter() == cell.getSolutionLetter()) {
                        right++;
                    }
                }
            }
        }
        // Rounds down: 2 of 3 right gives 66. A grid with no white squares gives 0.
        return white == 0 ? 0 : right * 100 / white;
    }

    /** Whether every white square holds its right letter. */
    public boolean isSolved() {
        // Only a full 100 counts, so an empty or all-black grid is never solved.
        return getRowCount() > 0 && getCompletionPercent() == 100;
    }
}
