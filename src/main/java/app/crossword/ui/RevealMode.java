/*
 * Lists the reveal modes; NO_REVEAL makes every reveal button show a notice.
 */
package app.crossword.ui;

public enum RevealMode {
    REVEAL_UNLIMITED,
    NO_REVEAL,
    REVEAL_STAR
}
