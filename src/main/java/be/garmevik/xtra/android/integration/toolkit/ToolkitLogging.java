/*
 * A public static field, so any caller can switch it at runtime; it starts false.
 */
package be.garmevik.xtra.android.integration.toolkit;

/**
 * Debug logging switch of the toolkit library; off unless a debugging build turns it on.
 */
public final class ToolkitLogging {
    public static boolean enabled = false;
}
