/*
 * Declares a callback that receives the ConsentForm once it has loaded successfully.
 */
package app.consent;

public interface OnConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentForm consentForm);
}
