package be.garmevik.xtra.android.integration.toolkit;

/**
 * Debug logging switch of the toolkit library; off unless a debugging build turns it on.
 */
public final class a_2 {
    public static boolean a = false;
}
