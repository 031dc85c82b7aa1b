/*
 * Runs one crossword puzzle on screen. The constructor reads the puzzle file and logs its grid and
 * clues. It then shows either a corrupt-puzzle message with a Back button, or a top bar, the board
 * and an on-screen keyboard. Each key goes through the keyboard listener to the Crossword model,
 * and the board is refreshed after it. When the model reports the puzzle solved, the listener
 * opens a dialog chosen by reveal mode, writes the puzzle to disk, and fades out and disables
 * input. The flags solved, saved and revealPending are shared by the listeners, both dialogs and
 * the hide and pause hooks.
 */
package app.crossword;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.crossword.ui.Bubble;
import app.crossword.ui.CrosswordTable;
import app.crossword.ui.CrosswordTable.CrosswordListener;
import app.crossword.ui.KeyboardTable;
import app.crossword.ui.KeyboardTable.KeyboardAction;
import app.crossword.ui.KeyboardTable.KeyboardListener;
import app.crossword.ui.RevealMode;
import app.files.Puzzles;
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

public class PlayScreen extends BaseScreen {
	/**
	 * Root table, stretched over the stage at the end of the constructor; it holds either the game
	 * layout or the corrupt-puzzle message.
	 */
	protected Table contentTable = new Table();
	/**
	 * Taken from puzzleHandle in the constructor; both save paths write here only while the file
	 * exists.
	 */
	private File puzzleFile;
	/**
	 * Stays null when reading fails or the grid has no rows or columns, which is what keeps
	 * saveProgress from writing.
	 */
	private Crossword crossword;
	private CrosswordTable board;
	private KeyboardTable keyboard;
	private Skin skin;
	private Label coinsLabel;
	/**
	 * Set by the board's onSolve and cleared by whichever dialog records progress; in the win
	 * dialog it picks markSolved over markRevealed.
	 */
	private boolean revealPending = false;
	/**
	 * True only when the puzzle was already solved as loaded; then saveProgress returns at once
	 * and neither dialog records progress.
	 */
	private boolean solved = false;
	/**
	 * Set after a save in saveProgress that raised no exception, and cleared by typing or erasing;
	 * hide and pause skip saving while it is true.
	 */
	private boolean saved = false;
	private FileHandle puzzleHandle;
	
	/**
	 * The puzzle is written only when the file still exists and a crossword was built. A corrupt load
	 * leaves crossword null, so nothing is saved. The solved status is the fill itself, so the saved
	 * state includes it.
	 */
	private void saveProgress() {
		// A puzzle already solved at load is never rewritten through this path; the solve branch
		// of the keyboard listener saves on its own.
		if(solved) {
			return;
		}
		
		try {
			if (puzzleFile != null  && puzzleFile.exists() && crossword != null) {
				Gdx.app.log("play", "save:" + puzzleFile);
				PuzzleIO.save(crossword.getPuzzle(), puzzleFile);
				// Set only after the write returns normally, so a failed write is tried again at
				// the next hide or pause.
				saved = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Called when reading throws an IOException or the grid has zero rows or columns, so board,
	 * keyboard and coinsLabel are never created in that case.
	 */
	private void showCorruptPuzzle() {
		Label title = new Label("It's awkward! This puzzle is corrupt."
				+ "It may due to network connection "
				+ "issues or storage issues. Just try other puzzles in the list.", skin);
		title.setWrap(true);
		title.setAlignment(Align.center);
		Button button = new TextButton("Back", skin);
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				returnToPreviousScreen();
			}
		});
		
		// The message row expands to fill the remaining space, with the fixed-size button below
		// it.
		contentTable.add(title).expand().fill().pad(30).row();
		contentTable.add(button).size(100, 35).pad(30);		
	}
	
