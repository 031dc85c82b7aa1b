package app.puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's game on a puzzle: a selected square and a direction, typing, erasing and moving
 * through the words, revealing and showing errors.
 */
public class Crossword {

    /** A square of the grid: x is the column, y the row. */
    public static class Position {
        public final int x;

        public final int y;

        public Position(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Position && ((Position) other).x == x && ((Position) other).y == y;
        }

        @Override
        public int hashCode() {
            // Kept consistent with equals, so positions can serve as map keys.
            return 31 * x + y;
        }
    }

    /** The clue of the selected word; text is null where the square has no word this way. */
    public static class Clue {
        public final int number;

        public final String text;

        Clue(int number, String text) {
            this.number = number;
            this.text = text;
        }
    }

    /** A word of the grid: where it starts, its direction and its length. */
    public static class WordRun {
        public final Position start;

        public final boolean across;

        public final int length;

        WordRun(Position start, boolean across, int length) {
            this.start = start;
            this.across = across;
            this.length = length;
        }

        public boolean contains(int x, int y) {
            return across ? y == start.y && x >= start.x && x < start.x + length
                    : x == start.x && y >= start.y && y < start.y + length;
        }

        /**
         * index runs from 0 to length - 1; nothing checks the bounds.
         */
        Position get(int index) {
            return across ? new Position(start.x + index, start.y) : new Position(start.x, start.y + index);
        }
    }

    private final Puzzle puzzle;

    private Position selected;

    private boolean across = true;

    private boolean showingErrors;

    private boolean highlight;

    private float letterScale = 1;

    private float numberScale = 1;

    public Crossword(Puzzle puzzle, long seed, PuzzleMode mode) {
        this.puzzle = puzzle;
        resetSelection();
    }

    public Puzzle getPuzzle() {
        return puzzle;
    }

    private Cell cellAt(Position p) {
        Cell[][] grid = puzzle.getGrid();
        return p.y >= 0 && p.y < grid.length && p.x >= 0 && p.x < grid[p.y].length ? grid[p.y][p.x] : null;
    }

    /** The word through a square in a direction, or null where there is none. */
    private WordRun runAt(Position p, boolean across) {
        if (cellAt(p) == null) {
            return null;
        }
        int dx = across ? 1 : 0;
        int dy = across ? 0 : 1;
        Position start = p;
        // Walks back to the word's first white square, then counts forward. In a row ".ABC.", from
        // B it starts at A with length 3.
        while (cellAt(new Position(start.x - dx, start.y - dy)) != null) {
            start = new Position(start.x - dx, start.y - dy);
        }
        int length = 1;
        while (cellAt(new Position(start.x + dx * length, start.y + dy * length)) != null) {
            length++;
        }
        // A lone white square between black ones is no word, so it gets null.
        return length < 2 ? null : new WordRun(start, across, length);
    }

    /** Every word: the across words, then the down words, each in clue order. */
    private List<WordRun> words() {
        List<WordRun> words = new ArrayList<>();
        for (boolean way : new boolean[] {true, false}) {
            for (int y = 0; y < puzzle.getRowCount(); y++) {
                for (int x = 0; x < puzzle.getColumnCount(); x++) {
                    WordRun run = runAt(new Position(x, y), way);
                    // A word is taken only at its first square, so each one appears once.
                    if (run != null && run.start.x == x && run.start.y == y) {
                        words.add(run);
                    }
                }
            }
        }
        // Across words come before down words; within a direction they are ordered by the clue
        // number of their first square.
        words.sort((a, b) -> a.across == b.across
                ? cellAt(a.start).getNumber() - cellAt(b.start).getNumber() : a.across ? -1 : 1);
        return words;
    }

    private void selectWord(WordRun run, int index) {
        across = run.across;
        selected = run.get(index);
    }

    /** Selects the first word's first square. */
    public void resetSelection() {
        List<WordRun> words = words();
        if (words.isEmpty()) {
            // With no words, the selection is (0, 0) even where that square is black.
            selected = new Position(0, 0);
        } else {
            selectWord(words.get(0), 0);
        }
    }

    /**
     * Selects a white square; elsewhere the selection stays. Where the square has no word in the
     * current direction but one in the other, the direction turns.
     */
    public void select(Position p) {
        if (cellAt(p) == null) {
            return;
        }
        selected = p;
        if (runAt(p, across) == null && runAt(p, !across) != null) {
            across = !across;
        }
    }

    public Position getSelectedPosition() {
        return selected;
    }

    public boolean isAcross() {
        return across;
    }

    public void toggleDirection() {
        across = !across;
    }

