package app.consent;

/**
 * Handed to the ConsentResult constructor as null; nothing reads it.
 */
final class ConsentResultAccessor {
}
