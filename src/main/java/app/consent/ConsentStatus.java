package app.consent;

/**
 * Whether the user must give consent, with UNKNOWN when that cannot yet be said.
 */
public enum ConsentStatus {
    /** The consent status is unknown. */
    UNKNOWN,

    /** The user does not need to give consent. **/
    NOT_REQUIRED,

    /** The user needs to give consent. **/
    REQUIRED
}
