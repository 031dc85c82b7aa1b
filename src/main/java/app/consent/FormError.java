/*
 * Carries a form failure as an integer code and a message; only the message has a getter.
 */
package app.consent;

public class FormError {

    private final String message;

    private final int errorCode;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /** Returns the error message. */
    public String getMessage() {
        return message;
    }
}
