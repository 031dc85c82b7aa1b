/*
 * Gives each screen a stage drawn through a stretching viewport, a background clear color and
 * navigation helpers. The helpers ask the game to pop, replace or push a screen only while this
 * screen is the current one, so a late button press on a screen that is no longer current does
 * nothing. show() sends input to the stage, render() clears the screen and then updates and draws
 * the stage each frame, and dispose() frees the stage.
 */
package app.crossword;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import app.game.Game;

public class BaseScreen implements Screen {

    private Game game;
    protected Stage stage;
    protected Color backgroundColor;
    private ScalingViewport viewport;

    public BaseScreen(Game g){
        // Uses a virtual size of 768 by 1280 by default; Scaling.stretch fills the window and may
        // distort proportions on other aspect ratios.
        this(g, 768, 1280);
    }

    public BaseScreen(Game g, int targetWidth, int targetHeight){
        this.game = g;

        viewport = new ScalingViewport(Scaling.stretch, targetWidth, targetHeight);
        stage = new Stage(viewport);

        Gdx.app.log("screen", this.toString() + " created");

        // Uses its own copy of BLACK, so setBackgroundColor can change its components without
        // altering the shared constant.
        backgroundColor = new Color(Color.BLACK);
    }

    public Game getGame(){ return game; }
    public Stage getStage(){ return stage; }

    public void returnToPreviousScreen(){
        if(game.getScreen() == this)
            game.popScreen();
    }

    public void setGameScreen(Screen newScreen){
        if(game.getScreen() == this)
            game.replaceScreen(newScreen);
    }

    public void pushScreen(Screen newScreen){
        if(game.getScreen() == this)
            game.pushScreen(newScreen);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The true argument centres the camera on the virtual area after each resize.
        viewport.update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        stage.dispose();
        Gdx.app.log("screen", this.toString() + " disposed");
    }

    /**
     * Copies the components instead of keeping the passed Color, so later changes to the caller's
     * object do not change the background.
     */
    public void setBackgroundColor(Color c){
        this.backgroundColor.r = c.r;
        this.backgroundColor.g = c.g;
        this.backgroundColor.b = c.b;
        this.backgroundColor.a = c.a;
    }
}
