/*
 * Shows a user's photos in a RecyclerView, followed by an add tile, which is a Photo whose type is
 * ADD. addPhotos loads photos and appends the tile when the batch has fewer than three, addPhoto
 * inserts before the last row, and removePhoto puts the tile back when rows run short. A click on
 * the add tile goes through DispatchClickListener kind 0 to onAddClick and addClickListener. A
 * photo click goes to photoClickListener, and both report the holder's position at click time.
 */
package adapters;

import ads.PhotoSelectListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Photo;

public class PhotoAdapter extends RecyclerView.Adapter {

    private Context context;

    private final List<Photo> photos = new ArrayList<>();

    private PhotoSelectListener addClickListener;

    private PhotoSelectListener photoClickListener;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Needs at least one row already, since the new photo goes in before the last one. For
     * example, [A, ADD] becomes [A, B, ADD]. [A, B, ADD] becomes [A, B, C, ADD], and because three
     * rows now precede the last one, that last row is removed, leaving [A, B, C].
     */
    public void addPhoto(Photo photo){
        photos.add(photos.size()-1,photo);
        // After the insert, size - 2 is the index of the new photo.
        notifyItemInserted(photos.size()-2);
        if (photos.size()-1>=3){
            photos.remove(photos.size()-1);
            // After the removal the size equals the removed row's old index.
            notifyItemRemoved(photos.size());
        }
    }


    /**
     * A null list changes nothing. The tile check uses only this batch's size: two photos give
     * [P1, P2, ADD] and an empty batch gives just [ADD].
     */
    public void addPhotos(List<Photo> lst){

        if (lst!=null){

            photos.addAll(lst);
            // Reports the appended rows at the positions they now occupy.
            notifyItemRangeInserted(photos.size()-lst.size(), lst.size());

            if (lst.size()<3) {
                Photo photo = new Photo();
                photo.setType(Photo.Type.ADD.value());
                photos.add(photo);
                notifyItemInserted(photos.size() - 1);
            }
        }
    }

    /**
     * At least one row must remain after the removal, because the last row is then read. For
     * example, removing row 1 from [A, B, C] leaves [A, C], and a tile is appended to give [A, C,
     * ADD].
     */
    public void removePhoto(int position){
        photos.remove(position);
        notifyItemRemoved(position);
        if (photos.size()<3 && photos.get(photos.size()-1).getType()!=Photo.Type.ADD.value()){
            Photo photo = new Photo();
            photo.setType(Photo.Type.ADD.value());
            photos.add(photo);
            notifyItemInserted(photos.size()-1);
        }
    }


    public void setAddClickListener(PhotoSelectListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setPhotoClickListener(PhotoSelectListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    @Override
    public int getItemCount() {  return photos.size();  }

    @Override
    public int getItemViewType(int position) {
        // 0 selects the add layout and 1 the photo layout in onCreateViewHolder.
        return photos.get(position).getType() == Photo.Type.ADD.value() ? 0:1 ;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        Photo photo = photos.get(viewHolder.getAdapterPosition());

        if (photo.getType() == Photo.Type.ADD.value()){
            // The add tile gets no image or status. Its click goes through kind 0 to onAddClick.
            viewHolder.itemView.setOnClickListener(new DispatchClickListener(this,viewHolder,photo,0));

        } else {
            Glide.with(context).load(photo.getUrl())
                    .dontAnimate()
                    .placeholder(R.drawable.no_image_icon)
                    .into(viewHolder.photoView);

            // The status layout is shown only for REFUSE. For PENDING the text is set while its
            // layout stays GONE.
            if (photo.getStatus() == Photo.Status.REFUSE.value()){
                viewHolder.statusLayout.setVisibility(View.VISIBLE);
            }else viewHolder.statusLayout.setVisibility(View.GONE);
            if (photo.getStatus() == Photo.Status.PENDING.value()) {
                viewHolder.statusText.setText(context.getString(R.string.status_photo_pending));
            } else if (photo.getStatus() == Photo.Status.REFUSE.value()) {
                viewHolder.statusText.setText(context.getString(R.string.status_photo_status_refuse));
            } else {
                viewHolder.statusText.setText("");
            }
            // photoClickListener must be set before a photo is tapped. The position is read at
            // click time, so it reflects earlier inserts and removals.
            viewHolder.itemView.setOnClickListener(view -> {
                photoClickListener.onPhotoSelected(viewHolder.getAdapterPosition(),photo);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.m_add_item, parent, false));
        } else return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.m_photo, parent, false));

    }

    /**
     * Requires addClickListener to have been set, because it is called without a null check.
     */
    public static void onAddClick(PhotoAdapter photoAdapter, PhotoViewHolder vh, Photo photo, View view) {
        photoAdapter.addClickListener.onPhotoSelected(vh.getAdapterPosition(),photo);
    }

    /**
     * Both layouts use this holder. onBindViewHolder touches photoView, statusLayout and
     * statusText only for photo rows.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder{
        private final ImageView photoView;
        private final LinearLayout statusLayout;
        private final TextView statusText;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo);
            statusLayout = itemView.findViewById(R.id.status_layout);
            statusText = itemView.findViewById(R.id.status);
        }
    }
}
