/*
 * Bundles three callback interfaces around one stored activity, each forwarding to a different
 * screen. A confession click goes to ProfileActivity.onLikeToggled, an ad reward to
 * CreateActivity.onPlaceClick, and a photo selection to EditInformationActivity.onAddPhotoClick.
 * Each method casts the stored activity to its screen, so an instance works only for the callback
 * that matches its activity; the others throw ClassCastException.
 */
package app.listeners;

import ads.AdManager;
import ads.ConfessionClickListener;
import ads.PhotoSelectListener;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.Photo;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.CreateActivity;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class ProfileCreateCallbacks implements AdManager.RewardListener, PhotoSelectListener, ConfessionClickListener {
    public final Object activity;

    public ProfileCreateCallbacks(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onConfessionClick(int i, Confession confession) {
        ProfileActivity.onLikeToggled((ProfileActivity) this.activity, i, confession);
    }

    @Override
    public void onRewarded() {
        CreateActivity.onPlaceClick((CreateActivity) this.activity);
    }

    @Override
    public void onPhotoSelected(int i, Photo photo) {
        EditInformationActivity.onAddPhotoClick((EditInformationActivity) this.activity, i, photo);
    }
}
