/*
 * Builds a hint panel with two columns: reveal actions on the left, each paired with its signed
 * star cost, and sharing actions on the right. Reveal clicks first check the RevealMode given to
 * the constructor, then check and spend stars through Assets.stars, play a floating-coin animation
 * and notify the HintDialogListener. A shortage opens a dialog offering a purchase or a rewarded
 * ad. Ad results arrive in a callback and are moved onto the render thread before they touch the
 * scene. The help, notice and ad dialogs are added to getStage(), so the panel must be on a stage
 * when they open; dismiss slides the panel down and removes it.
 */
package app.crossword.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.crossword.BaseScreen;
import app.crossword.PurchaseScreen;
import app.game.AdManager;
import app.game.Assets;
import app.game.Callbacks;
import app.game.Game;
import app.game.Share;

public class Bubble extends Table {


    /**
     * Receives hint, reveal, solve, result and back events; it may be null, and every use checks
     * it first.
     */
    private HintDialogListener listener;

    /**
     * Kept as a field so the ad reward animation can rise from this button.
     */
    private TextButton watchAdButton;

    private String friendName = "";

    /**
     * Appended to the confirmation text and sent when the user confirms asking a friend; it is
     * empty until setHelpMessage is called.
     */
    private String helpMessage = "";

    /**
     * Kept as a field so disableRelevantButton can grey it out after construction.
     */
    private TextButton relevantButton;


    /**
     * Places a star icon next to a centered label; the label is named "coin" so it can later be
     * found by name.
     */
    public static Table createCoinDisplay(String text) {
        Table coinDisplay = new Table();
        coinDisplay.add(new Image(Assets.iconSkin.getDrawable("baseline_star_gold_48dp")))
                .size(40)
                .padRight(5);

        Label label = new Label(text, Assets.skin.get("white-small", Label.LabelStyle.class));
        label.setAlignment(Align.center);
        label.setName("coin");
        coinDisplay.add(label).expandY().center();
        return coinDisplay;
    }


    /**
     * Spawns a signed coin display at the actor's position that rises 100 units over one second,
     * then rises 50 more while fading for half a second, and is then removed. A paid amount shows
     * as positive and an unpaid one as negative, so a cost of 30 with paid false reads -30.
     */
    public static void showFloatingCoins(Actor parent, int coinAmount,boolean paid, Runnable onComplete) {

        Table coins = createSignedCoinDisplay(paid ? coinAmount : -coinAmount);
        // The coins join the actor's own parent because getX and getY are in that parent's
        // coordinates. If the actor has no parent, the coins stay detached, the stage never acts
        // on them, and onComplete does not run.
        if(parent.getParent() != null) {
            parent.getParent().addActor(coins);
            coins.setPosition(parent.getX(), parent.getY());
        }
        // Actions.run inside the parallel step fires onComplete as the fade begins, not after the
        // coins are removed.
        coins.addAction(Actions.sequence(
                Actions.moveBy(0, 100f, 1f),
                Actions.parallel(
                        Actions.moveBy(0, 50f, 0.5f),
                        Actions.run(onComplete),
                        Actions.fadeOut(0.5f)),
                Actions.removeActor()
        ));

    }

