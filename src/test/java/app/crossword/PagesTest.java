/*
 * Covers the home screen's side pages: the printable puzzle sheet and its share button, the clue
 * layout of a large sheet, the rows of puzzle previews, the rating dialog and the unlock-all
 * purchase. Each test taps through the screens with the GameTest helpers and checks the screen
 * shown, the text on stage, files under saves/, the preferences, or the lines collected in
 * printed.
 */
package app.crossword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.Config;
import app.puzzle.Puzzle;

import org.junit.Test;

import java.util.Arrays;
import java.util.Comparator;

/** The printable page, rating and unlocking all. */
public class PagesTest extends GameTest {
    @Test
    public void thePrintablePageSharesItsPicture() {
        // Printable opens a puzzle list; picking a puzzle there opens its sheet, and Back returns
        // to that list.
        tap(button("Printable"));
        tap(label("Card Table"));
        assertTrue(screen() instanceof PuzzleResultScreen);
        assertTrue(shows("Across\n1. Ace or king, say\n5. Region"));
        assertTrue(shows("Card Table"));
        // The clues fill the first column; the others stay empty.
        assertTrue(all(Label.class, l -> l.getText().toString().equals("zz")).isEmpty());
        region("qrcode-gp");

        tap(button("Share"));
        assertTrue(Gdx.files.local("saves/share.png").exists());
        // Sharing writes the image before the share line with its absolute path is printed, so
        // both can be checked right after the tap.
        assertTrue(printed.toString().contains("share: " + Gdx.files.local("saves/share.png").file().getAbsolutePath()));
        tap(button("Back"));
        assertTrue(screen() instanceof WorldSelectScreen);
    }

    @Test
    public void aLongPuzzlePrintsItsLastClue() {
        // Fifteen identical rows make an open 15 by 15 grid with no black squares: row 0 starts 1
        // Across and Down words 1 to 15, and each later row starts one Across word, 16 to 29, so
        // 30 clues are needed.
        String[] rows = new String[15];
        Arrays.fill(rows, "ABCDEFGHIJKLMNO");
        String[] clues = new String[30];
        for (int i = 0; i < clues.length; i++) {
            // Every third clue is long enough to wrap, which lengthens the columns and pushes
            // later clues down the page.
            clues[i] = i % 3 == 0 ? "Word number " + i + ", a clue long enough to wrap in its column" : "Word number " + i;
        }
        game.pushScreen(new PuzzleResultScreen(game, new Puzzle("Long", "", "", "", rows, rows, clues)));
        frames(1);
        // Down 15, the last of the page's lines.
        assertTrue(shows("15. Word number 15"));
    }

    @Test
    public void theListRowsHoldThreePuzzlesPastASkippedFile() {
        for (String name : new String[] {"a", "b", "d", "e"}) {
            // Four readable copies, a, b, d and e, go into the folder; c holds only a few bytes of
            // text, so it cannot be read as a puzzle.
            Gdx.files.internal("list/card-table.puz").copyTo(Gdx.files.local("saves/rows/" + name + ".puz"));
        }
        Gdx.files.local("saves/rows/c.puz").writeString("too short", false);
        FileHandle folder = new FileHandle("saves/rows", FileType.Internal) {
            @Override
            public FileHandle[] list() {
                FileHandle[] files = super.list();
                // Sorting by name fixes the preview order as a, b, c, d, e, whatever order the
                // file system lists them in.
                Arrays.sort(files, Comparator.comparing(FileHandle::name));
                return files;
            }
        };
        game.pushScreen(new WorldSelectScreen(game, folder, true));
        frames(1);
        Table previews = find(Table.class, t -> t.getParent() instanceof ScrollPane);
        // Skipping c leaves four previews; with three to a row, the cell at index 2 ends the first
        // row and e starts the next.
        assertEquals(4, previews.getCells().size);
        assertTrue(previews.getCells().get(2).isEndRow());
    }

    @Test
    public void rateRecordsTheRatingAndLaterPostponesIt() {
        tap(button("Rate"));
        // The dialog slides up.
        frames(12);
        tap(button("Later"));
        assertTrue(screen() instanceof HomeScreen);
        // Later closes the dialog and records when the rating was put off, under
        // ratingPostponedAt.
        assertTrue(Gdx.app.getPreferences("crossword-config").contains("ratingPostponedAt"));

        tap(button("Rate"));
        frames(12);
        tap(button("Rate"));
        assertTrue(screen() instanceof HomeScreen);
        // Rate inside the dialog opens the store's review page, seen in printed, and stores rated
        // as true.
        assertTrue(printed.toString().contains("store: review page"));
        assertTrue(Gdx.app.getPreferences("crossword-config").getBoolean("rated"));
    }

    @Test
    public void unlockingAllFailsUnpaidAndSucceedsPaid() {
        tap(button("Unlock all"));
        // Billing is unpaid at first, so Buy and Restore both fail, each notice closed by tapping
        // it, and ads stay on.
        tap(button("Buy"));
        frames(1);
        assertTrue(shows("The purchase failed."));
        tap(label("The purchase failed."));
        tap(button("Restore"));
        frames(1);
        assertTrue(shows("The purchase restore failed."));
        assertFalse(Config.getInstance().isAdsRemoved());

        billing.setPaid(true);
        tap(label("The purchase restore failed."));
        // Once billing is set paid, the same Buy succeeds and turns on isAdsRemoved.
        tap(button("Buy"));
        frames(1);
        assertTrue(shows("You have successfully completed the SUPER USER purchase."));
        assertTrue(Config.getInstance().isAdsRemoved());
    }
}