	/**
	 * Overlays a win image and a full-screen effect, scatters the board's tiles, and records
	 * progress unless the puzzle was solved at load.
	 */
	private void showWinDialog() {
		Image win = new Image(Assets.atlas.findRegion("win-dialog"));	
		final ArrayList<Runnable> callbacks = new ArrayList<Runnable>();
		Assets.progress.setSolveCallback(new Callbacks.SolveCallback() {			
		});
		
		win.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {				
				// A tap runs and clears the first queued callback if there is one; otherwise it
				// removes the image and opens a new PlayScreen for the next handle in Puzzles, so
				// a puzzle at index 4 leads to index 5.
				if (callbacks.size() > 0) {
					callbacks.get(0).run();
					callbacks.clear();
				} else {
					win.remove();
					int puzzleIndex = Puzzles.indexOf(puzzleHandle);
					setGameScreen(new PlayScreen(PlayScreen.this.getGame(), skin, Puzzles.getHandle(puzzleIndex + 1)));
				}
				
				// The interstitial is shown on every tap of the image unless ads are removed in
				// Config.
				if (!Config.getInstance().isAdsRemoved()) {
					Game.showInterstitial();
				}
			}
		});
		
		// Height is width times the ratio of horizontal to vertical screen scale, and the bottom
		// edge sits at 12% of stage height. For a 480 by 800 stage on a 960 by 1200 screen, scaleX
		// is 2 and scaleY is 1.5, giving a height of 640. Uniform scaling gives a height equal to
		// the width.
		final float width = stage.getWidth();
		final float height = stage.getHeight();
		float realWidth = Gdx.graphics.getWidth();
		float realHeight = Gdx.graphics.getHeight();
		float scaleX = realWidth / width;
		float scaleY = realHeight / height;
		win.setBounds(0, height * 0.12f, width, scaleX * width / scaleY);
						
		Image winEffect = new Image(Assets.atlas.findRegion("win-effect"));
		winEffect.setFillParent(true);
		
		stage.addActor(winEffect);
		stage.addActor(win); 
		
		board.scatterTiles();
		
		// The effect fades from transparent to opaque over one second and stays; with touch
		// disabled it never catches taps.
		winEffect.setColor(1, 1, 1, 0);
		winEffect.setTouchable(Touchable.disabled);
		winEffect.addAction(Actions.color(Color.WHITE, 1.0f));
		
		win.setColor(1, 1, 1, 0);
		win.addAction(Actions.color(Color.WHITE, 2));
		
		// When the board's solve request set revealPending, the puzzle is marked solved. Otherwise
		// it is marked revealed, and a coin bubble showing Callbacks.getReward() appears.
		if (!solved) {
			if (revealPending) {
				revealPending = false;
				Assets.progress.markSolved(puzzleHandle);
			} else {
				Assets.progress.markRevealed(puzzleHandle);
				final Actor bubble = Bubble.createCoinDisplay("" + Callbacks.getReward());
				stage.addActor(bubble);
				bubble.setBounds(stage.getWidth() / 2 - 50, stage.getHeight()*0.2f, 200, 200);
				bubble.setVisible(false);
				
				// After 2 s the bubble appears and the star label is refreshed at that moment. The
				// bubble then rises 200 over 2 s, rises 50 more while fading over 0.5 s, and is
				// removed.
				bubble.addAction(Actions.delay(2.0f, Actions.sequence(
						Actions.visible(true),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								coinsLabel.setText("" + Assets.progress.getStars());
							}
						}),
						Actions.moveBy(0, 200, 2.0f),
						Actions.parallel(Actions.moveBy(0, 50, 0.5f), Actions.fadeOut(0.5f)),
						Actions.removeActor())));
			}
		}
	}
	
	/**
	 * Used only in NO_REVEAL mode: a green dialog with three stars (the middle one larger), a
	 * title and two buttons. Both buttons close it and return to the previous screen; the share
	 * button first passes the stage to Share.share.
	 */
	private void showSolvedDialog() {
		Table solvedTable = new Table();
		solvedTable.setBackground(Assets.skin.getDrawable("dialog-green"));
		
		String puzzleTitle = crossword.getPuzzle().getTitle();

		Image star1 = new Image(Assets.skin.getDrawable("star-orange"));
		Image star2 = new Image(Assets.skin.getDrawable("star-orange"));
		Image star3 = new Image(Assets.skin.getDrawable("star-orange"));
		Table star = new Table();
		star.add(star1).size(64).pad(16);
		star.add(star2).size(96).pad(16);
		star.add(star3).size(64).pad(16);
		Label title = new Label("Congratulations!", Assets.skin.get("my-title", LabelStyle.class));
		title.setAlignment(Align.center);
		Label solvedText = new Label(puzzleTitle + " was solved.", Assets.skin.get("white", LabelStyle.class));
		solvedText.setWrap(true);
		Label goHome = new Label("Back go home", Assets.skin.get("white", LabelStyle.class));
		Label share = new Label("Share the result with friend", Assets.skin.get("white", LabelStyle.class));
		Button shareButton = new ImageButton(Assets.skin.get("share-orange", ImageButtonStyle.class));
		Button next = new ImageButton(Assets.skin.get("next-orange", ImageButtonStyle.class));
		
		Table labelTable = new Table();
		labelTable.add(goHome).width(500).pad(20);
		labelTable.add(next).size(70, 80).expandX().center().pad(20).row();
		labelTable.add(share).width(500).pad(20);
		labelTable.add(shareButton).size(70, 80).expandX().center().pad(20).row();
		
		solvedTable.add(star).height(100).expandX().fillX().row();
		solvedTable.add(title).expandX().fillX().row();
		solvedTable.add(solvedText).expandX().fillX().pad(20, 20, 0, 20).row();
		solvedTable.add(labelTable).expandX().fillX().row();
		
		next.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				solvedTable.remove();
				returnToPreviousScreen();
			}
		});
		shareButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Share.share(stage);
				solvedTable.remove();
				returnToPreviousScreen();
			}
		});
		
		final float width = stage.getWidth();
		// All bounds derive from stage width; a width of 480 gives a 4.8 margin and a 470.4 by 336
		// dialog.
		solvedTable.setBounds(width * 0.01f, width * 0.01f, width * 0.98f, width * 0.7f);
		
		Image winEffect = new Image(Assets.atlas.findRegion("win-effect"));
		winEffect.setFillParent(true);		
		stage.addActor(winEffect);
		stage.addActor(solvedTable); 
		
		board.scatterTiles();
		// Two seconds after scattering, the board is faded back to full alpha over 0.5 s and its
		// tiles are restored.
		solvedTable.addAction(Actions.delay(2.0f, Actions.run(new Runnable() {
			@Override
			public void run() {
				board.addAction(Actions.alpha(1, 0.5f));
				board.restorePositions();
			}
		})));
		
		winEffect.setColor(1, 1, 1, 0);
		winEffect.setTouchable(Touchable.disabled);
		// Unlike the win dialog, the effect fades in over one second and then fades out over two.
		winEffect.addAction(Actions.sequence(				
				Actions.color(Color.WHITE, 1.0f),
				Actions.fadeOut(2.0f)));
		
		solvedTable.setColor(1, 1, 1, 0);
		solvedTable.addAction(Actions.color(Color.WHITE, 2));
		
		// Progress is recorded only for a solve requested through the board; a solve by typing
		// records nothing here.
		if (!solved && revealPending) {
			revealPending = false;
			Assets.progress.markSolved(puzzleHandle);
		}	
	}

	/**
	 * Defaults to REVEAL_UNLIMITED, so a solve opens the win dialog rather than the solved dialog.
	 */
	public PlayScreen(Game game, Skin skin, FileHandle puzzle) {
		this(game, skin, puzzle, RevealMode.REVEAL_UNLIMITED);
	}

	public PlayScreen(Game game, Skin skin, final FileHandle puzzle, final RevealMode mode) {
		super(game);
		
		this.skin = skin;	
		
		puzzleHandle = puzzle;
		
		this.setBackgroundColor(Assets.skin.getColor("blue-dark"));
		
		puzzleFile = puzzleHandle.file();
		
		try {
			// Debug dump of the grid, with '*' for null cells, and of the clue lists. The across
			// and down number arrays must be at least as long as their clue arrays, and only
			// IOException is caught below.
			Gdx.app.log("play", "loading:" + puzzleHandle.path() + " size:" + puzzleHandle.file().length());
			Puzzle puz = PuzzleIO.read(new DataInputStream(puzzleHandle.read()));

			System.out.println("clue size:" + puz.getClues().length);
			Cell[][] cells = puz.getGrid();
			for (int r = 0; r < puz.getRowCount(); r++) {
				for (int c = 0; c < puz.getColumnCount(); c++) {
					if (cells[r][c] == null) {
						System.out.print("*");
					} else {
						System.out.print("" + cells[r][c].getSolutionLetter());
					}
				}
				System.out.println();
			}
			Integer[] across = puz.getAcrossNumbers();
			for (int i = 0; i < puz.getAcrossClues().length; i++) {
				System.out.println("Across("
						+ across[i] + "):" 
						+ puz.getAcrossClues()[i]);
			}
			for (int i = 0; i < puz.getDownClues().length; i++) {
				System.out.println("Down("
						+ puz.getDownNumbers()[i] + "):" 
						+ puz.getDownClues()[i]);
			}
			System.out.println(puz.toString());
			
			// A file that reads without error but has no rows or columns is still treated as
			// corrupt.
			if(puz.getRowCount() <= 0 || puz.getColumnCount() <= 0) {
				showCorruptPuzzle();
			} else {
			
				this.crossword = new Crossword(puz, 1L, PuzzleMode.NORMAL);
				// Highlight and auto-check come from Config once, when the screen is built.
				this.crossword.setHighlight(Config.getInstance().isHighlightEnabled());
				this.crossword.setAutoCheck(Config.getInstance().isAutoCheckEnabled());
				board = new CrosswordTable(this.crossword, skin, mode);
			
				keyboard = new KeyboardTable(skin, new KeyboardListener() {
	
					@Override
					public void onLetter(char ch) {
						if (ch == '*') {
							// '*' types nothing and only re-checks the solution
						} else {
							// When no word runs this way through the selected cell, the direction
							// flips before typing so the letter goes into the word that exists there.
							if(PlayScreen.this.crossword.getCurrentWordRun() == null) {
								PlayScreen.this.crossword.toggleDirection();
							}
							PlayScreen.this.crossword.typeLetter(ch);
							
							board.refresh();
						}
						
						// Cleared even for '*', so the next hide or pause writes the current fill.
						PlayScreen.this.saved = false;
						if (PlayScreen.this.crossword.getPuzzle().isSolved()) {
							// NO_REVEAL opens the solved dialog; every other mode opens the win
							// dialog.
							if(mode.equals(RevealMode.NO_REVEAL)) {
								showSolvedDialog();
							} else {
								showWinDialog();													
							}
							Gdx.app.log("play", "win");
							
							// solved
							try {
								if (PlayScreen.this.puzzleFile != null 
										&& PlayScreen.this.puzzleFile.exists() 
										&& PlayScreen.this.crossword != null) {
									Gdx.app.log("play", "save:" + PlayScreen.this.puzzleFile);
									PuzzleIO.save(PlayScreen.this.crossword.getPuzzle(), PlayScreen.this.puzzleFile);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}

							// Disabling touch stops further input while board and keyboard fade
							// over 2.5 s; the dialogs are separate stage actors and stay usable.
							board.setTouchable(Touchable.disabled);
							keyboard.setTouchable(Touchable.disabled);
							board.addAction(Actions.fadeOut(2.5f));
							keyboard.addAction(Actions.fadeOut(2.5f));
							PlayScreen.this.puzzleFile = puzzleHandle.file();
						}
					}
	
					@Override
					public void onAction(KeyboardAction action) {
						switch (action) {
						// LEFT and RIGHT flip direction first when no word runs through the
						// selected cell, just as typing does.
						case LEFT:
							if(PlayScreen.this.crossword.getCurrentWordRun() == null) {
								PlayScreen.this.crossword.toggleDirection();
							}
							PlayScreen.this.crossword.moveLeft();
							board.refresh();
							break;
						case RIGHT:
							if(PlayScreen.this.crossword.getCurrentWordRun() == null) {
								PlayScreen.this.crossword.toggleDirection();
							}
							PlayScreen.this.crossword.moveRight();
							board.refresh();							
							break;
						// UP switches the word direction. It switches back if no word runs through
						// the selected cell in the new direction, so the selection never lands on a
						// missing word.
						case UP:
							PlayScreen.this.crossword.toggleDirection();
							if(PlayScreen.this.crossword.getCurrentWordRun() == null) {
								PlayScreen.this.crossword.toggleDirection();
							}
							board.refresh();
							break;
						case BACK:
							// Erasing clears saved but skips the solved check that letters get.
							PlayScreen.this.crossword.eraseCell();
							PlayScreen.this.saved = false;
							board.refresh();							
							break;
						case MENU:
							board.showMenuImmediately();
							break;
						default:
							break;
						}
					}
	
				});
				board.setListener(new CrosswordListener() {
	
					@Override
					public void onWordUpdate(String word, ArrayList<Integer> updated) {
					}
	
					// Sets revealPending before replaying '*' through the keyboard listener, so
					// the solved check there sees it. A dialog opens only if the puzzle now
					// reports solved.
					@Override
					public void onSolve() {
						revealPending = true;
						keyboard.getListener().onLetter('*');
	
					}
	
					@Override
					public void onBack() {
						// Refreshes the star count from Assets.progress, which board actions may
						// have changed.
						coinsLabel.setText("" + Assets.progress.getStars());
					}
	
					@Override
					public void onHint() {
					}
	
				});
				
				// Layout: a 100-high bar with a back button and the star counter, the board taking
				// the remaining space, and the keyboard below it.
				Table gameTableWithKeyboard = new Table();
				Table navi = new Table();
				navi.setBackground(Assets.skin.getDrawable("pixel-blue-middle"));
				Button naviLeft = new ImageButton(Assets.skin.get("navi-left", ImageButtonStyle.class));
				navi.add(naviLeft).size(75, 80).left().pad(10);
				naviLeft.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						returnToPreviousScreen();
					}
				});
				
				Table naviStar = new Table();
				naviStar.setBackground(Assets.skin.getDrawable("CircleBackground"));
				navi.add(naviStar).size(180, 64).padLeft(70).left().expandX();
				naviStar.add(new ImageButton(Assets.skin.get("navi-star", ImageButtonStyle.class))).size(48).pad(5,5,5,5);
				
				// Only created on this path; showWinDialog and onBack write to it.
				coinsLabel = new Label("" + Assets.progress.getStars(), Assets.skin.get("orange", LabelStyle.class));
				naviStar.add(coinsLabel).expandX().fill().left().pad(5);
				gameTableWithKeyboard.add(navi).expandX().fillX().height(100).row();
				gameTableWithKeyboard.add(board).expand().fill().row();
				gameTableWithKeyboard.add(keyboard).expandX().fill();
				contentTable.add(gameTableWithKeyboard).expand().fill();
				
				// Read after setup, so reopening an already solved puzzle turns off saveProgress
				// and the dialogs' progress marking.
				solved = PlayScreen.this.crossword.getPuzzle().isSolved();
			}

		} catch (IOException e) {
			e.printStackTrace();
			// On a read failure crossword stays null, so hide and pause save nothing.
			showCorruptPuzzle();
		}

		// Added on both the corrupt and the normal path; filling the parent keeps it sized to the
		// stage.
		stage.addActor(contentTable);
		contentTable.setFillParent(true);
	}

	@Override
	public void hide() {
		super.hide();
		Gdx.app.log("play", "hide");
		if (!saved) {
			saveProgress();					
		}
	}

	@Override
	public void pause() {
		super.pause();
		Gdx.app.log("play", "pause");
		if (!saved) {
			saveProgress();					
		}
	}
	
	@Override
	public void resume() {
		super.resume();
	}
}
