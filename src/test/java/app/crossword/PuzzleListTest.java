/*
 * Plays puzzles from the Puzzles list on PlayScreen with the keyboard. The first test types,
 * deletes, leaves and returns with the fill kept, wins the puzzle for its star reward and moves on
 * to the next list puzzle after the win dialog. The second saves a puzzle already solved, opens
 * and leaves it, and checks through the file's modification time and the star balance that nothing
 * is rewritten or rewarded.
 */
package app.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

import app.crossword.ui.Bubble;
import app.files.PuzzleFiles;
import app.game.Assets;
import app.game.Callbacks;
import app.io.PuzzleIO;
import app.puzzle.Crossword;
import app.puzzle.Puzzle;
import app.puzzle.PuzzleMode;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.IOException;

public class PuzzleListTest extends GameTest {
    @Test
    public void listPuzzlesArePlayedAndWonOneAfterAnother() {
        tap(button("Puzzles"));
        assertTrue(screen() instanceof WorldSelectScreen);
        assertTrue(shows("At the Ball"));
        tap(label("Card Table"));
        assertTrue(screen() instanceof PlayScreen);

        type("CARDX");
        // After CARD fills the first row the cursor moves to the second row, so X lands in its
        // first square and the delete key blanks it again.
        assertEquals("X", cell(1, 0).getText().toString());
        tap(imageButton("keyboard-delete"));
        assertEquals(" ", cell(1, 0).getText().toString());

        // Leaving saves the fill; the list shows a quarter done.
        screen().returnToPreviousScreen();
        frames(1);
        // The only bar above zero is Card Table's, the one puzzle with a saved fill.
        assertEquals(50, find(ProgressBar.class, b -> b.getValue() > 0).getValue(), 0);

        tap(label("Card Table"));
        assertEquals("C", cell(0, 0).getText().toString());
        tap(imageButton("keyboard-menu"));
        frames(12);
        assertFalse(all(Bubble.class, b -> true).isEmpty());
        tap(imageButton("clear"));
        frames(12);

        type("CARDAREAREARDART");
        // The reward bubble rises after the dialog has faded in, and the coins follow.
        frames(25);
        // Finishing the grid adds one reward to the starting 50 stars.
        assertEquals(50 + Callbacks.getReward(), Assets.progress.getStars());
        assertTrue(shows("" + (50 + Callbacks.getReward())));
        tap(region("win-dialog"));
        assertTrue(screen() instanceof PlayScreen);
        // Leaving the win dialog requests an interstitial ad, seen in printed.
        assertTrue(printed.toString().contains("ads: interstitial after a won puzzle"));
        // Two puzzles in the list: the one after the won one is the other.
        type("BALL");
        assertEquals("B", cell(0, 0).getText().toString());
    }

    @Test
    public void aPuzzleSolvedOnLoadSavesNothingMore() throws IOException {
        FileHandle file = PuzzleFiles.resolve("list/card-table.puz");
        Puzzle puzzle = PuzzleIO.read(new DataInputStream(file.read()));
        // The puzzle is solved in its file before the game opens it, and the modification time is
        // set to 1000 as a known value to compare later.
        new Crossword(puzzle, 1L, PuzzleMode.NORMAL).solve();
        PuzzleIO.save(puzzle, file.file());
        file.file().setLastModified(1000);

        tap(button("Puzzles"));
        tap(label("Card Table"));
        type("Q");
        screen().returnToPreviousScreen();
        frames(1);
        // An unchanged time shows the file was not written again, and the typed Q brought no
        // reward.
        assertEquals(1000, file.file().lastModified());
        assertTrue(PuzzleIO.read(new DataInputStream(Gdx.files.local("saves/list/card-table.puz").read())).isSolved());
        assertEquals(50, Assets.progress.getStars());
    }
}
