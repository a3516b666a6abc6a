/*
 * Reports a click to the adapter's refuseListener with the holder's current adapter position and
 * the photo captured at bind time; the position is RecyclerView.NO_POSITION if the row has been
 * removed.
 */
package adapters;

import android.view.View;

import vn.norneto.binh.foreveralone.models.Photo;

class PhotoSecondaryClickListener implements View.OnClickListener {
    final PhotoAdapter3 adapter;
    final PhotoAdapter3.PhotoViewHolder viewHolder;
    final Photo photo;

    PhotoSecondaryClickListener(final PhotoAdapter3 adapter, PhotoAdapter3.PhotoViewHolder viewHolder, Photo photo) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        adapter.refuseListener.onPhotoSelected(viewHolder.getAdapterPosition(), photo);
    }
}
