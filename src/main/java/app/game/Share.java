/*
 * Builds the game's dialogs as scene2d Tables that the caller adds to a stage. dialog lays out the
 * text, and addButton appends buttons in one row beneath it. Every button removes its dialog
 * before running its action, and a dialog sizes itself only when it joins a stage. share captures
 * the stage into a PNG file and passes that file to the platform's share service through Game.
 */
package app.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.crossword.ScreenshotUtil;

/**
 * The game's dialogs, and sharing a picture of the screen.
 */
public final class Share {
    public interface ConfirmListener {
        void onResult(boolean confirmed);
    }

    public interface ShortageListener {
        void onBuy();

        void onWatchAd();
    }

    private Share() {
    }

    /** A dialog with a text, set in the middle of the stage it is shown on. */
    private static Table dialog(String text) {
        // setBounds runs in setStage rather than at creation because the stage's size is known
        // only once the table is added. On a 480x800 stage the dialog lands at x 48, y 280, 384
        // wide and 240 tall. When the table leaves a stage, stage is null and the bounds are left
        // alone.
        Table dialog = new Table() {
            @Override
            protected void setStage(Stage stage) {
                super.setStage(stage);
                if (stage != null) {
                    setBounds(stage.getWidth() * 0.1f, stage.getHeight() * 0.35f,
                            stage.getWidth() * 0.8f, stage.getHeight() * 0.3f);
                }
            }
        };
        dialog.setBackground(Assets.skin.getDrawable("dialog-green"));
        // Enabled so that taps on the dialog's empty area reach its own listeners, such as the one
        // createMessageDialog adds.
        dialog.setTouchable(Touchable.enabled);
        Label label = new Label(text, Assets.skin.get("white", Label.LabelStyle.class));
        label.setWrap(true);
        label.setAlignment(Align.center);
        // colspan(3) lets the text span the button row below it, which holds up to three buttons
        // in starsShortage.
        dialog.add(label).expand().fill().pad(20).colspan(3).row();
        return dialog;
    }

    private static void addButton(final Table dialog, String text, final Runnable action) {
        TextButton button = new TextButton(text, Assets.skin.get("blue", TextButton.TextButtonStyle.class));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The dialog goes before the action runs, so it is closed even when the action
                // fails or opens another dialog.
                dialog.remove();
                action.run();
            }
        });
        // No row() follows, so successive buttons line up side by side in the row after the text.
        dialog.add(button).size(180, 70).pad(10);
    }

    /** A message that closes when tapped. */
    public static Table createMessageDialog(String text) {
        final Table dialog = dialog(text);
        // The listener is on the whole table, so a tap anywhere on it closes it; this dialog has
        // no buttons.
        dialog.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
            }
        });
        return dialog;
    }

    /** A question with OK and Cancel; the listener hears which. */
    public static Table confirm(String text, final ConfirmListener listener) {
        Table dialog = dialog(text);
        addButton(dialog, "OK", () -> listener.onResult(true));
        addButton(dialog, "Cancel", () -> listener.onResult(false));
        return dialog;
    }

    /** Too few stars: buy, watch an ad, or close. */
    public static Table starsShortage(final ShortageListener listener) {
        Table dialog = dialog("You don't have enough stars.");
        addButton(dialog, "Buy", listener::onBuy);
        addButton(dialog, "Watch AD", listener::onWatchAd);
        // Close has an empty action: the dialog removal done by addButton is all it does.
        addButton(dialog, "Close", () -> { });
        return dialog;
    }

    /** Captures the stage as PNG into the share file and hands it to the system share sheet. */
    public static void share(Stage stage) {
        // The whole stage is captured, with an output size equal to the stage's width and height
        // truncated to whole pixels.
        Pixmap pixmap = ScreenshotUtil.captureStage(stage, 0, 0, stage.getWidth(), stage.getHeight(),
                (int) stage.getWidth(), (int) stage.getHeight());
        FileHandle file = Assets.getShareFile();
        PixmapIO.writePNG(file, pixmap);
        // The pixmap is freed once written; the file, not the pixmap, goes to the share service,
        // so it must be written before Game.shareImage is called.
        pixmap.dispose();
        Game.shareImage(file);
    }
}
