package ads;

import vn.norneto.binh.foreveralone.models.UserInfo;

/**
 * Notified when a user row is tapped (UserAdapter rows in the discover list and the search results).
 */
public interface UserClickListener {
    /**
     * Called with the user of the tapped row.
     */
    void onUserClick(UserInfo user);
}
