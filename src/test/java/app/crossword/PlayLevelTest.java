package app.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.crossword.ui.WordPuzzle;
import app.game.Assets;
import app.game.Callbacks;
import app.io.PuzzleIO;
import app.puzzle.Puzzle;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.IOException;

public class PlayLevelTest extends GameTest {
    private void openFirstLevel() {
        tap(button("Levels"));
        tap(find(ImageTextButton.class, b -> b.getText().toString().equals("1")));
    }

    @Test
    public void aLevelIsPlayedWordByWordAndOpensTheNext() {
        openFirstLevel();
        assertTrue(screen() instanceof PlayScreen2);
        assertTrue(shows("Level 1"));
        assertTrue(shows("(Across) 1. Pet that purrs"));

        // A wrong word flashes red; the delete key takes the letters back one by one.
        spell("ACT");
        // The placed A tile stays checked. It flashes red for the wrong word and is back to
        // blue-dark within 6 frames.
        TextButton placed = find(TextButton.class, b -> b.getText().toString().equals("A") && b.isChecked());
        assertEquals(Assets.uiSkin.getColor("red"), placed.getColor());
        frames(6);
        assertEquals(Assets.uiSkin.getColor("blue-dark"), placed.getColor());
        for (int i = 0; i < 3; i++) {
            tap(imageButton("keyboard-delete"));
        }
        frames(10);
        // The stars are read after the wrong word, so the sums below count rewards only.
        int stars = Assets.progress.getStars();
        spell("CAT");
        frames(20);
        assertEquals("C", cell(0, 0).getText().toString());
        // Each word completed on the tiles earns the reward, shown at once.
        assertEquals(stars + Callbacks.getReward(), Assets.progress.getStars());
        assertTrue(shows("" + (stars + Callbacks.getReward())));

        tap(imageButton("next-orange"));
        assertTrue(shows("4. Exist, in the plural"));
        spell("ARE");
        frames(20);
        // Back past the first word to the last, 3 down: its T and E are right already and shown
        // in place, so only N is dealt.
        tap(imageButton("pre-orange"));
        tap(imageButton("pre-orange"));
        assertTrue(shows("(Down) 3. Years in a decade"));
        spell("N");
        frames(20);
        // A grid square picks the word through it in the current direction.
        tap(cell(2, 0));
        assertTrue(shows("(Down) 1. Lion's smaller cousin"));
        spell("T");
        frames(20);
        tap(cell(2, 1));
        spell("E");
        frames(20);

        Image dialog = region("win-dialog");
        assertTrue(Assets.progress.isSolved(0));
        assertEquals(2, Assets.progress.getUnlockedCount(0));
        tap(dialog);
        assertTrue(screen() instanceof PlayScreen2);
        assertTrue(shows("Level 2"));
        assertTrue(shows("Bend at the waist"));
        // Five rewards in all since the stars were read, one for each word completed.
        assertEquals(stars + 5 * Callbacks.getReward(), Assets.progress.getStars());
        // The won screen, left behind, files nothing under the new level: its bar in the grid
        // stays empty until it is played.
        assertEquals(0, Assets.progress.getProgress(1), 0);

        // Back in the grid the solved level is checked and the next one open.
        screen().returnToPreviousScreen();
        frames(1);
        assertTrue(find(ImageTextButton.class, b -> b.getText().toString().equals("1")).isChecked());
        assertFalse(find(ImageTextButton.class, b -> b.getText().toString().equals("2")).isDisabled());
    }

    @Test
    public void leavingMidwaySavesTheFillAndTheProgress() throws IOException {
        openFirstLevel();
        spell("CAT");
        frames(20);
        screen().returnToPreviousScreen();
        frames(1);

        Puzzle saved = PuzzleIO.read(new DataInputStream(Gdx.files.local("saves/pack/easy-0.puz").read()));
        assertEquals('T', saved.getGrid()[0][2].getEnteredLetter());
        // 33 percent is 3 of the 9 squares filled. Progress keeps it as 0.33 and the bar shows 33.
        assertEquals(33, saved.getCompletionPercent());
        assertEquals(0.33f, Assets.progress.getProgress(0), 0.001f);
        ProgressBar bar = find(ProgressBar.class, b -> true);
        assertEquals(33, bar.getValue(), 0);
    }

    @Test
    public void aLevelWithoutItsFileShowsTheCorruptPuzzleMessage() {
        tap(button("Levels"));
        // Index 3, shown as Level 4, has no puzzle file. Opening it directly goes past the lock in
        // the grid.
        PlayScreen2.openLevel(screen(), 3);
        frames(1);
        assertTrue(screen() instanceof PlayScreen2);
        assertTrue(shows("This puzzle is corrupt"));
        tap(button("Back"));
        assertTrue(screen() instanceof LevelSelectScreen);
    }
}
