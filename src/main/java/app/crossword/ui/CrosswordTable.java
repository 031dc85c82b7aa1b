/*
 * Shows a crossword as a grid of letter buttons above a clue bar with previous and next buttons,
 * all reading and changing one shared Crossword model. Taps and navigation change the model's
 * selection and then call refresh, which runs rebuildGrid. rebuildGrid rebuilds every cell from
 * the model, tints the selected cell and its word, updates the clue label and sends the word's
 * progress to the listener. cellActors and cells link grid positions to the current buttons and
 * cell tables for highlighting, sparkle effects and the scatter and restore animations. After
 * scatterTiles, rebuildGrid only updates the clue, so the moving buttons stay in place.
 */
package app.crossword.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.crossword.BaseScreen;
import app.crossword.PuzzleResultScreen;
import app.game.Assets;
import app.game.Config;
import app.game.Game;
import app.puzzle.Cell;
import app.puzzle.Crossword;

/**
 * A simple crossword grid actor.
 */
public class CrosswordTable extends Table {
    /**
     * Static, so every instance shares it. rebuildGrid recomputes it from the screen size, and it
     * sets the row height in the small layout and the step for vertical auto-scroll.
     */
    private static float rowHeight = 30;
    /**
     * Maps each filled square to its letter button, keyed by Position with x as the column and y
     * as the row. Click colouring, scattering and restoring all go through this map, and
     * rebuildGrid writes fresh buttons into it.
     */
    private HashMap<Crossword.Position, Actor> cellActors = new HashMap<>();
    /**
     * The constructor sets both font scales from the larger grid dimension; they are applied only
     * in the large layout.
     */
    private float letterFontScale = 1.0f;
    private float numberFontScale = 1.0f;
    /**
     * Cell sizes start as defaults, get a first width in the constructor and are recomputed on
     * every rebuildGrid.
     */
    private float cellWidth = 21f;
    private float cellHeight = 21;

    private Crossword puzzle;
    private Skin skin;
    private Table gridTable;
    private Label clueLabel;
    /**
     * Tint for the other cells of the current word; selectedColor marks the selected cell itself.
     */
    private Color relatedColor;
    private Color selectedColor;
    /**
     * Cell tables indexed [row][column], null for blank squares; sparkle looks cells up here.
     */
    private Table[][] cells;
    /**
     * Holds the letter buttons of the current grid; each rebuild clears it and limits it to one
     * checked button.
     */
    private ButtonGroup<TextButton> cellGroup = new ButtonGroup<>();
    /**
     * Wraps the grid only in the small layout, and only that layout's auto-scroll uses it.
     */
    private ScrollPane scrollPane;
    /**
     * Passed on to the Bubble that showMenu builds.
     */
    private RevealMode revealMode;

    /**
     * Callbacks to the owner of this table; every call site checks that a listener is set.
     */
    public interface CrosswordListener {
        void onBack();
        void onSolve();
        void onHint();
        /**
         * Receives the current word's solution letters and the indices where the entered letter
         * matches the solution.
         */
        void onWordUpdate(String word, ArrayList<Integer> indices);
    }

