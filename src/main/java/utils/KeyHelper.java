package utils;

/**
 * Builds per-user preference keys: the user id followed by the key suffix, as the writers in
 * UsageLimiter spell them (userId + "_diary_count").
 */
public final class KeyHelper {
    private KeyHelper() {}

    public static String buildKey(String userId, String suffix) {
        // No separator is added; the suffix carries its own. User "u1" with "_diary_count" gives
        // "u1_diary_count".
        return userId + suffix;
    }
}
