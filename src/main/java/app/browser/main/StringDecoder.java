package app.browser.main;

/**
 * Stand-in for the app's own string decoder, which is not part of this source.
 * The strings it guards stay hidden: every call returns one fixed placeholder.
 */
public final class StringDecoder {
    public static final String PLACEHOLDER = "[hidden]";

    /**
     * Ignores its argument and always returns PLACEHOLDER, so every caller receives the same
     * string.
     */
    public static String decode(String encoded) {
        return PLACEHOLDER;
    }
}
