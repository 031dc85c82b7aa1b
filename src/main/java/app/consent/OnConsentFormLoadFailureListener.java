/*
 * Declares a callback that receives a FormError when a consent form fails to load.
 */
package app.consent;

public interface OnConsentFormLoadFailureListener {
    void onConsentFormLoadFailure(FormError error);
}
