/*
 * Declares a callback that receives a FormError when a consent information update fails.
 */
package app.consent;

public interface OnConsentInfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(FormError error);
}
