/*
 * Tests Progress and Stars apart from the screens, over preferences kept in files of a temporary
 * folder. Progress maps puzzle files to levels and keeps the star balance, and a second Progress
 * built on the same file must read back what the first wrote. Stars checks and spends the hint
 * costs from Callbacks against that balance, and once Config records the SUPER USER purchase,
 * spending no longer lowers it.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class ProgressRulesTest {
    /**
     * A fresh folder for each test, so each starts from empty preferences and the starting 50
     * stars.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File progressFile;
    private File configFile;

    private Preferences prefs(File file) {
        // Each call opens new preferences on the same file, so a second object reads what the
        // first one stored.
        return new HeadlessPreferences(new FileHandle(file));
    }

    @Before
    public void setUp() {
        progressFile = new File(folder.getRoot(), "progress");
        configFile = new File(folder.getRoot(), "config");
        // Config is loaded first because the tests read Config.getInstance().
        Config.load(prefs(configFile));
    }

    @Test
    public void levelsOpenOneAfterAnotherAndProgressOutlivesTheGame() {
        Progress progress = new Progress(prefs(progressFile));
        // With nothing solved each world has only its first level open, world 3 included.
        assertEquals(1, progress.getUnlockedCount(0));
        assertEquals(1, progress.getUnlockedCount(3));
        assertFalse(progress.isSolved(0));

        // The file name picks the level: easy-0 is level 0, so solving it marks level 0 and opens
        // level 1; two calls leave three levels open and level 2 as the last reached.
        progress.unlockNext(new FileHandle("saves/pack/easy-0.puz"));
        progress.unlockNext(new FileHandle("saves/pack/easy-1.puz"));
        assertTrue(progress.isSolved(0));
        assertTrue(progress.isSolved(1));
        assertFalse(progress.isSolved(2));
        assertEquals(3, progress.getUnlockedCount(0));
        assertEquals(2, progress.getLastLevel());

        // The last level of a world opens the next world's first, which is open already.
        progress.unlockNext(new FileHandle("saves/pack/easy-99.puz"));
        assertEquals(3, progress.getUnlockedCount(0));
        assertEquals(1, progress.getUnlockedCount(1));
        // The world's counts stay as they were while the last level moves to 100, the first of
        // world 1, so here a world spans 100 levels.
        assertEquals(100, progress.getLastLevel());

        progress.setLevel(2);
        progress.setProgress(0.25f);
        // Levels are zero-based in code and one-based in the label; progress is kept per level, so
        // level 1 still reads 0.
        assertEquals("Level 3", progress.getLevelLabel());
        assertEquals(0.25f, progress.getProgress(2), 0);
        assertEquals(0, progress.getProgress(1), 0);

        // A list puzzle is recorded by its path and leaves the levels alone.
        progress.markRevealed(new FileHandle("saves/list/card-table.puz"));
        // The list puzzle adds one reward; solving pack level 2 afterwards leaves the stars as
        // they are but is read back as solved.
        assertEquals(50 + Callbacks.getReward(), progress.getStars());
        progress.markSolved(new FileHandle("saves/pack/easy-2.puz"));
        assertEquals(50 + Callbacks.getReward(), progress.getStars());

        Progress again = new Progress(prefs(progressFile));
        assertTrue(again.isSolved(2));
        assertEquals(3, again.getUnlockedCount(0));
        assertEquals(100, again.getLastLevel());
        assertEquals(2, again.getLevel());
        assertEquals(0.25f, again.getProgress(2), 0);
        assertEquals(50 + Callbacks.getReward(), again.getStars());
    }

    @Test
    public void starsAreSpentUntilTheSuperUserPurchase() {
        Progress progress = new Progress(prefs(progressFile));
        Stars stars = new Stars(progress);
        // From 50 stars the letter and word hints are affordable but the whole puzzle is not.
        assertTrue(stars.canAfford(Callbacks.HintType.REVEAL_LETTER));
        assertTrue(stars.canAfford(Callbacks.HintType.REVEAL_WORD));
        assertFalse(stars.canAfford(Callbacks.HintType.REVEAL_ALL));

        stars.spend(Callbacks.HintType.REVEAL_WORD);
        assertEquals(50 - Callbacks.wordCost(), progress.getStars());
        stars.spend(Callbacks.HintType.REVEAL_LETTER);
        assertEquals(50 - Callbacks.wordCost() - Callbacks.letterCost(), progress.getStars());
        assertFalse(stars.canAfford(Callbacks.HintType.REVEAL_WORD));

        stars.addAdReward();
        // Spending word and letter, then adding the ad's 100, gives 110, so the two costs come to
        // 40 together.
        assertEquals(110, progress.getStars());
        assertTrue(stars.canAfford(Callbacks.HintType.REVEAL_ALL));

        assertFalse(Config.getInstance().isAdsRemoved());
        Config.getInstance().setSuperUser(true);
        assertTrue(Config.getInstance().isAdsRemoved());
        stars.spend(Callbacks.HintType.REVEAL_ALL);
        stars.spend(Callbacks.HintType.REVEAL_ALL);
        // With SUPER USER set, two whole-puzzle reveals leave the balance at 110.
        assertEquals(110, progress.getStars());
        assertTrue(stars.canAfford(Callbacks.HintType.REVEAL_ALL));

        // The purchase outlives the game.
        Config.load(prefs(configFile));
        assertTrue(Config.getInstance().isAdsRemoved());
    }
}
