/*
 * Stand-in for the store's billing, a gdx-pay PurchaseManager: it installs and calls its observer
 * as gdx-pay's managers do, and answers unpaid (a purchase fails, a restore finds nothing) unless
 * a test's own call to setPaid says otherwise.
 */
package app.stubs;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Date;

public class DesktopPurchaseManager implements PurchaseManager {
    private PurchaseObserver observer;

    private PurchaseManagerConfig config;

    private boolean paid;

    /** For tests only: whether the store answers as if the player had paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private Transaction transaction(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        transaction.setPurchaseTime(new Date());
        return transaction;
    }

    @Override
    public String storeName() {
        return "desktop stand-in";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        this.config = config;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        if (paid) {
            observer.handlePurchase(transaction(identifier));
        } else {
            observer.handlePurchaseError(new GdxPayException("no payment on this machine"));
        }
    }

    @Override
    public void purchaseRestore() {
        // A paid player owns every offer of the store's configuration.
        Transaction[] owned = new Transaction[paid ? config.getOfferCount() : 0];
        for (int i = 0; i < owned.length; i++) {
            owned[i] = transaction(config.getOffer(i).getIdentifier());
        }
        observer.handleRestore(owned);
    }

    /**
     * Gives Information.UNAVAILABLE for every offer, unlike gdx-pay's store managers, which return
     * what they fetched from the store.
     */
    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
