/*
 * Opens a fullscreen dialog that shows a confession's image when the view is clicked. Each click
 * builds a new dialog: it inflates the image layout, loads the image into a zoomable PhotoView
 * with Glide, and sets the back button to dismiss that same dialog.
 */
package adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.Confession;

public final class ConfessionImageClickListener implements View.OnClickListener {
    public final Context context;
    public final Confession confession;
    @Override
    public final void onClick(View view) {
        Context context = this.context;
        Confession confession = this.confession;
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context,
                android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
        );
        // The layout is inflated with no parent because the dialog becomes its container through
        // setView.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confession_image, null);
        ImageButton backButton = dialogView.findViewById(R.id.backButton);
        PhotoView fullImageView = dialogView.findViewById(R.id.fullImageView);
        // The photo placeholder is shown while the image loads and stays if the load fails.
        Glide
                .with(context)
                .load(confession.getImageConfession()).placeholder(R.mipmap.photo_placeholder).error(R.mipmap.photo_placeholder)
                .into(fullImageView);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // The dismiss listener needs the created dialog instance, so it can only be attached after
        // create.
        backButton.setOnClickListener(new DialogDismissListener(dialog));

        dialog.show();
    }
    public ConfessionImageClickListener(Context context, Confession confession) {
        this.context = context;
        this.confession = confession;
    }
}
