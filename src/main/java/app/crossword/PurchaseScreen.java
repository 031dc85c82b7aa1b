/*
 * Shows an unlock offer with Buy and Restore buttons and connects them to the game's gdx-pay
 * purchase manager. The constructor builds the UI and then calls initIap, which installs
 * purchaseObserver with a single entitlement offer for productId. Buy goes through requestPurchase
 * and Restore through restorePurchases. The store answers later in purchaseObserver, which posts
 * each outcome to the render thread. There purchaseListener or restoreListener sets the super-user
 * flag on success and adds a message dialog to the stage. The listener and observer fields are
 * initialized before the constructor body runs, so initIap never hands install a null observer.
 */
package app.crossword;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.game.Assets;
import app.game.Config;
import app.game.Game;
import app.game.Share;

public class PurchaseScreen extends BaseScreen{
	private Table offerTable;
	private final String logTag="iap";

	/**
	 * Store product identifier. It is registered as the offer in initIap, sent by the Buy button,
	 * and compared with transaction identifiers in handlePurchase and handleRestore, so all of
	 * these uses must agree.
	 */
	private String productId="pro";

	public PurchaseScreen(Game game) {
		super(game);

		setBackgroundColor(Assets.uiSkin.getColor("blue-dark"));
		final Table tableMainContainer = new Table();
		tableMainContainer.setFillParent(true);
		stage.addActor(tableMainContainer);
		final Table header = new Table();
		header.setBackground(Assets.uiSkin.getDrawable("pixel-blue-middle"));
		tableMainContainer.add(header).expandX().fillX().top().height(100).row();
		float navImageButtonHeight = 80;

		ImageButton back = new ImageButton(Assets.uiSkin.get("navi-left", ImageButton.ImageButtonStyle.class));
		header.add(back).size(75,navImageButtonHeight).expandX().left().pad(10);

		back.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				returnToPreviousScreen();
			}
		});

		Table body = new Table();
		tableMainContainer.add(body).expand().fill();

		offerTable = new Table();
		offerTable.pad(12);

		Label labelHead=new Label("Unlock All Now", Assets.uiSkin.get("orange", Label.LabelStyle.class));
		Label labelAd = new Label("1 No AD annoying anymore.\n2 Unlimited clue tips. No star limit anymore\n3 Support developing", Assets.uiSkin.get("white", Label.LabelStyle.class));
		labelAd.setWrap(true);

		offerTable.add(labelHead).expandX().center().row();
		offerTable.add(labelAd).pad(20).top().expandX().fillX().row();
		body.add(offerTable).expandX().fillX().row();

		Actor buyButton=new TextButton("Buy", Assets.uiSkin.get("orange", TextButton.TextButtonStyle.class));
		buyButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				requestPurchase(productId);
			}
		});

		body.add(buyButton).size(250,80).pad(0,12,12,12).row();

		Label labelRestoreHint = new Label("If you have already a super user but just changed your phone, try restore.", Assets.uiSkin.get("white", Label.LabelStyle.class));
		labelRestoreHint.setWrap(true);
		Actor restoreButton=new TextButton("Restore", Assets.uiSkin.get("orange", TextButton.TextButtonStyle.class));
		restoreButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				restorePurchases();
			}
		});
		body.add(labelRestoreHint).top().expandX().fillX().pad(32).row();
		body.add(restoreButton).size(250,80).pad(0,12,30,12).row();
		body.add().expand().fill();

		// Installation starts here. If the game has no purchase manager, initIap only logs, and a
		// later Buy click takes the failure branch of requestPurchase.
		initIap();
	}

	private void requestPurchase(String sku) {
		// Fails early when there is no manager or it is not installed. It still reports false
		// through purchaseListener on the next render frame, so the user sees the failure dialog.
		if(getGame().purchaseManager==null||!getGame().purchaseManager.installed()){
			Gdx.app.log(logTag, "requestPurchase failed:isnull?"+(getGame().purchaseManager==null));
			if(purchaseListener!=null){
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						purchaseListener.onResult(false);
					}
				});
			}
			return;
		}
		// The outcome does not come back here; it arrives later in handlePurchase,
		// handlePurchaseError or handlePurchaseCanceled.
		getGame().purchaseManager.purchase(sku);
		Gdx.app.log(logTag, "PurchaseSystem.purchase");
	}

	private void restorePurchases(){
		// Only a missing manager is checked here; the result of purchaseRestore arrives in
		// handleRestore or handleRestoreError.
		if(getGame().purchaseManager==null){
			Gdx.app.log(logTag, "gdx-pay: requestPurchaseRestore(): purchaseManager == null" );
			return;
		}

		getGame().purchaseManager.purchaseRestore();
	}

	// purchase section
	public interface PurchaseCallback{
		void onResult(boolean flag);
	}

	public interface RestoreCallback{
		void onResult(boolean flag);
	}

	/**
	 * Shows the restore outcome, and on true first makes the user a super user through Config. The
	 * observer invokes it only inside postRunnable.
	 */
	RestoreCallback restoreListener=new RestoreCallback() {
		@Override
		public void onResult(boolean flag) {
			String info;
			if(flag){
				Config.getInstance().setSuperUser(true);
				info = "You have successfully restored the SUPER USER purchase. You are now a super user of this APP.";
			}else{
				info = "The purchase restore failed. Please try later.";
			}
			Table t = Share.createMessageDialog(info);
			stage.addActor(t);
		}
	};

	/**
	 * Works like restoreListener but for purchases: true sets the super-user flag, and false only
	 * shows the failure message. Every call to it, from requestPurchase and the purchase
	 * callbacks, goes through postRunnable.
	 */
	PurchaseCallback purchaseListener=new PurchaseCallback() {
		@Override
		public void onResult(boolean flag) {
			String info;
			if(flag) {
				Config.getInstance().setSuperUser(true);
				info = "You have successfully completed the SUPER USER purchase. You are now a super user of this APP.";
			}else{
				info = "The purchase failed. Please try later.";
			}
			Table t = Share.createMessageDialog(info);
			stage.addActor(t);
		}
	};

	PurchaseObserver purchaseObserver= new PurchaseObserver() {
		@Override
		public void handleInstall() {
			Gdx.app.log(logTag, "handleInstall");
			// Reads the product data fetched because install was called with true. An unknown
			// product yields Information.UNAVAILABLE, and either result is only logged.
			final Information informationProperty = getGame().purchaseManager.getInformation(productId);
			if(informationProperty==null || informationProperty.equals(Information.UNAVAILABLE)){
				Gdx.app.log(logTag, productId + " UNAVAILABLE");
			}else{
				Gdx.app.log(logTag,
						informationProperty.getLocalName() + " " + informationProperty.getLocalPricing());
			}
		}

		@Override
		public void handleInstallError(Throwable e) {
			Gdx.app.log(logTag, "handleInstallError");
		}

		@Override
		public void handlePurchase(final Transaction transaction) {
			Gdx.app.log(logTag, "handlePurchase:" + transaction.isPurchased());
			Gdx.app.log(logTag,
					"succeed order="+transaction.getOrderId()+"id:" + transaction.getIdentifier()+"date:"+transaction.getPurchaseTime());
			// Computed before posting so the runnable captures a final boolean. It is true only
			// for a purchased transaction whose identifier equals productId: a completed "pro"
			// shows the success dialog, and any other identifier shows the failure dialog.
			final boolean granted = transaction.isPurchased() && productId.equals(transaction.getIdentifier());
			if(purchaseListener!=null){
				// Posting keeps the Config change and stage.addActor on the render thread,
				// whatever thread the store calls back on.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						transaction.getIdentifier();
						purchaseListener.onResult(granted);
					}
				});
			}
		}

		@Override
		public void handlePurchaseError(Throwable e) {
			Gdx.app.log(logTag, "handlePurchaseError" + e.getMessage());
			if(purchaseListener!=null){
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						purchaseListener.onResult(false);
					}
				});
			}
		}

		@Override
		public void handlePurchaseCanceled() {
			Gdx.app.log(logTag, "handlePurchaseCanceled");
			if(purchaseListener!=null){
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						purchaseListener.onResult(false);
					}
				});
			}
		}

		@Override
		public void handleRestore (final Transaction[] transactions) {
			Gdx.app.log("iap: ", "handleRestore");
			if(restoreListener!=null){
				// An empty restore result counts as a failure.
				if(transactions.length==0){
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							restoreListener.onResult(false);
						}
					});
				}else{
					// The first transaction that is both purchased and for productId posts success
					// and returns. If none matches, the single failure below is posted, so each
					// restore posts exactly one result.
					for(int i=0;i<transactions.length;i++){
						final Transaction trans=transactions[i];
						if(productId.equals(trans.getIdentifier()) && trans.isPurchased()){
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									restoreListener.onResult(true);
								}
							});
							return;
						}
					}
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							restoreListener.onResult(false);
						}
					});
				}
			}
		}

		@Override
		public void handleRestoreError (Throwable e) {
			if(restoreListener!=null){
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						restoreListener.onResult(false);
					}
				});
			}
			Gdx.app.log(logTag, "handleRestoreError");

		}
	};

	public void initIap() {
		Gdx.app.log(logTag, "initializeIAP");
		if(getGame().purchaseManager==null){
			Gdx.app.log(logTag, "purchaseManager == null");
			return;
		}

		PurchaseManagerConfig config = new PurchaseManagerConfig();

		// Adds a Google Play store parameter and one ENTITLEMENT offer, a one-time non-consumable
		// product, under productId.
		config.addStoreParam(PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE, "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
		config.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(productId));

		// Passing true asks the store to fetch product information during install; handleInstall
		// or handleInstallError runs afterwards.
		getGame().purchaseManager.install(purchaseObserver, config, true /* request product information from store*/);

		Gdx.app.log(logTag, "gdx-pay: installed manager: " + getGame().purchaseManager.storeName());
	}
}
