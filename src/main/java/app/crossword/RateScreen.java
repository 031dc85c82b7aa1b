/*
 * Asks the user for a store rating through a dialog that slides up from below, under a header with
 * a back button. Rate opens the store review page and records the rating in Config. Later
 * postpones the request there instead. Both buttons, like back, return to the previous screen.
 */
package app.crossword;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.game.Assets;
import app.game.Config;
import app.game.Game;

public class RateScreen extends BaseScreen {
	public RateScreen(final Game game) {
		super(game);
		setBackgroundColor(Assets.uiSkin.getColor("blue-dark"));
		final Table tableMainContainer = new Table();
		tableMainContainer.setFillParent(true);
		stage.addActor(tableMainContainer);
		final Table header = new Table();
		header.setBackground(Assets.uiSkin.getDrawable("pixel-blue-middle"));
		tableMainContainer.add(header).expand().fillX().top().height(100).row();
		float navImageButtonHeight = 80;

		ImageButton back = new ImageButton(Assets.uiSkin.get("navi-left", ImageButton.ImageButtonStyle.class));
		header.add(back).size(75,navImageButtonHeight).expandX().left().pad(10);

		back.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				returnToPreviousScreen();
			}
		});
		final Table rateDialog = createRateDialog();
		// Added to the stage rather than to tableMainContainer, so its own position and move
		// action are not overridden by table layout.
		stage.addActor(rateDialog);
	}
	
	private Table createRateDialog(){
		Table t=new Table();
		Label.LabelStyle ls = Assets.uiSkin.get("white", Label.LabelStyle.class);
        TextButton.TextButtonStyle tts =Assets.uiSkin.get("blue", TextButton.TextButtonStyle.class);
        TextButton rateButton=new TextButton("Rate", tts);
        TextButton laterButton=new TextButton("Later", tts);
        Label labelHint=new Label("We like your ideas.If you like our game, please give us a rating and review in the store. Thank you very much! (The rate button will direct you to our store review page.)", ls);
        labelHint.setAlignment(Align.center);
        labelHint.setWrap(true);
        Image img = new Image(Assets.uiSkin.getDrawable("dialog-green"));
		// Added as a plain actor rather than a cell, so the image fills the whole dialog behind
		// the stars, text and buttons.
		img.setFillParent(true);
		t.addActor(img);
		
		Table starsTable=new Table();
        // Scale of each star, largest in the middle. With the origin at the bottom, each star
        // grows upward, and since every cell stays 80 units, scaling changes only the drawing, not
        // the row layout.
        float[] s={1, 1.45f, 2, 1.45f, 1};
        int starCount=s.length;
        Image[] starImages=new Image[starCount];
        for(int i=0;i<s.length;i++){
        	Image star = new Image(Assets.uiSkin.getDrawable("star-orange"));
        	star.setOrigin(Align.bottom);
        	star.setScale(s[i]);
        	starsTable.add(star).size(80).center().bottom().pad(5);
        	starImages[i]=star;
        }
		
        Table labelPanel = new Table();    
        labelPanel.add(rateButton).size(200, 100).pad(10);
        labelPanel.add(laterButton).size(200, 100).pad(10);
        
        t.add(starsTable).expandX().fillX().pad(50, 50, 10, 50).row();
        t.add(labelHint).expand().fill().pad(10, 50, 10, 50).row();
        t.add(labelPanel).expandX().fillX().pad(10, 10, 75, 10).row();
        
        rateButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Game.openStoreReview();
				Config.getInstance().setRated();
				returnToPreviousScreen();
			}
		});
        
        laterButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Config.getInstance().postponeRating();
				returnToPreviousScreen();
			}
		});
        
        float maxWidth=getStage().getWidth();
        float maxHeight=getStage().getHeight();
        // The dialog is a square 80% of the stage width, placed at 10% of the width so it is
        // centered. For a width of 720 it is 576 units at x 72, starting at y -460.8 and rising to
        // 30% of the stage height over one second with a fast-then-slow ease.
        float dialogSize=0.8f*maxWidth;
        t.setSize(dialogSize, dialogSize);
        float dialogX=0.1f*maxWidth;
        float startY=-maxWidth*0.64f;
        t.setPosition(dialogX, startY);
        
        t.addAction(Actions.moveTo(dialogX,maxHeight*0.3f,1,Interpolation.fastSlow));
        return t;
	}
}
