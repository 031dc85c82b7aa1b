/*
 * Round-trips shipped puzzle files through PuzzleIO.read and PuzzleIO.save: a partly typed grid
 * must come back with its letters, completion and clues, and come back solved after
 * Crossword.solve. It also checks the clue numbering worked out on read, and that damaged or cut
 * byte data throws IOException instead of giving a Puzzle.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.puzzle.Crossword;
import app.puzzle.Puzzle;
import app.puzzle.PuzzleMode;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class PuzzleIOTest {
    private static Puzzle read(byte[] data) throws IOException {
        return PuzzleIO.read(new DataInputStream(new ByteArrayInputStream(data)));
    }

    private static byte[] shipped(String name) throws IOException {
        // Reads the shipped files from pack/ under the working directory.
        return Files.readAllBytes(new File("pack/" + name).toPath());
    }

    @Test
    public void aShippedPuzzleSavesAndReadsBackWithItsFillAndSolvedState() throws IOException {
        Puzzle puzzle = read(shipped("easy-0.puz"));
        assertEquals("Purring Pets", puzzle.getTitle());
        assertEquals(0, puzzle.getCompletionPercent());
        Crossword game = new Crossword(puzzle, 1L, PuzzleMode.NORMAL);
        game.typeLetter('c');
        // Lower-case input is stored as capitals, as the read-back C and A show.
        game.typeLetter('a');

        File file = File.createTempFile("puzzle", ".puz");
        file.deleteOnExit();
        PuzzleIO.save(puzzle, file);
        Puzzle again = read(Files.readAllBytes(file.toPath()));
        assertEquals('C', again.getGrid()[0][0].getEnteredLetter());
        assertEquals('A', again.getGrid()[0][1].getEnteredLetter());
        assertEquals(' ', again.getGrid()[0][2].getEnteredLetter());
        // Two letters typed of the puzzle's nine squares give 22 percent.
        assertEquals(22, again.getCompletionPercent());
        assertFalse(again.isSolved());
        assertArrayEquals(puzzle.getClues(), again.getClues());

        new Crossword(again, 1L, PuzzleMode.NORMAL).solve();
        PuzzleIO.save(again, file);
        assertTrue(read(Files.readAllBytes(file.toPath())).isSolved());
    }

    @Test
    public void cluesAreNumberedTheStandardWay() throws IOException {
        Puzzle puzzle = read(shipped("easy-2.puz"));
        assertArrayEquals(new Integer[] {1, 3}, puzzle.getAcrossNumbers());
        assertArrayEquals(new String[] {"Organ that pumps blood", "Browned bread slice"}, puzzle.getAcrossClues());
        assertArrayEquals(new Integer[] {1, 2}, puzzle.getDownNumbers());
        assertArrayEquals(new String[] {"Cap or beret", "Small child"}, puzzle.getDownClues());
        // The grid is indexed [row][column]: row 0, column 4 starts 2 Down, row 0, column 1 starts
        // no word and gets 0, and the black square at row 1, column 1 is null.
        assertEquals(2, puzzle.getGrid()[0][4].getNumber());
        assertEquals(0, puzzle.getGrid()[0][1].getNumber());
        assertEquals(null, puzzle.getGrid()[1][1]);
        assertEquals(5, puzzle.getSize());
    }

    @Test
    public void corruptAndShortDataIsRefused() throws IOException {
        byte[] good = shipped("easy-1.puz");
        // Each broken copy starts from a clone of the good bytes and changes one thing, or the
        // data is empty or cut short.
        byte[] otherMagic = good.clone();
        otherMagic[3] = 'X';
        byte[] changedLetter = good.clone();
        changedLetter[0x34] = 'Z';
        byte[] scrambled = good.clone();
        scrambled[0x32] = 4;
        for (byte[] data : Arrays.asList(new byte[0], otherMagic, Arrays.copyOf(good, 0x34 + 10),
                Arrays.copyOf(good, good.length - 20), changedLetter, scrambled)) {
            try {
                read(data);
                // Reaching this line means read accepted the data; the byte count in the message
                // tells which case it was.
                fail("read " + data.length + " bytes of a broken puzzle");
            } catch (IOException expected) {
                // the screens show their corrupt-puzzle message
            }
        }
    }
}
