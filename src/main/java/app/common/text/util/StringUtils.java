/*
 * Small static helpers that start a StringBuilder from one or two strings, join three strings, or
 * test whether a builder's text plus a suffix equals a tag; the private constructor keeps the
 * class from being instantiated.
 */
package app.common.text.util;

/**
 * String building helpers.
 */
public final class StringUtils {
    private StringUtils() {}

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    /** True when the builder's text followed by expected equals tag. */
    public static boolean tagMatches(StringBuilder builder, String tag, String expected) {
        // The append stays in the builder that was passed in, so a second call on the same builder
        // sees expected twice; a null tag always gives false.
        return builder.append(expected).toString().equals(tag);
    }
}
