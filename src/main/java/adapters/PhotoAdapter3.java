/*
 * Lists photos as thumbnails with a status overlay and two action buttons, and reports button
 * presses to listeners set by the owner. Photos are only appended, through addPhotos. Each bind
 * loads the image with Glide and sets overlay visibility from the photo's status. The buttons get
 * new PhotoSecondaryClickListener and PhotoPrimaryClickListener objects on every bind, and each
 * one captures this adapter, the holder and the photo.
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
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import ads.PhotoSelectListener;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Photo;

public class PhotoAdapter3 extends RecyclerView.Adapter {
    /**
     * Used for Glide loads and layout inflation, so it must stay valid for as long as the adapter
     * is shown.
     */
    private Context context;
    private final List<Photo> photos = new ArrayList<>();

    /**
     * Package-private so the click listener classes can read them; both must be set before a
     * button is clicked, because the listeners call them without a null check.
     */
    PhotoSelectListener acceptListener;
    PhotoSelectListener refuseListener;

    public PhotoAdapter3(Context context) {
        this.context = context;
    }

    public void addPhotos(List<Photo> photos) {
        // A null list is ignored; otherwise only the appended range is announced, so adding 2
        // photos to 4 existing ones inserts positions 4 and 5.
        if (photos != null) {
            int startPos = this.photos.size();
            this.photos.addAll(photos);
            notifyItemRangeInserted(startPos, photos.size());
        }
    }

    public void setAcceptListener(PhotoSelectListener listener) {
        acceptListener = listener;
    }

    public void setRefuseListener(PhotoSelectListener listener) {
        refuseListener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        final int pos = viewHolder.getAdapterPosition();
        final Photo photo = photos.get(pos);

        Glide.with(context)
                .load(photo.getUrl())
                .dontAnimate()
                .placeholder(R.mipmap.photo_placeholder)
                .into(viewHolder.thumbnail);

        // Three cases. ACCEPT clears the text and hides both layers. REFUSE shows the loading
        // layer with its own label and hides the status layer. Any other status shows both layers
        // with a different label.
        if (photo.getStatus() != Photo.Status.ACCEPT.value()) {
            viewHolder.loadingLayer.setVisibility(View.VISIBLE);
            if (photo.getStatus() == Photo.Status.REFUSE.value()) {
                viewHolder.statusText.setText("Từ chối");
                viewHolder.statusLayer.setVisibility(View.GONE);
            } else {
                viewHolder.statusText.setText("Chờ duyệt");
                viewHolder.statusLayer.setVisibility(View.VISIBLE);
            }
        } else {
            // Clearing the text matters because holders are recycled and may still show a previous
            // photo's label.
            viewHolder.statusText.setText("");
            viewHolder.loadingLayer.setVisibility(View.GONE);
            viewHolder.statusLayer.setVisibility(View.GONE);
        }

        viewHolder.acceptButton.setOnClickListener(new PhotoSecondaryClickListener(this, viewHolder, photo));
        viewHolder.refuseButton.setOnClickListener(new PhotoPrimaryClickListener(this, viewHolder, photo));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_photoadapter, parent, false)
        );
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final LinearLayout loadingLayer;
        private final LinearLayout statusLayer;
        private final MaterialButton acceptButton;
        private final MaterialButton refuseButton;
        private final TextView statusText;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.item_photoadapter_thumbnail);
            loadingLayer = itemView.findViewById(R.id.item_photoadapter_loadinglayer);
            statusLayer = itemView.findViewById(R.id.item_photoadapter_statuslayer);
            acceptButton = itemView.findViewById(R.id.item_photoadapter_acceptbutton);
            refuseButton = itemView.findViewById(R.id.item_photoadapter_refusebutton);
            statusText = itemView.findViewById(R.id.item_photoadapter_statustext);
        }
    }
}
