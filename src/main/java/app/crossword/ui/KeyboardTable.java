/*
 * On-screen QWERTY keyboard built as three rows of buttons, with each press passed to the single
 * KeyboardListener given to the constructor. Letter keys send their first character through
 * onLetter, and the menu and delete keys send MENU and BACK through onAction. Navigation buttons
 * are created with listeners for LEFT, RIGHT and UP.
 */
package app.crossword.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game.Assets;

public class KeyboardTable extends Table{
    public interface KeyboardListener {
        void onLetter(char letter);
        void onAction(KeyboardAction action);
    }

    /**
     * Non-letter presses reported through onAction; the delete key sends BACK.
     */
    public enum KeyboardAction {
        LEFT,
        RIGHT,
        UP,
        DOWN,
        BACK,
        MENU
    }

    /**
     * Key letters for each row, top to bottom; each character becomes one key.
     */
    private static String ROW_TOP = "QWERTYUIOP";
    private static String ROW_MIDDLE = "ASDFGHJKL";
    private static String ROW_BOTTOM = "ZXCVBNM";

    /**
     * One for each letter key, as a listener takes one touch at a time; it assumes the key it is
     * attached to is a TextButton.
     */
    public class KeyClickListener extends ClickListener{
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // getListenerActor is the button this listener was added to, so the cast needs a
            // TextButton, and charAt(0) reads its one-letter text. The listener is called without
            // a null check.
            TextButton b = (TextButton)event.getListenerActor();
            listener.onLetter(b.getText().charAt(0));
        }
    }

    private KeyboardListener listener;

    public KeyboardTable(Skin skin, KeyboardListener listener) {
        this.listener = listener;

        // The background is a child image that fills the whole table behind the padded rows.
        pad(5);
        Image background = new Image(Assets.uiSkin.getDrawable("pixel-blue-middle"));
        addActor(background);
        background.setFillParent(true);

        Table firstRow = new Table();
        TextButton.TextButtonStyle style = Assets.uiSkin.get("blue", TextButton.TextButtonStyle.class);
        // Each letter key is 68×78 with 4 of padding and its own KeyClickListener.
        for (int i = 0; i < ROW_TOP.length(); i++) {
            TextButton b = new TextButton(ROW_TOP.substring(i, i+1), style);
            b.addListener(new KeyClickListener());
            firstRow.add(b).size(68, 78).pad(4);
        }

        Table secondRow = new Table();
        for (int i = 0; i < ROW_MIDDLE.length(); i++) {
            TextButton b = new TextButton(ROW_MIDDLE.substring(i, i+1), style);
            b.addListener(new KeyClickListener());
            secondRow.add(b).size(68, 78).pad(4);
        }

        // These three buttons come from the passed skin; the other buttons come from
        // Assets.uiSkin.
        Button forward = new Button(skin.get("forward", Button.ButtonStyle.class));
        Button back = new Button(skin.get("back", Button.ButtonStyle.class));
        Button up = new Button(skin.get("navi-add", Button.ButtonStyle.class));

        Table thirdRow = new Table();
        Button menu = new ImageButton(Assets.uiSkin.get("keyboard-menu", ImageButton.ImageButtonStyle.class));
        // Menu sits at the left of the bottom row and delete at the right; both expand
        // horizontally around the letter keys.
        thirdRow.add(menu).left().size(78).expandX().pad(4);
        for (int i = 0; i < ROW_BOTTOM.length(); i++) {
            TextButton b = new TextButton(ROW_BOTTOM.substring(i, i+1), style);
            b.addListener(new KeyClickListener());
            thirdRow.add(b).size(68, 78).pad(4);
        }
        Button delete = new ImageButton(Assets.uiSkin.get("keyboard-delete", ImageButton.ImageButtonStyle.class));
        delete.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KeyboardTable.this.listener.onAction(KeyboardAction.BACK);
            }
        });
        back.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KeyboardTable.this.listener.onAction(KeyboardAction.LEFT);
            }
        });
        forward.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KeyboardTable.this.listener.onAction(KeyboardAction.RIGHT);
            }
        });

        up.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KeyboardTable.this.listener.onAction(KeyboardAction.UP);
            }
        });
        menu.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                KeyboardTable.this.listener.onAction(KeyboardAction.MENU);
            }
        });
        thirdRow.add(delete).right().size(78).expandX().pad(4);

        // Rows are centred within themselves while each fills the keyboard's width.
        firstRow.center();
        secondRow.center();
        thirdRow.center();

        add(firstRow).expandX().fillX().left().row();
        add(secondRow).expandX().fillX().left().row();
        add(thirdRow).expandX().fillX().left().row();
    }

    /**
     * Returns the listener set at construction.
     */
    public KeyboardListener getListener() {
        return listener;
    }
}