    public Bubble(final RevealMode revealMode) {


        // One white region drawable is shared by the horizontal and vertical divider images.
        TextureRegionDrawable d = new TextureRegionDrawable(Assets.flatSkin.getRegion("white"));
        setName("table_menu");
        setBackground(Assets.skin.getDrawable("dialog-green"));


        TextButton.TextButtonStyle blue =  Assets.skin.get("blue", TextButton.TextButtonStyle.class);

        Label.LabelStyle whiteStyle = Assets.skin.get("white", Label.LabelStyle.class);

        Label revealLabel = new Label("Reveal", whiteStyle);
        TextButton wordButton = new TextButton("Word", blue);
        relevantButton = new TextButton("Relevant", blue);
        TextButton puzzleButton = new TextButton("Puzzle", blue);

        Label shareLabel = new Label("Share", whiteStyle);
        TextButton imageButton = new TextButton("Image", blue);
        TextButton helpButton = new TextButton("Help", blue);
        TextButton likeButton = new TextButton("Like", blue);
        watchAdButton = new TextButton("WatchAD", blue);
        ImageButton clear = new ImageButton(Assets.skin.get("clear", ImageButton.ImageButtonStyle.class));

        imageButton.getLabel().setFontScale(0.75f);
        puzzleButton.getLabel().setFontScale(0.75f);
        relevantButton.getLabel().setFontScale(0.75f);
        wordButton.getLabel().setFontScale(0.75f);
        helpButton.getLabel().setFontScale(0.75f);
        likeButton.getLabel().setFontScale(0.75f);
        watchAdButton.getLabel().setFontScale(0.75f);

        Table leftTable = new Table();

        Table rightTable = new Table();
        // Each column opens with a caption spanning both cells and a divider 0.5 high, so every
        // later row is a cost cell followed by a button cell.
        leftTable.add(revealLabel).colspan(2).size(120,28).left().pad(4,20,0,10).row();
        leftTable.add(new Image(d)).colspan(2).height(0.5f).expandX().fillX().left().pad(2,10,2,2).row();


        // Costs are negated so createSignedCoinDisplay shows them with a minus sign.
        leftTable.add(createSignedCoinDisplay(-Callbacks.letterCost())).right();
        leftTable.add(relevantButton).size(150,50).pad(8,0,8,8).row();
        leftTable.add(createSignedCoinDisplay(-Callbacks.wordCost())).right();
        leftTable.add(wordButton).size(150,50).pad(8,0,8,8).row();
        leftTable.add( createSignedCoinDisplay(-Callbacks.puzzleCost())).right();
        leftTable.add(puzzleButton).size(150,50).pad(8,0,8,8).row();


        rightTable.add(shareLabel).colspan(2).size(120,28).left().pad(4,20,0,10).row();
        rightTable.add(new Image(d)).colspan(2).height(0.5f).expandX().fillX().left().pad(2,2,2,10).row();

        // Empty 24x28 cells stand in the cost column for buttons that cost nothing, keeping those
        // buttons aligned with the ad button below.
        rightTable.add().size(24,28);
        rightTable.add(helpButton).size(150,50).pad(8,0,8,8).row();
        rightTable.add().size(24,28);

        rightTable.add(imageButton).size(150,50).pad(8,0,8,8).row();
        // The ad reward is positive, so it is shown with a plus sign.
        rightTable.add(createSignedCoinDisplay(Callbacks.adReward())).right();
        rightTable.add(watchAdButton).size(150,50).pad(8,0,8,8).row();



        Image vLine = new Image(d);



        // Both columns expand equally on either side of a vertical divider 0.5 wide.
        add(leftTable).expand().fill();
        add(vLine).width(0.5f).expandY().fill().pad(2,2,20,2);
        add(rightTable).expand().fill();

        imageButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(listener == null) return;
                listener.onShowResult();
            }
        } );

        wordButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A puzzle from a friend blocks all three reveal buttons and shows a notice
                // instead; no stars are checked or spent.
                if(revealMode == RevealMode.NO_REVEAL){
                    showFriendPuzzleNotice();
                    return;
                }

                // Stars are spent before the effect and the listener run, so a hint is delivered
                // only after the payment.
                if (Assets.stars.canAfford(Callbacks.HintType.REVEAL_WORD)) {
                    Assets.stars.spend(Callbacks.HintType.REVEAL_WORD );

                    playRevealEffect(wordButton, Callbacks.wordCost(), false);

                    if(listener != null)listener.onReveal();
                } else {
                    showStarsShortage();
                }
            }
        } );

        relevantButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(revealMode == RevealMode.NO_REVEAL){
                    showFriendPuzzleNotice();
                    return;
                }
                if (Assets.stars.canAfford(Callbacks.HintType.REVEAL_LETTER)) {
                    Assets.stars.spend(Callbacks.HintType.REVEAL_LETTER);
                        playRevealEffect(relevantButton, Callbacks.letterCost(), false);
                        if(listener != null)listener.onHint();
                } else {
                    showStarsShortage();
                }


            }
        }  );

        puzzleButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if(revealMode == RevealMode.NO_REVEAL){
                    showFriendPuzzleNotice();
                    return;
                }
                if (Assets.stars.canAfford(Callbacks.HintType.REVEAL_ALL)) {
                    Assets.stars.spend(Callbacks.HintType.REVEAL_ALL);
                        playRevealEffect(puzzleButton, Callbacks.puzzleCost(), false);
                        if(listener != null)listener.onSolve();
                        // Solving the whole puzzle also slides the panel away after the listener
                        // is notified.
                        dismiss();
                } else {
                    showStarsShortage();
                }
            }
        }  );


        clear.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dismiss();
            }
        } );


        helpButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                askFriendForHelp();

            }
        } );



        watchAdButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                watchAdForStars();
            }
        } );


        Table clearTable = new Table();
        // The close button sits in a separate fill-parent table added as a child actor, so it
        // overlays the top-right corner without taking a cell in the column layout.
        clearTable.add(clear).size(52).expand().top().right().pad(12);
        clearTable.setFillParent(true);

        addActor(clearTable);


    }

    /**
     * Shows the help message for confirmation; it is sent only if the user confirms.
     */
    private void askFriendForHelp() {
        // Only a true confirmation sends the request. helpMessage is read when the user answers,
        // so a setHelpMessage call made before then changes what is sent.
        Table msg = Share.confirm(
                "You'll send a message to your friend, ask help.\n"+helpMessage,
                confirm -> {
                    if (confirm) {
                        Game.sendHelpRequest(helpMessage);
                    }

                });

        // getStage() is null when the panel is not on a stage, so this click needs the panel to be
        // showing.
        getStage().addActor(msg);
    }

    private void showStarsShortage() {
        // The shortage dialog is added as a child of this panel, while the other dialogs go to the
        // stage.
        addActor(Share.starsShortage(new Share.ShortageListener() {
            @Override
            public void onBuy() {
                // The current screen must be a BaseScreen, or this cast throws ClassCastException.
                BaseScreen oldScreen =  (BaseScreen) Game.instance.getScreen();
                oldScreen.setGameScreen(new PurchaseScreen(Game.instance) );
            }

            @Override
            public void onWatchAd() {
                watchAdForStars();
            }
        }));
    }

    private void showFriendPuzzleNotice() {
        Table msg = Share.createMessageDialog( "You are playing a crossword from your friends and to make it fair, you can ask help from him or her rather than from the APP." );
        getStage().addActor(msg);
    }

    /**
     * Besides setting the disabled flag, this sets Touchable.disabled so that touches no longer
     * reach the added click listener; the gray tint marks the button as unavailable.
     */
    public void disableRelevantButton() {
        relevantButton.setDisabled(true);
        relevantButton.setTouchable(Touchable.disabled);
        relevantButton.setChecked(false);
        relevantButton.setColor(Color.GRAY);
    }

    /**
     * Adds a plus sign only to positive amounts: 20 gives +20, -20 keeps its own minus, and 0
     * shows as 0.
     */
    private static Table createSignedCoinDisplay(int coinAmount) {
        return createCoinDisplay((coinAmount > 0 ? "+" : "") + coinAmount);
    }

    /**
     * onBack fires when the floating coins start fading.
     */
    private void playRevealEffect(Actor actor, int amount, boolean paid) {
        showFloatingCoins(actor, amount, paid, () -> {
            if (listener != null) {
                listener.onBack();
            }
        });
    }

    private void watchAdForStars() {


        // Each scene change in this callback is posted with Gdx.app.postRunnable so that it runs
        // on the render thread.
        Game.showRewardedAd(new AdManager.AdCallback() {
            @Override
            public void onResult(boolean success) {

                if (success) {
                    Gdx.app.postRunnable(()-> {

                        Table msg = Share.createMessageDialog( "You have got extra 100 stars!" );

                        getStage().addActor(msg);
                         // The reward is credited after the message is shown. onBack runs right
                         // away here and again when the coin effect starts fading.
                         Assets.stars.addAdReward();
                          playRevealEffect(watchAdButton, Callbacks.adReward(), true);
                          if (listener != null) listener.onBack();
                    });

                } else {

                    Gdx.app.postRunnable(()->{
                        Table msg = Share.createMessageDialog("Your AD task failed. Please try later.");
                        getStage().addActor(msg);

                    });

                }
            }
        });


    }


    /**
     * Moves the panel down by its height plus 16 with a bouncing ease over one second, then
     * removes it from its parent.
     */
    public void dismiss() {
        addAction(Actions.sequence(
                Actions.moveBy(0, -getHeight() - 16, 1f, Interpolation.bounceOut),
                Actions.removeActor()
        ));
    }

    /** The text asking a friend for help: the masked word and its clue. */
    public void setHelpMessage(String helpMessage) {
        this.helpMessage = helpMessage;
    }

    /** Fades the bubble in. */
    public void animate() {
        // Alpha is set to 0 first, so the fade starts from invisible even if the panel is already
        // visible.
        addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    /**
     * Null is allowed; clicks then still spend stars and animate, but no one is notified.
     */
    public void setListener(HintDialogListener listener) {
        this.listener = listener;
    }
}
