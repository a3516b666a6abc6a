/*
 * Reacts to a picked photo in one of two ways, set by kind. Kind 0, on the profile screen, opens a
 * full-screen pager over the photo list passed as data. It starts at the picked photo and keeps a
 * page counter in step through PageIndicatorCallback. Any other kind passes data as a UserInfo to
 * ReviewPhotoActivity.onPhotoRefused, along with the position and photo. Each branch casts data,
 * so its type must match the kind.
 */
package app.listeners;

import adapters.DialogDismissListener;
import adapters.PhotoDetailAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import ads.PhotoSelectListener;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Photo;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.BaseActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.ui.ReviewPhotoActivity;

public final class PhotoViewerListener implements PhotoSelectListener {
  public final int kind;
  public final Object activity;
  /**
   * A List of Photo for kind 0 and a UserInfo for any other kind; stored untyped and cast on use.
   */
  public final Object data;
  public PhotoViewerListener(BaseActivity activity, Object data, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.data = data;
  }
  @Override
  public final void onPhotoSelected(int position, Photo photo) {
    switch (kind) {
      case 0: {
        final ProfileActivity activity = (ProfileActivity) this.activity;
final List<Photo> photos = (List<Photo>) data;
int i = ProfileActivity.DEFAULT_MODE;
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
                Context context = activity;
                final View view = LayoutInflater.from(context).inflate(R.layout.photo_viewer, null);
                ImageButton backButton = view.findViewById(R.id.photo_viewer_back);
                TextView pageIndicator = view.findViewById(R.id.page_indicator);
                // Builds a one-based counter: picking the third of five photos gives position 2
                // and the text 3/5.
                String photoNumber = ((position + 1) + "/") + photos.size();
                pageIndicator.setText(photoNumber);
                PhotoDetailAdapter photoDetailAdapter = new PhotoDetailAdapter();
                photoDetailAdapter.addPhotos(photos);
                ViewPager2 photoViewPager = view.findViewById(R.id.photo_viewer_viewpager);
                // The adapter is filled before it is attached, so every page already exists when
                // setCurrentItem jumps to the picked position.
                photoViewPager.setAdapter(photoDetailAdapter);
                // Keeps one page on each side of the visible one built ahead of time.
                photoViewPager.setOffscreenPageLimit(1);
                // false jumps straight to the page without the scroll animation.
                photoViewPager.setCurrentItem(position, false);
                // Updates the counter text when the user swipes; without it the text would stay at
                // its first value.
                photoViewPager.registerOnPageChangeCallback(new PageIndicatorCallback(activity, photos, pageIndicator));
                builder.setView(view);
                final AlertDialog dialog = builder.create();
                // The back button only dismisses the viewer dialog, through DialogDismissListener.
                backButton.setOnClickListener(new DialogDismissListener(dialog));
                dialog.show();
                activity.overridePendingTransition(R.anim.anim_zoom, R.anim.anim_disappear);
      break;
      }
      default: {
        ReviewPhotoActivity activity = (ReviewPhotoActivity) this.activity;
// Any kind other than 0 lands here, with data cast to UserInfo.
ReviewPhotoActivity.onPhotoRefused(activity, (UserInfo) data, position, photo);
      }
    }
  }
}
