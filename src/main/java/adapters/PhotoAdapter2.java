/*
 * Shows user photos together with their moderation state. The adapter keeps its own list, which
 * only grows through addPhotos. Each bind loads the photo with Glide and sets a refused overlay
 * and a status label from the photo's status code. Row taps are forwarded to the
 * PhotoSelectListener with the tapped row's current position.
 */
package adapters;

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

import ads.PhotoSelectListener;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Photo;

public class PhotoAdapter2 extends RecyclerView.Adapter
{
    /**
     * Owned by the adapter: addPhotos copies the incoming elements in, so later changes to the
     * caller's list do not reach it.
     */
    private final List<Photo> photos = new ArrayList<>();
    private Context context;
    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    private PhotoSelectListener listener;

    public PhotoAdapter2(Context context)
    {
        this.context = context;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView photoImage;

        private final LinearLayout refusedOverlay;

        private final TextView statusText;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.image);
            refusedOverlay = itemView.findViewById(R.id.refusedOverlay);
            statusText = itemView.findViewById(R.id.statusText);
        }
    }
    
    /**
     * Null batches are ignored. The start index is computed after addAll: with 5 existing photos
     * and 3 new ones the list holds 8, so 8 - 3 = 5 and rows 5 to 7 are announced.
     */
    public void addPhotos(List<Photo> _photos)
    {
        if (_photos != null)
        {
            photos.addAll(_photos);
            this.notifyItemRangeInserted(photos.size() - _photos.size(), _photos.size());
        }
    }

    public void setListener(PhotoSelectListener listener) {
        this.listener = listener;
    }

    /** A photo row tapped: hands its current index and photo to the listener. */
    public static void onPhotoClick(PhotoAdapter2 adapter, PhotoViewHolder holder, Photo photo, View view) {
        adapter.listener.onPhotoSelected(holder.getAdapterPosition(), photo);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        Photo photo = photos.get(viewHolder.getAdapterPosition());
        Glide.with(context).load(photo.getUrl()).dontAnimate()
                .placeholder(R.drawable.ic_baseline_broken_image_24)
                .into(viewHolder.photoImage);
        // Status drives two views. REFUSE shows the overlay and the refused label, and PENDING
        // shows only the pending label. Every other status hides the overlay and clears the text,
        // so a recycled row keeps nothing from an earlier photo.
        if (photo.getStatus() == Photo.Status.REFUSE.value())
        {
            viewHolder.refusedOverlay.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.refusedOverlay.setVisibility(View.GONE);
        }

        if (photo.getStatus()== Photo.Status.PENDING.value())
        {
            viewHolder.statusText.setText(context.getString(R.string.PHOTO_STATUS_PENDING));
        }
        else if (photo.getStatus() == Photo.Status.REFUSE.value()) {
            viewHolder.statusText.setText(context.getString(R.string.STATUS_REFUSE));
        }
        else
        {
            viewHolder.statusText.setText("");
        }

        // The index is read when the row is tapped, not when it is bound, so it stays current if
        // rows move.
        viewHolder.itemView.setOnClickListener(views -> listener.onPhotoSelected(viewHolder.getAdapterPosition(), photo));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.photo_layout2, parent, false));
    }
}
