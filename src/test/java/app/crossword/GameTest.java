/*
 * Base class for headless game tests. Before each test it wipes saves and preferences, mocks GL,
 * and spies on graphics to fix a 768 x 1280 screen and a 0.1 s frame. It then redirects standard
 * output, creates the game and runs one frame. Subclasses drive the game with the frame, tap and
 * typing helpers and look up actors on the current screen's stage by type and predicate. Lookups
 * walk the actor tree depth first and return the first match.
 */
package app.crossword;

import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.crossword.ui.KeyboardTable;
import app.crossword.ui.WordPuzzle;
import app.game.Assets;
import app.game.Game;
import app.stubs.DesktopAds;
import app.stubs.DesktopPlatform;
import app.stubs.DesktopPurchaseManager;

import org.junit.After;
import org.junit.Before;
import org.mockito.Mockito;
import org.mockito.stubbing.Answer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Runs the real game headless from its start: a mocked GL20 and a 768 x 1280 screen, with taps on
 * the current screen's stage. Saves and preferences start empty.
 */
public abstract class GameTest {
    private static final String PREFS = ".prefs-crossword-test/";

    protected Game game;

    protected DesktopPurchaseManager billing;

    /** What the stand-ins printed. */
    protected final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private PrintStream console;

    @Before
    public void start() {
        // Deleting both directories before each test keeps one test's saves and preferences from
        // leaking into the next.
        new FileHandle("saves").deleteDirectory();
        new FileHandle(System.getProperty("user.home") + "/" + PREFS).deleteDirectory();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        config.preferencesDirectory = PREFS;
        // The application runs an empty adapter and only supplies Gdx.app, files and preferences;
        // the real game is created below and rendered by frames.
        new HeadlessApplication(new ApplicationAdapter() { }, config);
        // The mocked GL must look successful. Generated or created handles are 1 instead of 0,
        // framebuffers report complete, and compile or link status queries write 1 into the result
        // buffer so shaders load. Every other call gets Mockito's defaults.
        Answer<Object> gl = call -> {
            String name = call.getMethod().getName();
            if ((name.startsWith("glGen") || name.startsWith("glCreate")) && call.getMethod().getReturnType() == int.class) {
                return 1;
            }
            if (name.equals("glCheckFramebufferStatus")) {
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            }
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) call.getArgument(1) == GL20.GL_COMPILE_STATUS || (int) call.getArgument(1) == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) call.getArgument(2)).put(0, 1);
            }
            return Mockito.RETURNS_DEFAULTS.answer(call);
        };
        Gdx.gl = Gdx.gl20 = mock(GL20.class, gl);
        // The spy keeps the headless graphics but fixes the screen size and frame time, so layout
        // and animations are the same on each run.
        Gdx.graphics = spy(Gdx.graphics);
        doReturn(768).when(Gdx.graphics).getWidth();
        doReturn(1280).when(Gdx.graphics).getHeight();
        doReturn(0.1f).when(Gdx.graphics).getDeltaTime();
        console = System.out;
        // Autoflush is on, so printed holds each line as soon as it is written.
        System.setOut(new PrintStream(printed, true));
        billing = new DesktopPurchaseManager();
        game = new Game(new DesktopAds(), new DesktopPlatform(), billing);
        game.create();
        frames(1);
    }

    @After
    public void stop() {
        // Restoring the console keeps standard output from staying captured after the test.
        System.setOut(console);
    }

    protected BaseScreen screen() {
        return (BaseScreen) game.getScreen();
    }

    /** Runs the game for n frames of a tenth of a second, with what was posted to it. */
    protected void frames(int n) {
        for (int i = 0; i < n; i++) {
            ((HeadlessApplication) Gdx.app).executeRunnables();
            game.render();
        }
    }

    /** Taps the actor as the player sees it, after a frame. */
    protected void tap(Actor actor) {
        frames(1);
        // Finds the centre of the actor in stage coordinates; for example, a 100 x 40 button gives
        // local (50, 20) before conversion.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Stage stage = actor.getStage();
        Actor hit = stage.hit(at.x, at.y, true);
        // The hit test fails the tap when another actor covers the centre, so a test cannot press
        // something the player could not reach.
        if (hit == null || !hit.isDescendantOf(actor)) {
            throw new AssertionError(actor + " is covered by " + hit + " at " + at);
        }
        // touchDown and touchUp take screen coordinates, with y running down, so the stage point
        // is converted back.
        stage.stageToScreenCoordinates(at);
        stage.touchDown((int) at.x, (int) at.y, 0, 0);
        stage.touchUp((int) at.x, (int) at.y, 0, 0);
        frames(1);
    }

    /**
     * Collects every actor of the type that passes the predicate, in depth-first order from the
     * stage root, parents before children.
     */
    protected <T extends Actor> List<T> all(Class<T> type, Predicate<T> which) {
        List<T> found = new ArrayList<>();
        collect(screen().getStage().getRoot(), type, which, found);
        return found;
    }

    private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> which, List<T> found) {
        if (type.isInstance(actor) && which.test(type.cast(actor))) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (int i = 0; i < ((Group) actor).getChildren().size; i++) {
                collect(((Group) actor).getChild(i), type, which, found);
            }
        }
    }

    protected <T extends Actor> T find(Class<T> type, Predicate<T> which) {
        List<T> found = all(type, which);
        // An empty result fails the test with the screen in the message rather than returning
        // null; with several matches the first in tree order wins.
        if (found.isEmpty()) {
            throw new AssertionError("no such " + type.getSimpleName() + " on " + screen());
        }
        return found.get(0);
    }

    protected TextButton button(String text) {
        return find(TextButton.class, b -> b.getText().toString().equals(text));
    }

    protected Label label(String text) {
        // Unlike button, labels match when they contain the text, so part of a line is enough.
        return find(Label.class, l -> l.getText().toString().contains(text));
    }

    protected boolean shows(String text) {
        return !all(Label.class, l -> l.getText().toString().contains(text)).isEmpty();
    }

    protected ImageButton imageButton(String style) {
        // Styles are compared by identity with the skin's named style, so only buttons built with
        // that exact style match.
        ImageButton.ImageButtonStyle wanted = Assets.uiSkin.get(style, ImageButton.ImageButtonStyle.class);
        return find(ImageButton.class, b -> b.getStyle() == wanted);
    }

    /** A letter tile that is dealt and not yet placed. */
    protected TextButton tile(char letter) {
        WordPuzzle tiles = find(WordPuzzle.class, w -> true);
        // Requiring enabled and unchecked excludes tiles already placed, so a repeated letter
        // finds the next free tile.
        return find(TextButton.class, b -> b.isDescendantOf(tiles) && b.getText().toString().equals("" + letter)
                && b.getTouchable() == Touchable.enabled && !b.isChecked());
    }

    protected TextButton cell(int row, int column) {
        // Cells are found by name; for example, cell(2, 3) matches the button named 2_3.
        return find(TextButton.class, b -> (row + "_" + column).equals(b.getName()));
    }

    protected void spell(String word) {
        // Each letter taps a free tile and then waits five frames, half a second at the fixed 0.1
        // s frame time.
        for (char c : word.toCharArray()) {
            tap(tile(c));
            // The tile flies to its slot.
            frames(5);
        }
    }

    /** Types on the play screen's keyboard. */
    protected void type(String letters) {
        KeyboardTable keyboard = find(KeyboardTable.class, k -> true);
        for (char c : letters.toCharArray()) {
            // Keys are matched by their exact one-letter text inside the keyboard, and each goes
            // through tap with its hit check.
            tap(find(TextButton.class, b -> b.isDescendantOf(keyboard) && b.getText().toString().equals("" + c)));
        }
    }

    /** The image of one of the atlas's regions. */
    protected Image region(String name) {
        // The atlas region is compared by identity, so only images drawing that exact region
        // match.
        return find(Image.class, i -> i.getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) i.getDrawable()).getRegion() == Assets.atlas.findRegion(name));
    }
}
