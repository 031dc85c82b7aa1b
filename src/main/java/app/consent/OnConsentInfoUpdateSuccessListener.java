/*
 * Declares a callback, with no arguments, for a successful consent information update.
 */
package app.consent;

public interface OnConsentInfoUpdateSuccessListener {
    void onConsentInfoUpdateSuccess();
}
