/*
 * Runs one crossword level. The constructor reads a puzzle file, builds a Crossword model with a
 * CrosswordTable board and a WordPuzzle keyboard, and wires their listeners to each other.
 * Keyboard input edits the model and redraws the board. Each typed letter, and the board's solve
 * event through the '*' sentinel, ends in handleSolved, which shows the win dialog for the reveal
 * mode, saves grid and progress, and locks the board. The flags pendingUnlock, alreadySolved and
 * saved are shared by these callbacks and by the hide and pause hooks, which write partial
 * progress at most once between edits.
 */
package app.crossword;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;

import app.files.PuzzleFiles;
import app.game.Assets;
import app.game.Callbacks;
import app.game.Config;
import app.game.Game;
import app.game.Share;
import app.io.PuzzleIO;
import app.puzzle.Cell;
import app.puzzle.Crossword;
import app.puzzle.Puzzle;
import app.puzzle.PuzzleMode;
import app.crossword.ui.CrosswordTable;
import app.crossword.ui.RevealMode;
import app.crossword.ui.WordPuzzle;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayScreen2 extends BaseScreen {
    /**
     * Root layout table. The constructor fills it with the game UI, or showCorruptError fills it
     * with an error; whichever runs adds it to the stage.
     */
    protected Table content = new Table();
    /**
     * Set by the board's solve event and read by the win dialogs, which then unlock the next level
     * instead of only marking this one solved.
     */
    private boolean pendingUnlock = false;
    /**
     * True when the puzzle was already solved as loaded. It stops saveProgress and keeps a replay
     * from changing level progress again.
     */
    private boolean alreadySolved = false;
    /**
     * True after saveProgress wrote the grid. Typing or completing a word clears it, so hide and
     * pause skip rewriting an unchanged puzzle.
     */
    private boolean saved = false;
    private Skin skin;
    private FileHandle puzzleFile;
    private RevealMode revealMode;
    private boolean simpleLevel;
    /**
     * Target of PuzzleIO.save. It is the file the puzzle was read from, and writes are skipped
     * unless that file exists on disk.
     */
    private File saveFile;
    private Crossword puzzle;
    private CrosswordTable board;
    private WordPuzzle keyboard;
    private Label scoreLabel;
    /**
     * Defaults to unlimited reveals, so a win shows the level-complete dialog rather than the
     * congratulations one.
     */
    public PlayScreen2(Game game, Skin skin, FileHandle file, boolean simpleLevel) {
        this(game, skin, file, RevealMode.REVEAL_UNLIMITED, simpleLevel);
    }

    /**
     * Called after every typed letter and once through the '*' sentinel. It does nothing until the
     * model reports the grid solved.
     */
    private void handleSolved() {
        if (puzzle.getPuzzle().isSolved()) {
            // Only NO_REVEAL puzzles get the congratulations dialog with Next and Share buttons.
            if (revealMode.equals(RevealMode.NO_REVEAL)) {
                showCongratulations();
            } else {
                // The dialog runs before the save below because showLevelComplete updates
                // Assets.progress (unlockNext or markSolved), and progress.save then persists that
                // change.
                showLevelComplete();
            }
            Gdx.app.log("play", "win");
            try {
                if (saveFile != null && saveFile.exists() && puzzle != null) {
                    Gdx.app.log("play", "save:" + saveFile);
                    PuzzleIO.save(puzzle.getPuzzle(), saveFile);
                    // A puzzle that was solved before it was opened leaves the progress store
                    // untouched.
                    if (!alreadySolved) Assets.progress.save();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Input is locked so no further letters reach the finished grid while board and
            // keyboard fade out over 2.5 seconds.
            board.setTouchable(Touchable.disabled);
            keyboard.setTouchable(Touchable.disabled);
            board.addAction(Actions.fadeOut(2.5f));
            keyboard.addAction(Actions.fadeOut(2.5f));
            saveFile = puzzleFile.file();
        }

    }
    /**
     * Writes the current grid and, for an unfinished puzzle, the completion as a fraction: 45
     * percent is stored as 0.45. An IOException is only printed, and saved stays false so the next
     * hide or pause tries again.
     */
    private void saveProgress() {
        if (alreadySolved) return;
        try {
            if (saveFile != null && saveFile.exists() && puzzle != null) {
                Gdx.app.log("play", "save:" + saveFile);
                boolean solved = puzzle.getPuzzle().isSolved();
                // A won puzzle is recorded solved by its win dialog; by now the level may be the next one.
                if (!solved) Assets.progress.setProgress(puzzle.getPuzzle().getCompletionPercent()/100f);
                PuzzleIO.save(puzzle.getPuzzle(), saveFile);
                saved = true; //set the flag until keyboard types a letter or puzzle solved.
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        super.hide();
        Gdx.app.log("play", "hide");
        // Only unsaved changes are written; a second hide or pause with no typing in between does
        // nothing.
        if (!saved) saveProgress();
    }

    @Override
    public void pause() {
        super.pause();
        Gdx.app.log("play", "pause");
        if (!saved) saveProgress();
    }

    @Override
    public void resume() {
        super.resume();

    }



    /**
     * Replaces the game UI with an error message and a Back button. When loading fails this is the
     * screen's only content.
     */
    private void showCorruptError() {
        Label error = new Label(
                "It's awkward! This puzzle is corrupt." +
                "It may due to network connection issues or storage issues. " +
                "Just try other puzzles in the list.", skin);
        error.setWrap(true);
        error.setAlignment(Align.center);
        TextButton back = new TextButton("Back", skin);
        back.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                returnToPreviousScreen();
            }
        });
        content.add(error).expand().fill().pad(30).row();
        content.add(back).size(100, 35).pad(30);
        // the constructor returns early on errors, so show the content here
        stage.addActor(content);
        content.setFillParent(true);
    }

    /**
     * Win flow for every mode except NO_REVEAL. It shows a full-width image dialog over a fading
     * effect and scatters the board tiles.
     */
    private void showLevelComplete()
    {
        final Image dialog = new Image(Assets.atlas.findRegion("win-dialog"));
        final List<Runnable> actions = new ArrayList<Runnable>();
        Assets.progress.setSolveCallback(new Callbacks.SolveCallback() {
        });
        Game.trackLevel(Assets.progress.getLevel());
        // Every tap on the dialog also shows an interstitial unless ads are removed.
        dialog.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (actions.size() > 0) {
                    actions.get(0).run();
                    actions.clear();
                } else {
                    dialog.remove();
                    // Below 600 the next pack file opens in place of this screen: winning level 42
                    // opens easy-43. From 600 on, the level select screen opens with the last
                    // level divided by 100 in integer arithmetic, so 357 gives 3.
                    int levelId = Assets.progress.getLevel();
                    if (levelId < 600) {
                        openLevel(PlayScreen2.this, levelId + 1);
                    } else {
                        int last = Assets.progress.getLastLevel();
                        setGameScreen(new LevelSelectScreen(getGame(), last / 100));
                    }
                }
                if (!Config.getInstance().isAdsRemoved())
                    Game.showInterstitial();
            }
        });
        // make the dialog
        float w = stage.getWidth();
        float h = stage.getHeight();
        // r and R are screen pixels per stage unit across and down. A height of r*w/R gives a
        // pixel height of r*w, equal to the pixel width, so the dialog is square on screen
        // whatever the scaling. For a 720x1280 stage on a 1080x2160 screen, r=1.5 and R=1.6875, so
        // the height is 640.
        float r = (float)Gdx.graphics.getWidth() / w;
        float R = (float)Gdx.graphics.getHeight() / h;
        // The dialog sits 12 percent of the stage height above the bottom edge.
        dialog.setBounds(0, 0.12f * h, w, r * w / R);
        // add effect
        Image effect = new Image(Assets.atlas.findRegion("win-effect"));
        effect.setFillParent(true);
        stage.addActor(effect);
        // add dialog
        stage.addActor(dialog);
        // loosen the pieces
        board.scatterTiles();
        // and animate
        effect.setColor(1, 1, 1, 0);
        // The full-screen effect takes no touches. It starts transparent and fades in over one
        // second, while the dialog fades in over two.
        effect.setTouchable(Touchable.disabled);
        effect.addAction(Actions.color(Color.WHITE, 1));
        dialog.setColor(1, 1, 1, 0);
        dialog.addAction(Actions.color(Color.WHITE, 2));

        // With pendingUnlock set by the board's solve event, the next level is unlocked and the
        // flag cleared so this happens once. Otherwise the puzzle is only marked solved.
        if (!alreadySolved) {
            if (pendingUnlock) {
                pendingUnlock = false;
                Assets.progress.unlockNext(puzzleFile);
            } else {
                Assets.progress.markSolved(puzzleFile);
            }
        }
    }
    /**
     * Win flow for NO_REVEAL: a green table with three stars (the middle one larger), the puzzle
     * title, and Next and Share buttons. Both buttons close the dialog and leave the screen.
     */
    private void showCongratulations() {
        // make the dialog first
        //+3 stars
        //+solvedPuzzleTitle
        //+back
        //+next arrow
        final Table dialog = new Table();
        dialog.setBackground(Assets.skin.getDrawable("dialog-green"));

        String solvedPuzzleTitle = puzzle.getPuzzle().getTitle();
        Image star1 = new Image(Assets.skin.getDrawable("star-orange"));
        Image star2 = new Image(Assets.skin.getDrawable("star-orange"));
        Image star3 = new Image(Assets.skin.getDrawable("star-orange"));
        Table starsTable = new Table();
        starsTable.add(star1).size(64).pad(16);
        starsTable.add(star2).size(96).pad(16);
        starsTable.add(star3).size(64).pad(16);
        Label title = new Label("Congratulations!", Assets.skin.get("my-title", Label.LabelStyle.class));
        title.setAlignment(Align.center);

        Label congratulationsLabel = new Label(solvedPuzzleTitle+" was solved.", Assets.skin.get("white", Label.LabelStyle.class));
        congratulationsLabel.setWrap(true);
        Label backLabel = new Label("Back go home", Assets.skin.get("white", Label.LabelStyle.class));
        Label shareLabel = new Label("Share the result with friend", Assets.skin.get("white", Label.LabelStyle.class));
        ImageButton shareBtn = new ImageButton(Assets.skin.get("share-orange", ImageButton.ImageButtonStyle.class));
        ImageButton nextBtn = new ImageButton(Assets.skin.get("next-orange", ImageButton.ImageButtonStyle.class));
        Table bottomContainer = new Table();
        bottomContainer.add(backLabel).width(500).pad(20);
        bottomContainer.add(nextBtn).size(70,80).expandX().center().pad(20).row();
        bottomContainer.add(shareLabel).width(500).pad(20);
        bottomContainer.add(shareBtn).size(70,80).expandX().center().pad(20).row();
        dialog.add(starsTable).height(100).expandX().fillX().row();
        dialog.add(title).expandX().fillX().row();
        dialog.add(congratulationsLabel).expandX().fillX().pad(20, 20, 0, 20).row();
        dialog.add(bottomContainer).expandX().fillX().row();

        nextBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.remove();
                returnToPreviousScreen();
            }
        });
        shareBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Share.share runs while the dialog is still on the stage; removal and the screen
                // change follow.
                Share.share(stage);
                dialog.remove();
                returnToPreviousScreen();
            }
        });
        // Bounds come from the stage width alone: 1 percent margins, 98 percent wide, height 70
        // percent of the width. A width of 720 gives x=y=7.2 and a size of 705.6 by 504.
        float w = stage.getWidth();
        float x = w * 0.01F, y=x;
        float width = w * 0.98f, height=w * 0.7f;
        dialog.setBounds(x, y, width, height);
        // add effect
        Image effect = new Image(Assets.atlas.findRegion("win-effect"));
        effect.setFillParent(true);
        stage.addActor(effect);
        // add dialog
        stage.addActor(dialog);
        // loosen the pieces

        board.scatterTiles();

        // and doing animate
        dialog.addAction(Actions.delay(2, Actions.run(new Runnable() {
            @Override
            public void run() {
                board.addAction(Actions.alpha(1, 0.5f));
                board.restorePositions();
            }
        })));
        effect.setColor(1, 1, 1, 0);
        effect.setTouchable(Touchable.disabled);
        // The effect fades in for one second, then out over two, while the dialog takes two
        // seconds to appear.
        effect.addAction(Actions.sequence(Actions.color(Color.WHITE, 1), Actions.fadeOut(2)));
        dialog.setColor(1, 1, 1, 0);
        dialog.addAction(Actions.color(Color.WHITE, 2));
        // Only an unlock is recorded here; without pendingUnlock, progress is not changed by this
        // dialog.
        if (!alreadySolved) {
            if (pendingUnlock) {
                pendingUnlock = false;
                Assets.progress.unlockNext(puzzleFile);
            }
        }
    }
    /**
     * Slides the level label in from the right and fades the game content in behind it.
     */
    private void showIntro()
    {
        // place this outside content so that we can animate
        Label text = new Label(Assets.progress.getLevelLabel(), Assets.skin.get("orange", Label.LabelStyle.class));
        Container container = new Container(text);
        container.setFillParent(true);
        stage.addActor(container);
        // set scale in order to estimate the label size
        text.setFontScale(2);
        container.setScale(2);
        float offScreenX = -stage.getWidth();
        // bring container off-screen to the right
        // and animate it into place
        container.setX(-offScreenX);
        container.addAction(Actions.sequence(
                Actions.moveBy(offScreenX, 0, 1, Interpolation.bounce),
                Actions.delay(2, Actions.fadeOut(1))
        ));

        // animate content
        content.setColor(1, 1, 1, 0);
        content.addAction(Actions.delay(1, Actions.fadeIn(2)));
    }
    public static void openLevel(BaseScreen screen, int level) {

        // Level 7, for example, reads pack/easy-7.puz.
        FileHandle handle = PuzzleFiles.resolve(Gdx.files.internal("pack/easy-" + level + ".puz").path());
        // The level is stored before the screen is built because the constructor's intro reads the
        // level label from Assets.progress, and the win dialog later reads the level id.
        Assets.progress.setLevel(level);
        boolean isSimpleLevel = Assets.isSimpleLevel(level);
        PlayScreen2 playScreen = new PlayScreen2(screen.getGame(),Assets.defaultSkin, handle,isSimpleLevel);
        Gdx.app.log("playScreenSimple","isSimpleLevel="+isSimpleLevel+ ",levelId="+level);
        // The next level takes the place of the one just won; from the level grid it goes on top.
        if (screen instanceof PlayScreen2) {
            screen.setGameScreen(playScreen);
        } else {
            screen.pushScreen(playScreen);
        }
    }
    /**
     * Loads the puzzle and builds the UI. On a read failure or an empty grid it shows the
     * corrupt-puzzle message and returns before the intro, leaving that message as the only
     * content.
     */
    public PlayScreen2(Game game, Skin skin, FileHandle file, RevealMode reveal, final boolean isSimpleLevel) {
        super(game);
        this.skin = skin;
        puzzleFile = file;
        this.revealMode = reveal;
        this.simpleLevel = isSimpleLevel;
        setBackgroundColor(Assets.skin.getColor("blue-dark"));
        this.saveFile = puzzleFile.file();
        try {
            Gdx.app.log("play", "loading:" +file.path() + " size:" + file.file().length());
            Puzzle initialCW = PuzzleIO.read(new DataInputStream(file.read()));
            // Debug dump to standard output: the solution grid row by row with '*' for null cells,
            // then each across and down clue with its number.
            System.out.println("clue size:"+initialCW.getClues().length);
            Cell[][] cells = initialCW.getGrid();
            for (int i=0; i < initialCW.getRowCount(); i++)
            {
                for (int j=0; j < initialCW.getColumnCount(); j++)
                {
                    if (cells[i][j] == null) {
                        System.out.print("*");
                    } else {
                        System.out.print("" + cells[i][j].getSolutionLetter());
                    }
                }
                System.out.println();
            }
            Integer[] acrossNumbers = initialCW.getAcrossNumbers();
            for (int i=0; i < initialCW.getAcrossClues().length; i++){
                System.out.println("Across("+acrossNumbers[i]+"):"+initialCW.getAcrossClues()[i]);
            }
            for(int i=0; i < initialCW.getDownClues().length; i++){
                System.out.println("Down("+initialCW.getDownNumbers()[i]+"):"+initialCW.getDownClues()[i]);
            }
            System.out.println(initialCW.toString());
            // A grid with no rows is handled like a read error.
            if (initialCW.getRowCount() > 0)
            {
                puzzle = new Crossword(initialCW, 1L, PuzzleMode.NORMAL);
            } else {
                showCorruptError();
                return;
            }
            puzzle.setLetterScale(Config.getInstance().getLetterScale());
            puzzle.setNumberScale(Config.getInstance().getNumberScale());
            this.board = new CrosswordTable(puzzle, skin, revealMode);
            keyboard = new WordPuzzle(skin, new WordPuzzle.WordListener() {
                @Override
                public void onLetterTyped(char letter) {
                    // '*' is not a letter but the sentinel sent by the board's onSolve. It skips
                    // typing and goes straight to clearing saved and the solved check.
                    if (letter != '*') {
                        // When no word run is selected, the selection is reset first so the letter
                        // lands in a word. LEFT and RIGHT use the same guard before moving.
                        if (puzzle.getCurrentWordRun() == null) {
                            puzzle.resetSelection();
                        }
                        puzzle.typeLetter(letter);
                        board.refresh();
                    }
                    saved = false; //set false if the player actively set letters for crossword
                    // Because this runs after every letter, the letter that completes the grid
                    // triggers the win.
                    handleSolved();
                }

                @Override
                public void onKeyCommand(WordPuzzle.KeyCommand command) {
                    switch (command) {
                        case BACK: {
                            // BACK erases the current cell and redraws.
                            puzzle.eraseCell();
                            board.refresh();
                            break;
                        }
                        case UP: {
                            puzzle.resetSelection();
                            if (puzzle.getCurrentWordRun() == null) {
                                puzzle.resetSelection();
                            }
                            board.refresh();
                            break;
                        }
                        case RIGHT:  {
                            if (puzzle.getCurrentWordRun() == null) {
                                puzzle.resetSelection();
                            }
                            puzzle.moveRight();
                            board.refresh();
                            break;
                        }
                        case LEFT: {
                            if (puzzle.getCurrentWordRun() == null) {
                                puzzle.resetSelection();
                            }
                            puzzle.moveLeft();
                            board.refresh();
                            break;
                        }
                        case MENU: {
                            // MENU opens the same board menu as the search button in the top bar.
                            board.showMenu(isSimpleLevel);

                            break;
                        }

                    }
                }

                @Override
                public void onCompleted() {
                    // The word is right: it enters the grid as a revealed word, whose solve event
                    // runs handleSolved through the board's listener.
                    board.revealWord();
                    // Positions are read before moveRight so the sparkle covers the word just
                    // completed, not the next one.
                    List<Crossword.Position> word = Arrays.asList(puzzle.getCurrentWordPositions());
                    board.sparkle(word);
                    if (puzzle.getCurrentWordRun() == null) {
                        puzzle.resetSelection();
                    }
                    puzzle.moveRight(); //move on; the board is redrawn after the sparkle
                    board.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                        public void run() {
                            board.refresh();
                        }
                    })));
                    saved = false; //set false if the player actively set letters for crossword

                }

                @Override
                public void onSolved() {
                    // Adds the word reward, then shows the updated star count. scoreLabel is
                    // assigned further down this constructor.
                    Assets.stars.addWordReward();
                    scoreLabel.setText("" + (Assets.progress.getStars()));
                }

            });

            board.setListener(new CrosswordTable.CrosswordListener() {
                @Override
                public void onSolve() {
                    // Marks the win as an unlock, then routes through onLetterTyped so
                    // handleSolved runs with saved cleared.
                    pendingUnlock = true;
                    // schedule solve event
                    keyboard.getListener().onLetterTyped('*');
                }

                @Override
                public void onWordUpdate(String expected, ArrayList<Integer> letters) {
                    // The board's expected word and letter list go to the keyboard. On simple
                    // levels, keyboard letters outside the word are dimmed until a hint clears the
                    // dimming.
                    keyboard.setPuzzle(expected, letters);
                    if (isSimpleLevel) {
                        keyboard.dimUnmatched(true); //remove letters that random extra
                    }

                }
                @Override
                public void onBack() {
                    // Returning from the board menu only refreshes the star count.
                    scoreLabel.setText("" + (Assets.progress.getStars()));
                }
                @Override
                public void onHint() {
                    keyboard.clearDimming();
                }
            });
            // The first draw comes after the listener is attached, so any callback the board
            // raises here reaches the handlers above.
            board.refresh();

            Table mainContainer = new Table();
            Table top = new Table();
            top.setBackground(Assets.skin.getDrawable("pixel-blue-middle"));
            ImageButton backBtn = new ImageButton(Assets.skin.get("navi-left", ImageButton.ImageButtonStyle.class));
            top.add(backBtn).size(75, 80).left().pad(10);
            // Leaving through this button goes through returnToPreviousScreen.
            backBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    returnToPreviousScreen();
                }
            });
            Table rightTable = new Table();
            rightTable.setBackground(Assets.skin.getDrawable("CircleBackground"));
            ImageButton scoreBtn = new ImageButton(Assets.skin.get("navi-star", ImageButton.ImageButtonStyle.class));
            rightTable.add(scoreBtn).size(48).pad(5, 5,5,5);
            scoreLabel = new Label(Assets.progress.getStars() + "", Assets.skin.get("orange", Label.LabelStyle.class));
            rightTable.add(scoreLabel).expandX().fill().left().pad(5);
            ImageButton  faqButton = new ImageButton(Assets.skin.get("navi-search", ImageButton.ImageButtonStyle.class));
            top.add(faqButton).size(75, 80).pad(10,250,10,10);
            top.add(rightTable).size(180, 64).padLeft(70).padRight(70).expandX().right();
            // The star button only logs.
            scoreBtn.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.app.log("play simple","star");
                    super.clicked(event, x, y);
                }
            });
            // Opens the board menu, passing whether this is a simple level.
            faqButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    Gdx.app.log("play simple","button help:"+"isSimpleLevel="+isSimpleLevel);
                    board.showMenu(isSimpleLevel);
                }
            });

            // Column layout: a 100-unit top bar, the board taking the remaining space, and the
            // keyboard across the bottom.
            mainContainer.add(top).expandX().fillX().height(100).row();
            mainContainer.add(board).expand().fill().row();
            mainContainer.add(keyboard).expandX().fill();
            content.add(mainContainer).expand().fill();

            // Taken from the grid as loaded, before any input, so it reflects a solve from an
            // earlier session.
            alreadySolved = puzzle.getPuzzle().isSolved();
        } catch (IOException | GdxRuntimeException e) {
            e.printStackTrace();
            showCorruptError();
            return;
        }
        // Reached only after a successful load.
        stage.addActor(content);
        content.setFillParent(true);
        showIntro();
    }
}
