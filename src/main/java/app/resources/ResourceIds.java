/*
 * Holds two integer resource identifiers as public constants.
 */
package app.resources;

public final class ResourceIds {
    public static final int firstStringId = 0x7f060000;
    public static final int secondStringId = 0x7f060001;
}
