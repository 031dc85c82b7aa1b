/*
 * Declares a form that is shown on an activity and reports its dismissal, with a FormError, to a
 * listener.
 */
package app.consent;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
