/*
 * Saves a user's photo list through ReviewPhotoActivity.savePhotoList when the attached view is
 * clicked. The UserInfo is captured at construction, and its list is read at click time.
 */
package vn.norneto.binh.foreveralone.ui;

import android.view.View;

import vn.norneto.binh.foreveralone.models.UserInfo;

class ReviewPhotoClickListener implements View.OnClickListener {

    final ReviewPhotoActivity activity;
    final UserInfo info;


    ReviewPhotoClickListener(ReviewPhotoActivity activity, UserInfo info) {
        this.activity = activity;
        this.info = info;
    }
    @Override
    public void onClick(View v) {
        ReviewPhotoActivity.savePhotoList(activity, info.getList_photos());
    }
}
