/*
 * Builds a word-puzzle panel: a row of answer slots above two rows of seven letter buttons, with
 * menu and delete buttons on either side of the second row. setPuzzle loads a word: it puts
 * pre-filled letters into the slots as orange, untouchable buttons and deals the missing letters
 * plus random fillers onto the keyboard. Tapping a keyboard button toggles it between the next
 * empty slot and its home cell, and the parallel lists letters and letterButtons record what
 * occupies each word position. Once every slot is filled the word is compared and a win or wrong
 * animation plays, with results and navigation keys reported through WordListener.
 */
package app.crossword.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Collections;

import app.game.Assets;
import app.game.Callbacks;

public class WordPuzzle extends Table {

	private static String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * One entry per word position: the button now occupying that slot, or null while the slot is
	 * empty; kept index-aligned with letters.
	 */
	private ArrayList<TextButton> letterButtons;
	private String word; // correct word

	/**
	 * One entry per word position holding the placed character, or '?' for an empty slot, which
	 * findEmptySlot and isWordCorrect rely on.
	 */
	private ArrayList<Character> letters; // current word
	private final int topCount = 10, leftCount = 7, rightCount = 7,
			bottomCount = 14;
	private Image[] topImages = new Image[topCount];
	private Image[] bottomImages = new Image[bottomCount];
	private Table topTable = new Table(); // short
	private Table bottomTable = new Table(); // long
	private Table controlTable = new Table();
	private Table letterTable = new Table();
	ButtonPool pool;
	/**
	 * Maps each word position to its column in the active grid, offset so the word sits centred
	 * among the grid's slots.
	 */
	private ArrayList<Integer> letterIndices = new ArrayList<Integer>(); // slot positions for the word
	final float cellWidth = 68, cellHeight = 78, cellPad = 4;
	TextButton.TextButtonStyle buttonStyle;
	private WordListener listener;
	Color darkColor, orangeColor, redColor, greenColor, dimColor;

	public enum KeyCommand {
		LEFT, RIGHT, UP, DOWN, BACK, MENU
	};

