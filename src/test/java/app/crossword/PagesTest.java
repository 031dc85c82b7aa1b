package app.crossword;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;

import app.game.Config;

import org.junit.Test;

/** The printable page, rating and unlocking all. */
public class PagesTest extends GameTest {
    @Test
    public void thePrintablePageSharesItsPicture() {
        tap(button("Printable"));
        tap(label("Card Table"));
        assertTrue(screen() instanceof PuzzleResultScreen);
        assertTrue(shows("Across\n1. Ace or king, say\n5. Region"));
        assertTrue(shows("Card Table"));
        region("qrcode-gp");

        tap(button("Share"));
        assertTrue(Gdx.files.local("saves/share.png").exists());
        assertTrue(printed.toString().contains("share: " + Gdx.files.local("saves/share.png").file().getAbsolutePath()));
        tap(button("Back"));
        assertTrue(screen() instanceof WorldSelectScreen);
    }

    @Test
    public void rateRecordsTheRatingAndLaterPostponesIt() {
        tap(button("Rate"));
        // The dialog slides up.
        frames(12);
        tap(button("Later"));
        assertTrue(screen() instanceof HomeScreen);
        assertTrue(Gdx.app.getPreferences("crossword-config").contains("ratingPostponedAt"));

        tap(button("Rate"));
        frames(12);
        tap(button("Rate"));
        assertTrue(screen() instanceof HomeScreen);
        assertTrue(printed.toString().contains("store: review page"));
        assertTrue(Gdx.app.getPreferences("crossword-config").getBoolean("rated"));
    }

    @Test
    public void unlockingAllFailsUnpaidAndSucceedsPaid() {
        tap(button("Unlock all"));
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
        tap(button("Buy"));
        frames(1);
        assertTrue(shows("You have successfully completed the SUPER USER purchase."));
        assertTrue(Config.getInstance().isAdsRemoved());
    }
}
