/*
 * Reports a click to the adapter's acceptListener with the holder's current adapter position and
 * the photo captured at bind time; the position is RecyclerView.NO_POSITION if the row has been
 * removed.
 */
package adapters;

import android.view.View;

import vn.norneto.binh.foreveralone.models.Photo;

class PhotoPrimaryClickListener implements View.OnClickListener {
    final PhotoAdapter3 adapter;
    final PhotoAdapter3.PhotoViewHolder viewHolder;
    final Photo photo;

    PhotoPrimaryClickListener(final PhotoAdapter3 adapter, PhotoAdapter3.PhotoViewHolder viewHolder, Photo photo) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        adapter.acceptListener.onPhotoSelected(viewHolder.getAdapterPosition(), photo);
    }
}
