/*
 * Plays two puzzles in NO_REVEAL mode, one on PlayScreen2 through its hint bubble and one on
 * PlayScreen through its keyboard menu. In both, a reveal button shows a notice instead of
 * revealing, the notice closes when tapped, and the puzzle is then solved by hand until the solved
 * message shows. The second run ends by sharing, which writes saves/share.png and returns to the
 * home screen.
 */
package app.crossword;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import app.crossword.ui.RevealMode;
import app.files.PuzzleFiles;
import app.game.Assets;

import org.junit.Test;

public class NoRevealTest extends GameTest {
    @Test
    public void revealsShowTheFriendNoticeAndSolvingCongratulates() {
        // Pushed directly rather than through the level grid so the reveal mode can be set.
        screen().pushScreen(new PlayScreen2(game, Assets.defaultSkin, PuzzleFiles.resolve("pack/easy-0.puz"),
                RevealMode.NO_REVEAL, false));
        frames(1);
        tap(imageButton("navi-search"));
        frames(12);
        tap(button("Word"));
        assertTrue(shows("You are playing a crossword from your friends"));
        tap(label("You are playing a crossword from your friends"));
        tap(imageButton("clear"));
        frames(12);
        // The first word is selected when the screen opens, so only ARE and TEN need the next-word
        // arrow before they are spelled.
        for (String word : new String[] {"CAT", "ARE", "TEN"}) {
            if (!word.equals("CAT")) {
                tap(imageButton("next-orange"));
            }
            spell(word);
            // The word's reward floats up, then it enters the grid.
            frames(20);
        }
        assertTrue(shows("Congratulations!"));
        assertTrue(shows("Purring Pets was solved."));

        screen().returnToPreviousScreen();
        screen().pushScreen(new PlayScreen(game, Assets.defaultSkin, PuzzleFiles.resolve("list/card-table.puz"),
                RevealMode.NO_REVEAL));
        frames(1);
        tap(imageButton("keyboard-menu"));
        frames(12);
        tap(button("Puzzle"));
        assertTrue(shows("You are playing a crossword from your friends"));
        tap(label("You are playing a crossword from your friends"));
        tap(imageButton("clear"));
        frames(12);
        // The 16 letters fill the grid square by square and complete it, which brings up the
        // solved message.
        type("CARDAREAREARDART");
        assertTrue(shows("Card Table was solved."));
        tap(imageButton("share-orange"));
        assertTrue(printed.toString().contains("share: "));
        assertTrue(Gdx.files.local("saves/share.png").exists());
        assertTrue(screen() instanceof HomeScreen);
    }
}
