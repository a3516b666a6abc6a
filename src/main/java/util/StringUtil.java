package util;

/**
 * String joining shared by the quota code (an outlined "a + b").
 */
public final class StringUtil {
    private StringUtil() {}

    public static String concat(String first, String second) {
        // A null argument becomes the text "null", as with Java's + operator.
        return first + second;
    }
}
