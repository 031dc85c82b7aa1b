package app.consent;

/**
 * Handed to the DebugSettings constructor as null; nothing reads it.
 */
final class DebugSettingsAccessor {
}
