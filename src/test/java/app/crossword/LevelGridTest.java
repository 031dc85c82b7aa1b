/*
 * Checks the level grid's locking on a fresh start: only level 1 is enabled, a tap on a disabled
 * button leaves the grid in place, and level 1 opens the play screen.
 */
package app.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;

import org.junit.Test;

public class LevelGridTest extends GameTest {
    private ImageTextButton level(int number) {
        // Finds a grid button by its shown number, so level(100) looks for the label "100".
        return find(ImageTextButton.class, b -> b.getText().toString().equals("" + number));
    }

    @Test
    public void theFirstLevelIsOpenAndTheOthersLocked() {
        tap(button("Levels"));
        assertTrue(screen() instanceof LevelSelectScreen);
        assertFalse(level(1).isDisabled());
        assertTrue(level(2).isDisabled());
        assertTrue(level(100).isDisabled());

        // A locked level takes no tap.
        tap(level(2));
        assertTrue(screen() instanceof LevelSelectScreen);
        tap(level(1));
        assertTrue(screen() instanceof PlayScreen2);
    }
}
