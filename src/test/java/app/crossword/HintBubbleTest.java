/*
 * Drives the in-level hint bubble through the shared GameTest helpers. Each test starts in level 1
 * with the bubble open, taps its buttons, then checks the star balance in Assets.progress, the
 * grid cells and the screen shown. A star change is asserted at once on the progress model, but
 * the on-screen label is checked only after a run of frames. The first test spends stars and
 * follows the help, image and close buttons; the second runs short of stars, earns more from an
 * ad, and reaches the purchase screen.
 */
package app.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.crossword.ui.Bubble;
import app.game.Assets;
import app.game.Callbacks;

import org.junit.Before;
import org.junit.Test;

public class HintBubbleTest extends GameTest {
    @Before
    public void openTheBubble() {
        // The level grid, level 1 and the search icon are tapped in this order, and the frames
        // that follow let the bubble finish its entrance before any test taps its buttons.
        tap(button("Levels"));
        tap(find(ImageTextButton.class, b -> b.getText().toString().equals("1")));
        tap(imageButton("navi-search"));
        // It bounces in.
        frames(12);
    }

    /**
     * True when any Label shows exactly the number; "" + stars makes the text compared, so 40
     * matches "40" but not "140".
     */
    private boolean starLabel(int stars) {
        return !all(Label.class, l -> l.getText().toString().equals("" + stars)).isEmpty();
    }

    @Test
    public void revealsSpendStarsAndTheOtherButtonsWork() {
        tap(button("Word"));
        // The word reveal is charged at once from the starting 50 stars and fills the selected
        // word, whose first and last squares become C and T.
        assertEquals(50 - Callbacks.wordCost(), Assets.progress.getStars());
        assertEquals("C", cell(0, 0).getText().toString());
        assertEquals("T", cell(0, 2).getText().toString());
        frames(15);
        assertTrue(starLabel(50 - Callbacks.wordCost()));

        tap(button("Relevant"));
        frames(15);
        assertEquals(50 - Callbacks.wordCost() - Callbacks.letterCost(), Assets.progress.getStars());
        assertTrue(starLabel(50 - Callbacks.wordCost() - Callbacks.letterCost()));

        tap(button("Help"));
        // The help message hides the word's three letters as ***; confirming it sends the same
        // text, which then appears in printed.
        assertTrue(shows("Help me with this crossword\nWord:***\nClue:Pet that purrs"));
        tap(button("OK"));
        assertTrue(printed.toString().contains("message to a friend: Help me with this crossword\nWord:***\nClue:Pet that purrs"));

        tap(button("Image"));
        assertTrue(screen() instanceof PuzzleResultScreen);
        assertTrue(shows("Purring Pets"));
        tap(button("Back"));
        assertTrue(screen() instanceof PlayScreen2);

        tap(imageButton("clear"));
        frames(12);
        // After the clear icon and its 12 frames, no Bubble actor is left on the stage.
        assertTrue(all(Bubble.class, b -> true).isEmpty());
    }

    @Test
    public void tooFewStarsOfferBuyingOrAnAd() {
        // With 50 stars the whole-puzzle reveal is out of reach, so the tap offers choices and
        // spends nothing.
        tap(button("Puzzle"));
        assertEquals(50, Assets.progress.getStars());
        tap(button("Watch AD"));
        frames(1);
        assertTrue(shows("You have got extra 100 stars!"));
        // The ad adds 100 stars: 50 becomes 150.
        assertEquals(150, Assets.progress.getStars());
        frames(15);
        assertTrue(starLabel(150));

        // Now the whole puzzle is affordable: it is revealed, and the level is won.
        tap(button("Puzzle"));
        assertEquals(150 - Callbacks.puzzleCost(), Assets.progress.getStars());
        frames(1);
        // Revealing the whole puzzle wins the level: level 0 is marked solved and a second level
        // opens in world 0.
        assertTrue(Assets.progress.isSolved(0));
        assertEquals(2, Assets.progress.getUnlockedCount(0));

        screen().returnToPreviousScreen();
        tap(find(ImageTextButton.class, b -> b.getText().toString().equals("2")));
        tap(imageButton("navi-search"));
        frames(12);
        // Level 2 is opened the same way; its puzzle reveal offers Buy again, which leads to the
        // purchase screen while level 1 stays unsolved.
        tap(button("Puzzle"));
        tap(button("Buy"));
        assertTrue(screen() instanceof PurchaseScreen);
        assertFalse(Assets.progress.isSolved(1));
    }
}