	public WordPuzzle(Skin skin, WordListener listener) {
		super();
		this.listener = listener;
		pad(5);

		Widget bg = new Image(Assets.uiSkin.getDrawable("pixel-blue-middle"));
		addActor(bg);
		bg.setFillParent(true);

		Table t = topTable;
		buttonStyle = Assets.uiSkin.get("white", TextButton.TextButtonStyle.class);
		darkColor = Assets.uiSkin.getColor("blue-dark");
		orangeColor = Assets.uiSkin.getColor("orange-main");
		redColor = Assets.uiSkin.getColor("red");
		greenColor = Assets.uiSkin.getColor("green");
		dimColor = new Color(1, 1, 1, 0.3f);
		// Row one of each grid holds the letter cells and row two the underline images, so cells
		// 0..count-1 are the slots and the underlines follow them.
		for (int i = 0; i < topCount; i++) {
			t.add().size(cellWidth, cellHeight).pad(cellPad, cellPad, 0, cellPad);
		}
		t.row();
		for (int i = 0; i < topCount; i++) {
			Image f = new Image(Assets.uiSkin.getDrawable("white"));
			t.add(f).size(cellWidth, 5).pad(0, cellPad, cellPad, cellPad);
			topImages[i] = f;
		}

		t = bottomTable;
		for (int i = 0; i < bottomCount; i++) {
			t.add().size(cellWidth, cellHeight).pad(cellPad, cellPad, 0, cellPad);
		}
		t.row();
		for (int i = 0; i < bottomCount; i++) {
			Image f = new Image(Assets.uiSkin.getDrawable("white"));
			t.add(f).size(cellWidth, 5).pad(0, cellPad, cellPad, cellPad);
			bottomImages[i] = f;
		}

		t = letterTable;
		for (int i = 0; i < 7; i++) {
			t.add().size(cellWidth, cellHeight).pad(cellPad);
		}
		final Button forward = new Button(skin.get("forward", Button.ButtonStyle.class));
		final Button back = new Button(skin.get("back", Button.ButtonStyle.class));
		final Button up = new Button(skin.get("navi-add", Button.ButtonStyle.class));

		// Cell 0 of this table is the menu button, cells 1..7 take letter buttons and cell 8 the
		// delete button; setPuzzle indexes cells by that layout.
		t = controlTable;
		final ImageButton menu = new ImageButton(Assets.uiSkin.get("keyboard-menu", ImageButton.ImageButtonStyle.class));
		t.add(menu).left().size(cellHeight).expandX().pad(cellPad);
		for (int i = 0; i < 7; i++) {
			t.add().size(cellWidth, cellHeight).pad(cellPad);
		}
		final ImageButton del = new ImageButton(Assets.uiSkin.get("keyboard-delete", ImageButton.ImageButtonStyle.class));
		del.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				// Scans from the last word position back, so the most recently filled slot near
				// the end empties first; orange buttons are pre-filled letters and are skipped.
				for (int i = letterButtons.size() - 1; i >= 0; i--) {
					TextButton btn = letterButtons.get(i);
					if (btn != null && !btn.getColor().equals(orangeColor)) {

						Cell cell = (Cell) btn.getUserObject();
						if (cell != null) {
							// The button stays a child of its home table and only slides, so its
							// home cell's coordinates are already in the right space.
							btn.addAction(Actions.moveTo(cell.getActorX(),
									cell.getActorY(), 0.5f));
							letters.set(i, '?');
							letterButtons.set(i, null);
							// Unchecked again, so that the next tap places the letter anew.
							btn.setChecked(false);
							break;
						}
					}
				}
			}
		});
		back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				WordPuzzle.this.listener.onKeyCommand(KeyCommand.LEFT);
			}
		});
		forward.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				WordPuzzle.this.listener.onKeyCommand(KeyCommand.RIGHT);
			}
		});
		up.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				WordPuzzle.this.listener.onKeyCommand(KeyCommand.UP);
			}
		});
		menu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				WordPuzzle.this.listener.onKeyCommand(KeyCommand.MENU);
			}
		});
		t.add(del).right().size(cellHeight).expandX().pad(cellPad);
		topTable.center();
		letterTable.center();
		controlTable.center();

		add(topTable).expandX().fillX().left().row();

		// the long grid is laid over the short one once its layout is known
		addAction(Actions.delay(1, Actions.run(new Runnable() {
			@Override
			public void run() {
				// Runs after a one-second delay so topTable has been laid out; copying its bounds
				// and scaling about the centre keeps the long grid centred over the short one.
				bottomTable.setBounds(topTable.getX(), topTable.getY(),
						topTable.getWidth(), topTable.getHeight());
				bottomTable.center();
				// Group scaling only affects drawing when transform is enabled, so setScale below
				// would otherwise have no visible effect.
				bottomTable.setTransform(true);
				bottomTable.setOrigin(Align.center);
				// Scaled by 10/14, so the 14-slot grid, laid over the 10-slot grid's bounds, takes the
				// same width; cell size and padding are identical in both tables.
				bottomTable.setScale((float) topCount / bottomCount);
				addActor(bottomTable);
			}
		})));

		add(letterTable).expandX().fillX().left().row();
		add(controlTable).expandX().fillX().left().row();

		showGrid(false);

		resetState();
	}

	/**
	 * Shows one grid and its underlines and hides the other; setPuzzle then hides the underlines
	 * outside the word's own slots.
	 */
	private void showGrid(boolean large) {
		if (large) {
			bottomTable.setVisible(true);
			topTable.setVisible(false);

			for (Image f : bottomImages) {
				f.setVisible(true);
			}
			for (Image f : topImages) {
				f.setVisible(false);
			}
		} else {
			bottomTable.setVisible(false);
			topTable.setVisible(true);

			for (Image f : bottomImages) {
				f.setVisible(false);
			}
			for (Image f : topImages) {
				f.setVisible(true);
			}
		}
	}

	/**
	 * Returns the lowest word position still holding '?', or -1 when the word is full, which is
	 * what triggers the word check.
	 */
	private int findEmptySlot() {
		for (int i = 0; i < letters.size(); i++) {
			if (letters.get(i) == '?') {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Pooled buttons may come back untouchable from an earlier pre-filled use, so touch is
	 * switched on again here.
	 */
	private TextButton createLetterButton(Character c) {
		String s = "" + c;
		TextButton btn = pool.obtain();
		btn.setText(s);
		btn.setTouchable(Touchable.enabled);
		return btn;
	}

	/**
	 * Letters turn green one after another, 0.2 s apart; with a 5-letter word the last starts at
	 * 0.8 s and onSolved and the reward bubble fire at (5+2)*0.2 = 1.4 s.
	 */
	private void playWinAnimation() {
		for (int i = 0; i < letterButtons.size(); i++) {
			letterButtons.get(i).addAction(
					Actions.delay(i * 0.2f, Actions.color(greenColor, 0.2f)));
		}
		float time = (letterButtons.size() + 2) * 0.2f;
		addAction(Actions.delay((letterButtons.size() + 2) * 0.2f, Actions.run(new Runnable() {
			@Override
			public void run() {
				if(listener!=null) listener.onSolved();
			}
		})));

		Table bubble = Bubble.createCoinDisplay("+" + Callbacks.getReward());
		bubble.setTransform(true);
		bubble.setScale(2.25f);
		
		Actor coin = bubble.findActor("coin");
		if (coin != null)
			coin.setColor(Color.GREEN);
		
		bubble.setBounds(getStage().getWidth() / 2 - 50,
				getStage().getHeight() * 0.2f, 200, 200);
		bubble.setVisible(false);
		
		Assets.sounds.playReward();

		// The bubble appears, calls onCompleted, rises 200 units over 2 s, then rises 50 more
		// while fading for 0.5 s, and removes itself from the stage.
		bubble.addAction(Actions.delay(time, Actions.sequence(
				Actions.visible(true), Actions.run(new Runnable() {
					@Override
					public void run() {
						if(listener!=null) listener.onCompleted();
					}
				}), Actions.moveBy(0, 200, 2),
				Actions.parallel(Actions.moveBy(0, 50, 0.5f),
						Actions.fadeOut(0.5f)), Actions.removeActor())));
		getStage().addActor(bubble);
	}

	/**
	 * Button i turns red at i*0.2 s, then waits (n+1-i)*0.2 s, so all n buttons start back to
	 * colour c together at (n+2)*0.2 s, matching the win timing.
	 */
	private void playWrongAnimation() {
		for (int i = 0; i < letterButtons.size(); i++) {
			TextButton b = letterButtons.get(i);
			Color c = b.getColor();
			b.addAction(Actions.sequence(Actions.delay(i * 0.2f),
					Actions.color(redColor, 0.2f),
					Actions.delay((letterButtons.size() + 1 - i) * 0.2f),
					Actions.color(c)));
		}
	}

	/**
	 * Runs once from the constructor after buttonStyle is set, since ButtonPool.newObject uses
	 * that style.
	 */
	private void resetState() {
		letterButtons = new ArrayList<TextButton>();
		word = "";
		letters = new ArrayList<Character>();
		pool = new ButtonPool(26);
	}

	/**
	 * Assumes letters has the word's length, which setPuzzle ensures by adding one entry per
	 * character.
	 */
	private boolean isWordCorrect() {
		for (int i = 0; i < letters.size(); i++) {
			if (letters.get(i) != word.charAt(i))
				return false;
		}
		return true;
	}

	public void setPuzzle(String word, ArrayList<Integer> availableLetters) {

		Gdx.app.error("fill", word + availableLetters.toString());

		// Returns the buttons in the word slots to the pool before the lists are cleared below.
		if (this.word != null && this.letterButtons != null) {

			for (int i = 0; i < this.letterButtons.size(); i++) {
				if(this.letterButtons.get(i)!=null) this.pool.free(this.letterButtons.get(i));
			}
		}
		
		// Words longer than 10 letters use the 14-slot grid.
		boolean large = word.length() > topCount;
		showGrid(large);
		
		this.word = word;
		letters.clear();
		letterButtons.clear();
		int count = slotCount(large);

		// Only the first count cells are cleared, which are the letter row; the underline row
		// after them keeps its images.
		for (int i = 0; i < count; i++) {
			Cell cell = tableFor(large).getCells().get(i);
			Actor a = cell.getActor();
			if (a != null) {
				a.remove();
			}
		}
		for (Cell cell : letterTable.getCells()) {
			Actor a = cell.getActor();
			if (a != null) {
				a.remove();
			}
		}
		for (int i = 0; i < 7; i++) {
			Actor a = controlTable.getCells().get(i + 1).getActor();
			if (a != null) {
				a.remove();
			}
		}

		for (int i = 0; i < word.length(); i++) {
			TextButton b = createLetterButton(word.charAt(i));
			Gdx.app.error("fill", word.charAt(i) + ":" + b.getText());

			// The orange colour marks a pre-filled letter, and the delete button and dimUnmatched
			// test for it to tell such letters from placed ones.
			if (availableLetters.contains(i)) {
				b.setColor(orangeColor);
				letters.add(word.charAt(i)); // pre-filled, not empty
				letterButtons.add(b);
			} else {
				b.setColor(darkColor);
				letters.add('?'); // empty slot
				letterButtons.add(null);
			}
		}

		// set solution pre-filled spaces
		letterIndices.clear();
		// Centres the word: with 10 slots and a 6-letter word, startIndex is (10-6)/2 = 2, so
		// positions 0..5 use columns 2..7.
		int startIndex = (count - word.length()) / 2;
		for (int i = 0; i < word.length(); i++) {
			if (availableLetters.contains(i)) {

				Cell cell = tableFor(large).getCells().get(startIndex + i);
				TextButton btn = letterButtons.get(i);
				btn.setTouchable(Touchable.disabled);
				btn.setBounds(0, 0, cellWidth, cellHeight);
				cell.setActor(btn);
			}
			letterIndices.add(startIndex + i);
		}

		for (int i = 0; i < count; i++) {
			if (letterIndices.contains(i)) {
				imagesFor(large)[i].setVisible(true);
			} else {
				imagesFor(large)[i].setVisible(false);
			}
		}

		// The keyboard gets every missing letter plus random fillers up to 14; for example, 4
		// missing letters get 10 random ones, and a negative count adds none.
		ArrayList<Character> remainingLetters = new ArrayList<Character>();
		for (int i = 0; i < word.length(); i++) {
			if (!availableLetters.contains(i)) {
				remainingLetters.add(word.charAt(i));
			}
		}

		// pad with random letters up to 14
		int randomNeeded = 14 - remainingLetters.size();
		for (int i = 0; i < randomNeeded; i++) {
			remainingLetters.add(ALPHABET.charAt(MathUtils.random(0, 25)));
		}

		Collections.shuffle(remainingLetters);

		// The first seven shuffled letters go to letterTable and the next seven to controlTable
		// cells 1..7; each button stores its home cell as user object so it can slide back there.
		for (int i = 0; i < 7; i++) {
			TextButton b = createLetterButton(remainingLetters.get(i));
			b.setDisabled(false);
			b.setColor(darkColor);
			b.setBounds(0, 0, cellWidth, cellHeight);
			letterTable.getCells().get(i).setActor(b);
			b.setChecked(false);
			b.setUserObject(letterTable.getCells().get(i));
		}
		for (int i = 0; i < 7; i++) {
			TextButton b = createLetterButton(remainingLetters.get(i + 7));
			b.setDisabled(false);
			b.setColor(darkColor);
			b.setBounds(0, 0, cellWidth, cellHeight);
			controlTable.getCells().get(i + 1).setActor(b);
			b.setChecked(false);
			b.setUserObject(controlTable.getCells().get(i + 1));
		}

	}


	/**
	 * Collects every letter button in both keyboard rows, including ones now sitting in a slot,
	 * since they remain children of their home tables.
	 */
	public void dimUnmatched(boolean disable) {
		ArrayList<TextButton> l = new ArrayList<TextButton>();
		for (int i = 0; i < letterTable.getChildren().size; i++) {
			Actor a = letterTable.getChild(i);
			if (a != null && a instanceof TextButton) {
				l.add((TextButton) a);
			}
		}
		for (int i = 0; i < controlTable.getChildren().size; i++) {
			Actor a = controlTable.getChild(i);
			if (a != null && a instanceof TextButton) {
				l.add((TextButton) a);
			}
		}

		// Each letter of the word uses up one matching button, so repeated letters keep as many
		// buttons undimmed as the word has copies. Pre-filled letters have no button among these
		// and use up none. Whatever buttons are left get dimmed.
		for (int i = 0; i < word.length(); i++) {
			if (letterButtons.get(i) != null && letterButtons.get(i).getColor().equals(orangeColor)) {
				continue;
			}

			char c = word.charAt(i);

			int pos = -1;
			for (int j = 0; j < l.size(); j++) {
				if (l.get(j).getText().charAt(0) == c) {
					pos = j;
					break;
				}
			}
			if (pos != -1) {
				l.remove(pos);
			}
		}
		for (TextButton btn : l) {
			btn.setColor(dimColor);
			if (disable) {
				btn.setTouchable(Touchable.disabled);
			}
		}
	}

	public interface WordListener {
		public void onSolved();
		
		public void onLetterTyped(char letter);
		public void onKeyCommand(KeyCommand command);
		public void onCompleted();
	}


	/**
	 * New buttons get one LetterDragListener when created, and reused ones keep it, so each pooled
	 * button has exactly one.
	 */
	public class ButtonPool extends Pool<TextButton> {

		public ButtonPool(int initialCapacity) {
			super(initialCapacity);
		}

		@Override
		protected TextButton newObject() {
			final TextButton btn = new TextButton("A", buttonStyle);
			btn.addListener(new LetterDragListener());
			return btn;
		}

	}

	private int slotCount(boolean large) {
		return large ? bottomCount : topCount;
	}

	private Image[] imagesFor(boolean large) {
		return large ? bottomImages : topImages;
	}

	private Table tableFor(boolean large) {
		return large ? bottomTable : topTable;
	}

	/**
	 * Reports the first character of the tapped button's text to the listener as a typed letter.
	 */
	public class LetterClickListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			TextButton b = (TextButton) event.getListenerActor();
			listener.onLetterTyped(b.getText().charAt(0));
		}
	}

	public class LetterDragListener extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {

			TextButton b = (TextButton) event.getListenerActor();

			Vector2 v;
			// The button's own click handling has already toggled its checked state when this
			// runs, so unchecked means the tap took it out of the word and checked means it should
			// go in.
			if (!b.isChecked()) {
				// move the letter back to its home cell

				Cell cell = (Cell) b.getUserObject();
				v = new Vector2(b.getX(), b.getY());

				b.addAction(Actions.moveTo(cell.getActorX(), cell.getActorY(), 0.5f));

				// Clears whichever slot holds this button, marking it '?' again so findEmptySlot
				// can reuse it.
				for (int i = 0; i < letterButtons.size(); i++) {
					if (letterButtons.get(i) == b) {
						letters.set(i, '?');
						letterButtons.set(i, null);
					}
				}

			} else {

				int nextLetterIndex = findEmptySlot();
				if (nextLetterIndex != -1) {

					int index = letterIndices.get(nextLetterIndex);
					if (index == -1) {
						Gdx.app.error("bug", "nextLetterIndex=" + nextLetterIndex
								+ "," + letterIndices.toString());
					}
					// The slot cell's position is local to the grid, which may be scaled, so it
					// goes through stage coordinates into the button's home table's space before
					// the move.
					Cell wordCell = activeTable().getCells().get(index);

					v = new Vector2(wordCell.getActorX(), wordCell.getActorY());
					activeTable().localToStageCoordinates(v);
					b.getParent().stageToLocalCoordinates(v);

					b.addAction(Actions.moveTo(v.x, v.y, 0.5f));
					letters.set(nextLetterIndex, b.getText().charAt(0)); // letter placed
					letterButtons.set(nextLetterIndex, b);
				} else {
					// No slot is free: the letter stays home, unchecked, and the word is not
					// checked again.
					b.setChecked(false);
					return;
				}

			}

			// Once the tap leaves no slot empty, the placed letters are compared with the word.
			if (findEmptySlot() == -1) {
				if (isWordCorrect()) {
					Gdx.app.error("key", "correct!");
					playWinAnimation();
				} else {
					playWrongAnimation();
					Gdx.app.error("key", "wrong!" + letters.toString() + ":"
							+ word);
				}
			}
		}
	}

	/**
	 * Relies on showGrid having made exactly one of the two grids visible.
	 */
	private Table activeTable() {
		return (bottomTable.isVisible()) ? bottomTable : topTable;
	}

	public WordListener getListener(){
		return listener;
	}
	
	/**
	 * Runs the same letter matching with disable false, so leftover buttons are dimmed but none is
	 * made untouchable.
	 */
	public void clearDimming() {
		dimUnmatched(false);
	}
}
