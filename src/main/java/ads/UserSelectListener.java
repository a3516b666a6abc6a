package ads;

import vn.norneto.binh.foreveralone.models.UserInfo;

/**
 * A user picked from a list; usable wherever a UserClickListener is expected (the search screen
 * hands one to UserAdapter), a row tap selects that row's user.
 */
public interface UserSelectListener extends UserClickListener {
    void onUserSelected(UserInfo user);

    /**
     * A row tap becomes a selection, so UserAdapter needs no separate select callback.
     */
    @Override
    default void onUserClick(UserInfo user) {
        onUserSelected(user);
    }
}