    /** The selected word, or null where the selected square has none in this direction. */
    public WordRun getCurrentWordRun() {
        return runAt(selected, across);
    }

    public Position[] getCurrentWordPositions() {
        WordRun run = getCurrentWordRun();
        // An empty array where the selected square has no word this way.
        Position[] positions = new Position[run == null ? 0 : run.length];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = run.get(i);
        }
        return positions;
    }

    public Cell[] getCurrentWordCells() {
        Position[] positions = getCurrentWordPositions();
        Cell[] cells = new Cell[positions.length];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = cellAt(positions[i]);
        }
        return cells;
    }

    public Clue getCurrentClue() {
        WordRun run = getCurrentWordRun();
        if (run == null) {
            Cell cell = cellAt(selected);
            return new Clue(cell == null ? 0 : cell.getNumber(), null);
        }
        int number = cellAt(run.start).getNumber();
        Integer[] numbers = across ? puzzle.getAcrossNumbers() : puzzle.getDownNumbers();
        String[] texts = across ? puzzle.getAcrossClues() : puzzle.getDownClues();
        for (int i = 0; i < numbers.length; i++) {
            // Text stays null where the clue list has no entry with this number.
            if (numbers[i] == number) {
                return new Clue(number, texts[i]);
            }
        }
        return new Clue(number, null);
    }

    private void moveToWord(int step, boolean toLastSquare) {
        List<WordRun> words = words();
        if (words.isEmpty()) {
            return;
        }
        WordRun run = getCurrentWordRun();
        int index = -1;
        // With no current word the index stays -1, so a step of 1 selects the first word.
        for (int i = 0; run != null && i < words.size(); i++) {
            if (words.get(i).across == run.across && words.get(i).start.equals(run.start)) {
                index = i;
            }
        }
        // Wraps around: one past the last word is the first.
        WordRun next = words.get(Math.floorMod(index + step, words.size()));
        selectWord(next, toLastSquare ? next.length - 1 : 0);
    }

    private int indexIn(WordRun run) {
        // Uses the current direction, which matches run because run came from getCurrentWordRun.
        return across ? selected.x - run.start.x : selected.y - run.start.y;
    }

    public void nextWord() {
        moveToWord(1, false);
    }

    public void previousWord() {
        moveToWord(-1, false);
    }

    /** The next square of the word; from its last square, the next word's first. */
    public void moveRight() {
        WordRun run = getCurrentWordRun();
        if (run == null) {
            return;
        }
        int index = indexIn(run);
        if (index < run.length - 1) {
            selected = run.get(index + 1);
        } else {
            nextWord();
        }
    }

    /** The previous square of the word; from its first square, the previous word's last. */
    public void moveLeft() {
        WordRun run = getCurrentWordRun();
        if (run == null) {
            return;
        }
        int index = indexIn(run);
        if (index > 0) {
            selected = run.get(index - 1);
        } else {
            moveToWord(-1, true);
        }
    }

    /** Enters the letter in the selected square and moves on. */
    public void typeLetter(char letter) {
        Cell cell = cellAt(selected);
        // Only a square inside a word in this direction takes a letter.
        if (cell == null || getCurrentWordRun() == null) {
            return;
        }
        cell.setEnteredLetter(Character.toUpperCase(letter));
        // On the last square of a word, this jumps to the next word's first square.
        moveRight();
    }

    /** Empties the selected square; where it is empty already, the one before it in the word. */
    public void eraseCell() {
        WordRun run = getCurrentWordRun();
        if (run == null) {
            return;
        }
        // Backs up only from an empty square that isn't the word's first one.
        if (cellAt(selected).getEnteredLetter() == Puzzle.EMPTY && !selected.equals(run.start)) {
            selected = run.get(indexIn(run) - 1);
        }
        cellAt(selected).setEnteredLetter(Puzzle.EMPTY);
    }

    public void revealCurrentWord() {
        // Does nothing where the selected square has no word this way.
        for (Cell cell : getCurrentWordCells()) {
            cell.setEnteredLetter(cell.getSolutionLetter());
        }
    }

    /** Fills every square with its solution. */
    public void solve() {
        for (Cell[] row : puzzle.getGrid()) {
            for (Cell cell : row) {
                if (cell != null) {
                    cell.setEnteredLetter(cell.getSolutionLetter());
                }
            }
        }
    }

    public void setAutoCheck(boolean autoCheck) {
        showingErrors = autoCheck;
    }

    public boolean isShowingErrors() {
        return showingErrors;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setLetterScale(float letterScale) {
        this.letterScale = letterScale;
    }

    public void setNumberScale(float numberScale) {
        this.numberScale = numberScale;
    }
}
