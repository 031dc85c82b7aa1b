/*
 * Shows the 100 levels of one world as a grid of buttons under a top bar with a back button. Each
 * show() rebuilds the grid from Assets.progress, so unlocked counts, solved marks and partial
 * progress stay current. Levels below the world's unlocked count open through PlayScreen2 when
 * clicked. Solved levels appear checked, unsolved open levels carry a progress bar stacked over
 * the button, and locked levels are disabled and have no click listener.
 */
package app.crossword;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game.Assets;
import app.game.Game;

public class LevelSelectScreen extends BaseScreen {

    private int worldIndex;
    private Cell<ScrollPane> gridCell;

    public LevelSelectScreen(final Game game, final int world) {
        super(game);
        worldIndex = world;

        setBackgroundColor(Assets.uiSkin.getColor("blue-bright"));

        Table mainTable = new Table();
        mainTable.setFillParent(true);
        stage.addActor(mainTable);

        // top menu
        Table menuTable = new Table();
        menuTable.setBackground(Assets.uiSkin.getDrawable("pixel-blue-middle"));
        mainTable.add(menuTable).expandX().fillX().height(100).row();

        // back button
        Actor backButton = new ImageButton(Assets.uiSkin.get("navi-left", ImageButton.ImageButtonStyle.class));
        menuTable.add(backButton).size(75, 80).expandX().left().pad(10);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                returnToPreviousScreen();
            }
        });

        // level grid, built each time the screen shows so that it follows the progress
        gridCell = mainTable.add().expand().fillX();
    }

    @Override
    public void show() {
        super.show();
        // Setting the cell's actor replaces the previous grid, so repeated show() calls do not
        // pile up grids.
        gridCell.setActor(buildLevelGrid());
    }

    private ScrollPane buildLevelGrid() {
        Table table = new Table();
        ScrollPane pane = new ScrollPane(table);
        for (int i = 0; i < 100; i++) {
            // Levels unlock in order: with an unlocked count of 3, slots 0 to 2 are open and slot
            // 3 onward is locked.
            boolean locked = i >= Assets.progress.getUnlockedCount(worldIndex);
            boolean solved = false;
            if (!locked) {
                solved = Assets.progress.isSolved(worldIndex * 100 + i);
            }

            // Each world owns a block of 100 global level ids: slot 4 of world 2 is level 204.
            final int levelIndex = worldIndex * 100 + i;
            ImageTextButton btn = new ImageTextButton("" + (i + 1), Assets.uiSkin.get("LevelButton", ImageTextButton.ImageTextButtonStyle.class));
            if (!locked) {
                btn.setDisabled(false);
                btn.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        PlayScreen2.openLevel(LevelSelectScreen.this, levelIndex);
                    }
                });
                if (solved) {
                    btn.setChecked(true);
                    table.add(btn).size(128).pad(24);
                }
                else {
                    float progress = Assets.progress.getProgress(levelIndex);
                    ProgressBar bar = new ProgressBar(0, 100, 1, false, Assets.pixelSkin.get("pixel", ProgressBar.ProgressBarStyle.class));
                    // Progress is scaled by 100 to fit the bar's 0 to 100 range, so a stored 0.35
                    // fills 35 of it.
                    bar.setValue(progress * 100);

                    // add to a table
                    Table overlay = new Table();
                    overlay.add(bar).width(64).expandY().bottom().pad(20);

                    // Stacking puts the overlay table, with its bar at the bottom, in the same
                    // 128-unit cell as the button.
                    table.stack(btn, overlay).size(128).pad(24);
                }
            }
            else {
                btn.setDisabled(true);
                table.add(btn).size(128).pad(24);
            }

            // Four buttons per row: a new row starts after slots 3, 7, 11 and so on, which gives
            // 25 rows.
            if (i % 4 == 3)
                table.row();
        }
        return pane;
    }
}
