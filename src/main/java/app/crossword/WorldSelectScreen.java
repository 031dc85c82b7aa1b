/*
 * Lists puzzle files from a directory as tappable previews, each made of a small checkered grid, a
 * progress bar and a shortened title. show() clears and refills the table from the directory, so
 * the progress shown matches the saved state. A file is skipped when its name, or the part after
 * its last hyphen, is WashingtonPost in any letter case, when it is 32 bytes or shorter, or when
 * it fails to read. A tap pushes a PuzzleResultScreen for custom worlds or a PlayScreen for the
 * others.
 */
package app.crossword;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.io.DataInputStream;
import java.io.IOException;

import app.files.PuzzleFiles;
import app.game.Assets;
import app.game.Game;
import app.io.PuzzleIO;
import app.puzzle.Puzzle;

public class WorldSelectScreen extends BaseScreen {

    private Table worldTable;
    private boolean customWorlds;
    private FileHandle puzzleDir;

    public WorldSelectScreen(final Game game, final FileHandle puzzleDir){
        this(game, puzzleDir, false);
    }

    public WorldSelectScreen(final Game game, final FileHandle puzzleDir, boolean customWorlds) {
        super(game);
        this.customWorlds = customWorlds;
        this.puzzleDir = puzzleDir;
        worldTable = new Table();

        Table mainTable = new Table();
        mainTable.setFillParent(true);
        stage.addActor(mainTable);

        // top menu
        Table menuTable = new Table();
        setBackgroundColor(Assets.uiSkin.getColor("blue-dark"));
        menuTable.setBackground(Assets.uiSkin.getDrawable("pixel-blue-bright"));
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

        ScrollPane pane = new ScrollPane(worldTable);
        pane.setScrollbarsVisible(false);
        // Turns off horizontal scrolling and keeps vertical scrolling, so the rows of three move
        // only up and down.
        pane.setScrollingDisabled(true, false);
        mainTable.add(pane).expand().fill();
    }

    @Override
    public void show() {
        super.show();
        // Previews appear in the order the directory listing returns; they are built each time
        // the screen shows so that they follow the progress.
        worldTable.clear();
        loadWorldPreviews(puzzleDir.list());
    }

    private void loadWorldPreviews(FileHandle[] files) {
        for (int i = 0; i < files.length; i++) {
            FileHandle file = files[i];
            String name = file.nameWithoutExtension();
            // With no hyphen, lastIndexOf gives -1 and the whole name is compared, so both
            // "Daily-WashingtonPost" and "washingtonpost" are skipped.
            if (!name.substring(name.lastIndexOf("-") + 1).equalsIgnoreCase("WashingtonPost")) {
                // skip files of 32 bytes or less
                if (file.length() > 32) {
                    // The puzzle is read from the handle PuzzleFiles.resolve returns, and that
                    // same handle is the one PlayScreen opens later.
                    file = PuzzleFiles.resolve(file.path());

                    Puzzle puzzle;
                    try {
                        puzzle = PuzzleIO.read(new DataInputStream(file.read()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A file that cannot be parsed is logged and skipped, so it leaves no
                        // empty slot in the grid.
                        continue;
                    }
                    float progress = puzzle.getCompletionPercent();

                    Table preview = buildPreview(puzzle.getSize(), progress);
                    preview.setBackground(Assets.uiSkin.getDrawable("listTable"));

                    String title = puzzle.getTitle();
                    // Titles longer than 13 characters keep their first 13 and gain an ellipsis,
                    // so a 20-character title shows as 16 characters.
                    if (title.length() > 13)
                        title = title.substring(0, 13) + "...";
                    Label label = new Label(title, Assets.uiSkin.get("orange-small", Label.LabelStyle.class));
                    ProgressBar bar = new ProgressBar(0, 200, 1, false, Assets.pixelSkin.get("pixel", ProgressBar.ProgressBarStyle.class));
                    // The bar runs from 0 to 200, so the percentage is doubled: 40 percent sets
                    // 80, which fills 40 percent of the bar.
                    bar.setValue(progress * 2);

                    // Final copies let the click listener capture this iteration's resolved handle
                    // and parsed puzzle.
                    final FileHandle finalFile = file;
                    final Puzzle finalPuzzle = puzzle;
                    Table buttonContainer = new Table();
                    buttonContainer.add(preview).size(160).row();
                    buttonContainer.add(bar).width(160).height(10).row();
                    buttonContainer.add(label).width(160).row();
                    buttonContainer.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            if (customWorlds) {
                                pushScreen(new PuzzleResultScreen(getGame(), finalPuzzle));
                            }
                            else {
                                pushScreen(new PlayScreen(getGame(), Assets.defaultSkin, finalFile));
                            }
                        }
                    });

                    worldTable.add(buttonContainer).size(200).pad(20);

                    // The row break counts the previews shown, so skipped files take no slot
                    // and every row holds three.
                    if (worldTable.getCells().size % 3 == 0)
                        worldTable.row();
                }
            }
        }
    }

    /**
     * Builds a gridSize by gridSize checkerboard whose size grows with the puzzle: a size below 7
     * gives 2, below 9 gives 3, below 11 gives 4, and anything larger gives 5.
     */
    private Table buildPreview(int size, float completion) {
        Table table = new Table();
        int gridSize;
        if (size < 7)
            gridSize = 2;
        else if (size < 9)
            gridSize = 3;
        else if (size < 11)
            gridSize = 4;
        else
            gridSize = 5;
        // Integer halving equals the number of light squares: a 5 by 5 board has 13 black squares,
        // where x+y is even, and 25/2 = 12 light ones.
        int cells = gridSize * gridSize / 2;
        int greenCells;
        if (completion == 0)
            greenCells = 0;
        else if (completion == 100)
            greenCells = cells;
        else {
            // Partial completion rounds down but shows at least one green square: 5 percent of 12
            // cells is 0.6, which becomes 1, while 50 percent gives 6.
            greenCells = (int) (cells * completion / 100);
            if (greenCells == 0)
                greenCells = 1;
        }
        int gsc = 0;
        for (int y = 0; y < gridSize; y++) {
            for(int x = 0; x < gridSize; x++) {
                Image image = new Image(Assets.uiSkin.getRegion("white"));
                // Squares where x+y is even stay black. The others are counted in reading order;
                // the first greenCells of them turn green and the rest keep the colour of the
                // white region.
                if ((x + y) % 2 == 0)
                    image.setColor(Color.BLACK);
                else {
                    if (gsc < greenCells)
                        image.setColor(Color.GREEN);
                    gsc++;
                }
                table.add(image).expand().fill();
            }
            table.row();
        }
        return table;
    }
}
