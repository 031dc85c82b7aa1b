/*
 * Builds the home screen's layout once, in the constructor: a full-screen table holds a
 * fixed-height header with the app name above a centred column of buttons. Each button comes from
 * addButton, given a label and a Runnable, so a new entry needs only one line here.
 */
package app.crossword;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.files.Puzzles;
import app.game.Assets;
import app.game.Game;

/**
 * The first screen, at the bottom of the screen stack: a button for each screen that no other
 * screen opens.
 */
public class HomeScreen extends BaseScreen {
    /**
     * addButton fills this table, and it is placed in the main table before any button is added;
     * the order of the addButton calls is the top-to-bottom order on screen.
     */
    private final Table buttons = new Table();

    public HomeScreen(final Game game) {
        super(game);
        setBackgroundColor(Assets.uiSkin.getColor("blue-dark"));
        Table mainTable = new Table();
        mainTable.setFillParent(true);
        stage.addActor(mainTable);

        Table header = new Table();
        header.setBackground(Assets.uiSkin.getDrawable("pixel-blue-middle"));
        header.add(new Label(Assets.appName, Assets.uiSkin.get("white", Label.LabelStyle.class)));
        // row() ends the header's row so the buttons sit below it; expand() on the button table
        // gives it the remaining height and keeps the column centred in it.
        mainTable.add(header).expandX().fillX().top().height(100).row();
        mainTable.add(buttons).expand();

        // Each target screen is created inside its lambda, so every press builds a fresh screen
        // instead of reusing one made here.
        addButton("Levels", () -> pushScreen(new LevelSelectScreen(game, 0)));
        addButton("Puzzles", () -> pushScreen(new WorldSelectScreen(game, Gdx.files.internal(Puzzles.LIST))));
        addButton("Printable", () -> pushScreen(new WorldSelectScreen(game, Gdx.files.internal(Puzzles.LIST), true)));
        addButton("Rate", () -> pushScreen(new RateScreen(game)));
        addButton("Unlock all", () -> pushScreen(new PurchaseScreen(game)));
    }

    private void addButton(String text, final Runnable open) {
        TextButton button = new TextButton(text, Assets.uiSkin.get("orange", TextButton.TextButtonStyle.class));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                open.run();
            }
        });
        buttons.add(button).size(400, 100).pad(20).row();
    }
}