    /**
     * Builds the grid area, then the clue bar. It repairs the selection if it has no clue, and
     * allocates cells before rebuildGrid fills it.
     */
    public CrosswordTable(final Crossword puzzle, Skin skin, RevealMode revealMode) {
        this.puzzle = puzzle;
        this.skin = skin;
        this.revealMode = revealMode;

        gridTable = new Table();

        clueLabel = new Label("", Assets.uiSkin.get("blue-with-frame", Label.LabelStyle.class));
        clueLabel.setTouchable(Touchable.enabled);
        // Tapping the clue resets the selection, tries a second reset if the clue still has no
        // text, then rebuilds.
        clueLabel.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                puzzle.resetSelection();
                if (puzzle.getCurrentClue().text == null){ //reset again
                    puzzle.resetSelection();
                }
                refresh();
            }
        });
        clueLabel.setAlignment(Align.left);
        clueLabel.setWrap(true);

        //determine font scale
        float maxSize = Math.max(puzzle.getPuzzle().getColumnCount(), puzzle.getPuzzle().getRowCount());
        // For a 15×15 grid maxSize is 15, giving letterFontScale 10.5/15×0.7 = 0.49,
        // numberFontScale 6.75/15×1.5 = 0.675 and cellWidth 315/15 = 21.
        letterFontScale = 10.5f / maxSize * 0.7f;
        numberFontScale = 6.75f / maxSize * 1.5f;
        cellWidth = 315f / maxSize;
        // The small layout scrolls the grid inside a pane with extra padding; the large layout
        // adds the grid directly with no right or bottom padding.
        if (!isLargeLayout()) {
            scrollPane = new ScrollPane(gridTable);
            add(scrollPane).expand().fill().row();
            gridTable.padTop(5).padRight(15).padBottom(15);
        } else {
            add(gridTable).expand().fill().row();
            gridTable.padRight(0).padBottom(0);
        }
        relatedColor = new Color(0, .8f, 0, 1);
        selectedColor = new Color(0.75f, 1, 0.75f, 1);
        selectedColor = Assets.uiSkin.getColor("orange-main");
        Button prevButton = new ImageButton(Assets.uiSkin.get("pre-orange", ImageButton.ImageButtonStyle.class));
        Button nextButton = new ImageButton(Assets.uiSkin.get("next-orange", ImageButton.ImageButtonStyle.class));
        // Previous and next move the model to the neighbouring word and rebuild, so the grid
        // colours and the clue follow.
        prevButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                CrosswordTable.this.puzzle.previousWord();
                refresh();
            }
        });
        nextButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                CrosswordTable.this.puzzle.nextWord();
                CrosswordTable.this.refresh();
            }
        });
        // Clue bar: previous button, then the clue label in a vertically scrolling pane 160 high,
        // then the next button.
        Table clueTable = new Table();
        clueTable.setBackground(Assets.uiSkin.getDrawable("pixel-blue-middle"));

        clueTable.add(prevButton).size(80).pad(10);
        // This local pane holds only the clue label; the scrollPane field is the grid's.
        ScrollPane scrollPane = new ScrollPane(clueLabel);
        scrollPane.setScrollingDisabled(true, false);
        clueTable.add(scrollPane).height(160).pad(10).expand().fill();
        clueTable.add(nextButton).size(80).pad(10).row();

        add(clueTable).expandX().fillX().row();
        pad(1);

        //fix puzzle position, if the default word can't be found
        if (puzzle.getCurrentClue().text == null) {
            puzzle.resetSelection();
            if (puzzle.getCurrentClue().text == null) { //find any word
                int max = Math.max(puzzle.getPuzzle().getRowCount(), puzzle.getPuzzle().getColumnCount());
                // i is passed as x and j as y, over a square as wide as the larger dimension. The
                // inner break together with the outer loop condition ends both loops at the first
                // hit.
                for (int i = 0; i < max && puzzle.getCurrentClue().text == null; i++) {
                    for (int j = 0; j < max; j++) {
                        puzzle.select(new Crossword.Position(i, j));
                        if (puzzle.getCurrentClue().text != null) {
                            break;
                        }
                    }
                }
            }
        }
        // Allocated before the first rebuildGrid, which writes every entry.
        cells = new Table[puzzle.getPuzzle().getRowCount()][puzzle.getPuzzle().getColumnCount()];
        rebuildGrid(false);
    }

    /**
     * Clears earlier highlights before a click recolours the newly selected word.
     */
    private void resetColors(){
        for (Actor a : cellActors.values()){
            a.setColor(Color.WHITE);
        }
    }

    /**
     * Shows the current word with correctly entered letters and "*" for the rest.
     */
    private String getWordPattern(){
        // For the solution CAT with C, blank and X entered, the result is C**.
        Cell[] word = puzzle.getCurrentWordCells();

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < word.length; i++){
            if (word[i].getEnteredLetter() == word[i].getSolutionLetter()){
                builder.append(word[i].getSolutionLetter());
            } else {
                builder.append("*");
            }
        }
        return builder.toString();
    }

    private void updateClue(){
        // The label reads, for example, "(Across) 12. " followed by the clue text.
        String direction = puzzle.isAcross() ? "Across" : "Down";
        Crossword.Clue clue = puzzle.getCurrentClue();
        int number = clue.number;
        String text = clue.text;

        clueLabel.setText("("+direction+") "+number+". " + text);

        // For the solution CAT with C and T entered, the listener gets "CAT" and indices [0, 2].
        // The full solution word is sent whatever has been entered.
        if (listener != null){
            //update listener
            Cell[] word = puzzle.getCurrentWordCells();
            ArrayList<Integer> indices = new ArrayList<>();

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < word.length; i++){
                builder.append(word[i].getSolutionLetter());
                if (word[i].getEnteredLetter() == word[i].getSolutionLetter()){
                    indices.add(i);
                }
            }
            listener.onWordUpdate(builder.toString(), indices);
        }
    }

    /**
     * Builds a help request from the masked word given by getWordPattern and, when there is one,
     * the clue text.
     */
    public String getHelpMessage(){
        StringBuilder builder = new StringBuilder();
        builder.append("Help me with this crossword\n");
        builder.append("Word:").append(getWordPattern()).append("\n");

        if (puzzle.getCurrentClue().text !=null) {
            builder.append("Clue:").append(puzzle.getCurrentClue().text);
        }

        return builder.toString();
    }

    /**
     * Positions use x as the column and y as the row; blank squares have null entries and are
     * skipped.
     */
    public void sparkle(List<Crossword.Position> positions) {
        for (Crossword.Position p : positions) {
            Table t = cells[p.y][p.x];
            if (t != null) {
                // A scene2d group only draws its scale when transform is enabled, so the pulse to
                // 1.1× and back needs it.
                t.setTransform(true); //important
                t.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, .2f), Actions.scaleTo(1, 1, .2f)));

                final int starCount = 3;
                for (int i = 0; i < starCount; i++) {
                    Image image = new Image(Assets.uiSkin.getDrawable("star-orange"));
                    // The three stars sit at the centres of the cell's thirds, for example x
                    // offsets 10, 30 and 50 for a cell 60 wide. Each is at a random height within
                    // half a cell of the cell's bottom edge.
                    float x = t.getX() + t.getWidth() / starCount * (i + .5f);
                    float y = t.getY() + (MathUtils.random() - .5f) * t.getHeight();
                    // Cell coordinates are relative to gridTable, but the stars are children of
                    // this table, so gridTable's position is added.
                    image.setBounds(x + gridTable.getX(),
                            y + gridTable.getY(),
                            40, 40);
                    addActor(image);
                    // Each star fades over 2 s while drifting up to half a cell sideways and 2 to
                    // 3 cell heights down, then removes itself.
                    image.addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(2f),
                            Actions.moveBy((MathUtils.random() - .5f) * t.getWidth(), -t.getHeight() * (MathUtils.random() + 2), 2f)),
                            Actions.removeActor()));
                }
            }
        }
    }

    /**
     * Start positions of the buttons, stored by scatterTiles in the iteration order of cellActors.
     */
    private ArrayList<Vector2> savedPositions = new ArrayList<>();
    public void restorePositions(){
        // Positions are matched by iteration order, so nothing happens unless the counts agree.
        // Each button then moves back over 2 s.
        if (cellActors.values().size() != savedPositions.size()) return;
        int counter = 0;
        for (Actor a : cellActors.values()){
            a.addAction(Actions.moveTo(savedPositions.get(counter).x, savedPositions.get(counter).y, 2f));
            counter++;
        }
    }

    /**
     * Fills in the current word, repairs a selection left without clue text, rebuilds the grid and
     * reports onSolve.
     */
    public void revealWord(){
        puzzle.revealCurrentWord();
        if (puzzle.getCurrentClue().text == null){ //reset again
            puzzle.resetSelection();
        }
        refresh();
        if(listener != null)
            listener.onSolve();
    }

    /**
     * Opens the hint bubble; its callbacks either forward to this table's listener or act on the
     * puzzle directly.
     */
    public void showMenu(boolean animated) {
        Bubble bubble = new Bubble(revealMode);

        bubble.setHelpMessage(getHelpMessage());
        bubble.setListener(new HintDialogListener() {
            @Override
            public void onBack() {
                if (listener != null) {
                    listener.onBack();
                }
            }

            @Override
            public void onSolve() {
                // The whole puzzle is solved and redrawn before the listener hears of it.
                puzzle.solve();
                refresh();
                if (listener != null) {
                    listener.onSolve();
                }
            }

            @Override
            public void onHint() {
                if (listener != null) {
                    listener.onHint();
                }
            }

            // The cast requires the current screen to be a BaseScreen.
            @Override
            public void onShowResult() {
                ((BaseScreen) Game.instance.getScreen()).pushScreen(new PuzzleResultScreen(Game.instance, puzzle.getPuzzle()));
            }

            @Override
            public void onReveal() {
                revealWord();
            }

            @Override
            public void onDismiss() {

            }
        });
        if (animated) {
            bubble.animate();
        }
        // The bubble is shown only when the grid is on a stage. It spans the stage width and 21%
        // of its height (268.8 for a stage 1280 high), starts just below this table's offset and
        // bounces to y 0 over 1 s.
        Stage s = gridTable.getStage();
        if (s != null) {
            float w = s.getWidth();
            float h = s.getHeight();
            bubble.setBounds(0, -getY() - 16, w, h * .21f);
            s.addActor(bubble);
            bubble.addAction(Actions.sequence(Actions.moveTo(0, 0, 1, Interpolation.bounceOut)));
        }
    }

    public void scatterTiles(){
        // Set first, so later rebuildGrid calls return before they can replace the moving buttons.
        scattered = true;
        Random random = new Random();

        savedPositions.clear();

        for (Actor a : cellActors.values()){
            Vector2 pos = new Vector2(a.getX(), a.getY());
            savedPositions.add(pos);
            // Each button drifts by a random offset in [-120, 120) on both axes over 2 s.
            a.addAction(Actions.moveBy((random.nextFloat()*2-1)*120, (random.nextFloat()*2-1)*120, 2f));
        }
    }

    /**
     * While true, rebuildGrid only updates the clue.
     */
    private boolean scattered = false;

    /***
     * Rebuild cells
     */
    public void rebuildGrid(boolean keepCurrentClue) {
        // With keepCurrentClue false, the clue label and listener are updated even when scattered,
        // because the scattered check comes afterwards.
        if(!keepCurrentClue) updateClue();
        if (scattered) return;
        // Discards every cell and button and recreates them from the model.
        cellGroup.clear();
        cellGroup.setMaxCheckCount(1);
        gridTable.clearChildren();
        Cell[][] rows = puzzle.getPuzzle().getGrid();

        Crossword.Position selected = puzzle.getSelectedPosition();
        // Provisional height from the current width and the screen size; both branches below
        // overwrite it.
        cellHeight = cellWidth / (400.0f / Gdx.graphics.getWidth()) * (512f / Gdx.graphics.getHeight());

        float gridSpaceWidth = Gdx.graphics.getWidth();
        float gridSpaceHeight = Gdx.graphics.getHeight() * 0.7421875f; // 760/1024

        // Whichever axis leaves less room per cell decides the cell size. Sizes are worked out in
        // a 768×1280 reference space, and the padding and the other side are converted by the real
        // screen's ratios.
        float widthPerCell = gridSpaceWidth/puzzle.getPuzzle().getColumnCount();
        float heightPerCell = gridSpaceHeight/puzzle.getPuzzle().getRowCount();

        float paddingH = 768f/Gdx.graphics.getWidth() * 5;
        float paddingV = 1280f/Gdx.graphics.getHeight() * 5;

        // On a 768×1280 screen with a 15×15 grid, widthPerCell 51.2 is below heightPerCell 63.3
        // and both paddings are 5. So cellWidth = 768/15 − 5 = 46.2 and cellHeight = 46.2 − 5 =
        // 41.2.
        if (widthPerCell < heightPerCell) {
            cellWidth = 768f / puzzle.getPuzzle().getColumnCount() - paddingH;
            cellHeight = cellWidth / (768f / Gdx.graphics.getWidth()) * (1280f / Gdx.graphics.getHeight()) - paddingV;
        }else{
            cellHeight = 728f / puzzle.getPuzzle().getRowCount() - paddingV;
            cellWidth = cellHeight * (768f  / Gdx.graphics.getWidth()) / (1280f / Gdx.graphics.getHeight()) - paddingH;
        }
        // 32 in the reference space; on a 768×1280 screen it stays 32.
        rowHeight = 32f / (768f / Gdx.graphics.getWidth()) * (1280f / Gdx.graphics.getHeight());

        boolean largeLayout = isLargeLayout();

        Skin paperSkin = Assets.paperSkin;
        TextButton.TextButtonStyle styleForFullLayout = Assets.uiSkin.get("word", TextButton.TextButtonStyle.class);
        TextButton.TextButtonStyle wrongStyle = Assets.uiSkin.get("word-wrong", TextButton.TextButtonStyle.class);
        // The large layout uses the "word" style and the small layout the paper one. "word-wrong"
        // replaces the style for wrong letters while errors are shown.
        TextButton.TextButtonStyle style = largeLayout ? styleForFullLayout : paperSkin.get("paper", TextButton.TextButtonStyle.class);

        // i is the row and j the column. Every row is read with the first row's length, and null
        // squares become blank spacers.
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[0].length; j++) {
                final Cell cell = rows[i][j];
                if (cell != null) {
                    String number = "";
                    String letter = "" + cell.getEnteredLetter();

                    // The button shows the entered letter. Its first child is the label that the
                    // font scale and colours below are cast onto.
                    final TextButton button = new TextButton(letter, style);
                    Actor buttonLabel = button.getChildren().get(0);
                    cellGroup.add(button);
                    // Named row_column, for example "3_7".
                    button.setName(i+"_" + j);

                    // A number of 0 means the square starts no word, so the label stays empty.
                    int clueNo = rows[i][j].getNumber();
                    if (clueNo != 0) {
                        number = "" + clueNo;
                    }
                    Label t = new Label(number, skin);

                    if (largeLayout) {
                        ((Label)buttonLabel).setFontScale(letterFontScale);
                        t.setFontScale(numberFontScale);
                        t.setColor(Color.PURPLE);
                    } else {
                        ((Label)buttonLabel).setColor(Color.BLACK);
                        t.setColor(Color.BLACK);
                        t.setFontScale(.5f);
                    }
                    t.setAlignment(Align.topLeft);

                    // Taps pass through the number to the cell underneath.
                    t.setTouchable(Touchable.disabled);

                    Table innerTable = new Table();

                    // The small layout pads the number 2 from the left in its own table and uses
                    // cells 32 wide and rowHeight high. The large layout uses the computed size
                    // with three quarters of the padding on top and left.
                    if (!largeLayout) {
                        Table s = new Table();
                        s.add(t).expand().fill().padLeft(2f);
                        innerTable.stack(button, s).expand().fill();
                        gridTable.add(innerTable).size(32, rowHeight).minSize(10, 10);
                    } else {
                        innerTable.stack(button, t).expand().fill();
                        gridTable.add(innerTable).size(cellWidth, cellHeight).pad(paddingV*0.75f,paddingH*0.75f,0,0).minSize(10, 10);
                    }


                    // Column first: x is j and y is i, matching the keys of cellActors.
                    final Crossword.Position pos = new Crossword.Position(j, i);
                    // A tap selects the square and recolours cells in place through cellActors
                    // instead of rebuilding. The model's word positions decide which cells are
                    // highlighted, and each of them must have a button in cellActors. updateClue
                    // then refreshes the clue and the listener.
                    innerTable.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            puzzle.select(pos);
                            boolean across = CrosswordTable.this.puzzle.isAcross();
                            Gdx.app.log("click", "across=" + across);
                            Crossword.Position[] positions = CrosswordTable.this.puzzle.getCurrentWordPositions();
                            resetColors();
                            Crossword.Position pp = puzzle.getSelectedPosition();
                            for (Crossword.Position p : positions){
                                if (p.equals(pp)){
                                    cellActors.get(p).setColor(selectedColor);
                                } else {
                                    cellActors.get(p).setColor(relatedColor);
                                }
                            }
                            updateClue();
                        }
                    });

                    Crossword.WordRun wordRun = puzzle.getCurrentWordRun();
                    if (wordRun != null) {
                        wordRun.contains(j, i);
                    }

                    if (buttonLabel != null) {
                        // Wrong letters are marked only while the puzzle shows errors: the large
                        // layout swaps to the wrong style, the small one turns the text red.
                        if (puzzle.isShowingErrors() && cell.getSolutionLetter() != cell.getEnteredLetter()) {
                            if (largeLayout) {
                                button.setStyle(wrongStyle);
                            } else {
                                buttonLabel.setColor(Color.RED);
                            }
                        }
                    }
                    // The selected square gets selectedColor, other squares of the current word
                    // get relatedColor, and the rest keep their default tint.
                    if (selected.x == j && selected.y == i) {
                        button.setColor(selectedColor);
                    } else {
                        if (wordRun != null && wordRun.contains(j, i)) {
                            button.setColor(relatedColor);
                        }
                    }

                    // Both lookups now point at this rebuild's actors.
                    cellActors.put(new Crossword.Position(j, i), button);
                    cells[i][j] = innerTable;
                } else {
                    // Blank squares still take a cell of the same size, so the columns stay
                    // aligned. Their null entry makes sparkle skip them.
                    if (!largeLayout) {
                        gridTable.add().size(32, rowHeight).minSize(10, 10);
                    } else {
                        gridTable.add().size(cellWidth, cellHeight).pad(paddingV*0.75f,paddingH*0.75f,0,0).minSize(10, 10);
                    }
                    cells[i][j] = null;
                }

            }
            gridTable.row();
        }

        // Makes the parent layouts recompute with the new cells.
        gridTable.invalidateHierarchy();
        // Runs only in the small layout and when Config enables it. After 0.2 s the pane scrolls
        // the current word into view, with columns 32 wide and rows rowHeight high.
        if (!largeLayout && Config.getInstance().isAutoScrollEnabled()) {
            gridTable.addAction(Actions.delay(.2f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    Crossword.WordRun wordRun = puzzle.getCurrentWordRun();
                    Crossword.Position pos = wordRun.start;
                    int x = pos.x;
                    int y = pos.y;
                    boolean across = wordRun.across;
                    // x2 and y2 are the exclusive end of the word, in columns and rows.
                    int x2, y2;
                    if (across) {
                        x2 = wordRun.length + x;
                        y2 = y + 1;
                    } else {
                        y2 = y + wordRun.length;
                        x2 = x + 1;
                    }
                    int rX = (int) (x * 32f);
                    int rX2 = (int) (x2 * 32f);
                    // An across word wider than the view cannot fit, so only the selected cell is
                    // kept in view.
                    if (across && wordRun.length * 32f > scrollPane.getWidth()) {
                        float currentX = puzzle.getSelectedPosition().x * 32f;
                        if (currentX < scrollPane.getScrollX()) {
                            scrollPane.setScrollX(currentX);
                        } else if (currentX + 64f > scrollPane.getWidth() + scrollPane.getScrollX()) {
                            scrollPane.setScrollX(currentX);
                        }
                    } else {
                        // Otherwise the word's span is scrolled into view. A word at column 10 of
                        // length 5 spans 320 to 480; with a view 300 wide at scroll 0, the scroll
                        // becomes 180.
                        if (rX < scrollPane.getScrollX()) {
                            scrollPane.setScrollX(rX);
                        } else if (rX2 > scrollPane.getWidth() + scrollPane.getScrollX()) {
                            scrollPane.setScrollX(rX2 - scrollPane.getWidth());
                        }
                    }

                    // The same rule applies vertically, with rowHeight per row.
                    int rY = (int) (y * rowHeight);
                    int rY2 = (int) (y2 * rowHeight);
                    if (rY < scrollPane.getScrollY()) {
                        scrollPane.setScrollY(rY);
                    } else if (rY2 > scrollPane.getHeight() + scrollPane.getScrollY()) {
                        scrollPane.setScrollY(rY2 - scrollPane.getHeight());
                    }
                }
            })));
        }
    }

    /**
     * Returns true, so the constructor and rebuildGrid take their large-layout branches.
     */
    private boolean isLargeLayout(){
        return true;
    }

    /**
     * May stay null; every use checks it first.
     */
    private CrosswordListener listener;

    public void setListener(CrosswordListener listener) {
        this.listener = listener;
    }

    public void showMenuImmediately() {
        showMenu(false);
    }

    /**
     * Full rebuild that also refreshes the clue and the listener.
     */
    public void refresh() {
        rebuildGrid(false);
    }
}
