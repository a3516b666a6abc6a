package app.photos;

import ads.PhotoSelectListener;
import vn.norneto.binh.foreveralone.models.Photo;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.ReviewPhotoActivity;

/**
 * Photo review: marks the chosen photo of the user as accepted. PhotoAdapter3 fires its refuse
 * listener from the accept button, so ReviewPhotoActivity registers this one as that listener.
 */
public final class PhotoClickListener implements PhotoSelectListener {
    public final ReviewPhotoActivity activity;
    public final UserInfo userInfo;

    public PhotoClickListener(ReviewPhotoActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onPhotoSelected(int position, Photo photo) {
        // This always takes the accept path, even though the adapter fires it as its refuse
        // listener.
        ReviewPhotoActivity.onPhotoAccepted(activity, userInfo, position, photo);
    }
}
