/*
 * Pages through full-size photos, one PhotoView per item, loaded with Glide with a cross-fade, a
 * placeholder and the same image on error. Photos are only appended, through addPhotos, which
 * announces the inserted range.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import app.support2.ViewInflater;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Photo;

public class PhotoDetailAdapter extends RecyclerView.Adapter {
    private final List<Photo> photos = new ArrayList<>();

    public PhotoDetailAdapter() {
    }

    /**
     * The argument must be non-null because addAll rejects null; appending 3 photos to 2 existing
     * ones reports positions 2 to 4.
     */
    public void addPhotos(List<Photo> photos) {
        int start = this.photos.size();
        this.photos.addAll(photos);
        notifyItemRangeInserted(start, photos.size());
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final PhotoDetailViewHolder viewHolder = (PhotoDetailViewHolder) holder;
        final int pos = viewHolder.getAdapterPosition();
        final Photo wallpaper = this.photos.get(pos);
        // Null entries are skipped, so no load is started for that position; the casts are needed
        // because CommonUtils.asWallpaper returns BaseRequestOptions.
        if (wallpaper != null) {
            ((RequestBuilder) ((RequestBuilder) CommonUtils.asWallpaper(Glide.with(viewHolder.itemView.getContext())
                    .load(wallpaper.getUrl()), R.mipmap.photo_placeholder))
                    .error(R.mipmap.photo_placeholder))
                    .into(viewHolder.photoView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each item inflates the fragment_photodetail layout, which must contain
        // fragment_photodetail_photoview.
        return new PhotoDetailViewHolder(
                ViewInflater.inflateView(parent, R.layout.fragment_photodetail, parent, false)
        );
    }

    static class PhotoDetailViewHolder extends RecyclerView.ViewHolder {
        private final PhotoView photoView;
        public PhotoDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.fragment_photodetail_photoview);
        }
    }
}
