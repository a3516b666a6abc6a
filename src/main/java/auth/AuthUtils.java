package auth;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Badge checks by uid. The app keeps the verified accounts as a hard-coded list; the one account
 * the code names is the support account (ProfileFragment's support chat).
 */
public class AuthUtils {
    /**
     * Matching is exact and case-sensitive. A uid added here gets all four badges at once.
     */
    private static final Set<String> VERIFIED_UIDS = new HashSet<>(Arrays.asList(
            "VsInMF9606bpkk8jlJhINJz34IO2"));

    /** Verified badge (counter card, lists, comments). */
    public static boolean isVerified(String uid) {
        // A null uid is never verified.
        return uid != null && VERIFIED_UIDS.contains(uid);
    }

    /** Badge on the settings tab; same list. */
    public static boolean isSpecialUser(String uid) {
        return isVerified(uid);
    }

    /** Badge on another user's profile; same list. */
    public static boolean hasBadge(String uid) {
        return isVerified(uid);
    }

    /** Marker on a named confession; same list. */
    public static boolean isFlaggedUser(String uid) {
        return isVerified(uid);
    }

    /** True when uid is the signed-in user's (activity feed badge). */
    public static boolean isCurrentUser(String uid) {
        // When no one is signed in, getUid() is null, so nothing matches.
        return uid != null && uid.equals(FirebaseAuth.getInstance().getUid());
    }
}
