/*
 * Shows one author's notes in a RecyclerView using a single row kind. Each row repeats the author
 * name and avatar URL fixed at construction and fills everything else from a NoteT.
 * onBindViewHolder parses the note's time string, picks weather and feeling icons by code, escapes
 * the place into HTML and loads the note's first image with Glide. Tapping the photo goes through
 * ConfessionButtonClickListener with kind 0 back into onImageClicked. That handler opens a
 * fullscreen zoomable dialog and uses the activity field, so setActivity must be called before any
 * photo is tapped.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.github.chrisbanes.photoview.PhotoView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.support2.ViewInflater;
import app.util.StatusTextResolver;
import kr.co.prnd.readmore.ReadMoreTextView;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.NoteT;

public class NoteAdapter2 extends RecyclerView.Adapter{
    /**
     * Shared by every row and loaded as the circular avatar on each bind.
     */
    private final String avatarUrl;
    private final String authorName;
    /**
     * Read only by onImageClicked; it stays null until setActivity is called.
     */
    private Activity activity;
    private List<NoteT> notes = new ArrayList<>();


    public NoteAdapter2(String authorName, String avatarUrl) {
        this.authorName = authorName;
        this.avatarUrl = avatarUrl;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    /**
     * Appends to the current list and then redraws every row instead of notifying only the
     * inserted range.
     */
    public void addNotes(List<NoteT> notes) {
        this.notes.addAll(notes);
        notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adopts the caller's list object itself, so the caller and the adapter share it afterwards.
     */
    public void setNotes(List<NoteT> notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds only NoteViewHolder, so this cast holds for every row.
        NoteViewHolder noteHolder = (NoteViewHolder)holder;
        int adapterPosition = noteHolder.getAdapterPosition();
        NoteT note = notes.get(adapterPosition);
        noteHolder.description.setText(note.getDes());
        noteHolder.authorText.setText(authorName);
        noteHolder.titleText.setText(note.getTitle());
        // Note times must match this pattern, a 24-hour clock followed by day, month and year.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("HH:mm dd/MM/yyyy");

        Date strDate = null;
        // A parse failure is only logged; strDate then stays null and the raw time is shown below.
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as day 32
            // rolls into the next month instead of failing.
            strDate = formatter.parse(note.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,
                DateFormat.SHORT, Locale.getDefault());

        // With a parsed date, dateText gets a long date and short time in the device locale, and
        // dayText gets the day of the month. For example, a dd part of 03 shows 3.
        if (strDate != null) {
            noteHolder.dateText.setText(df.format(strDate));
            Calendar cal = Calendar.getInstance();
            cal.setTime(strDate);

            noteHolder.dayText.setText(String.valueOf(cal.get(Calendar.DATE)));
        } else {
            noteHolder.dateText.setText(note.getTime());
            noteHolder.dayText.setText("");
        }
        // The row is made visible first and hidden only by the default branch; codes 0 to 5 each
        // pick an icon and label, and any other code hides the weather row.
        noteHolder.weatherContainer.setVisibility(View.VISIBLE);
        switch (note.getWeather()){
            case 0: {
                noteHolder.weatherIcon.setImageResource(R.drawable.sunny_icon);
                noteHolder.weatherText.setText(R.string.weather_sunny);
                break;
            }
            case 1: {
                noteHolder.weatherIcon.setImageResource(R.drawable.cloudy_icon);
                noteHolder.weatherText.setText(R.string.weather_cloudy);
                break;
            }
            case 2: {
                noteHolder.weatherIcon.setImageResource(R.drawable.cold_icon);
                noteHolder.weatherText.setText(R.string.weather_cold);
                break;
            }
            case 3: {
                noteHolder.weatherIcon.setImageResource(R.drawable.stormy_icon);
                noteHolder.weatherText.setText(R.string.weather_stormy);
                break;
            }
            case 4: {
                noteHolder.weatherIcon.setImageResource(R.drawable.snow_icon);
                noteHolder.weatherText.setText(R.string.weather_snow);
                break;
            }
            case 5: {
                noteHolder.weatherIcon.setImageResource(R.drawable.hot_icon);
                noteHolder.weatherText.setText(R.string.weather_hot);
                break;
            }
            default: {
                noteHolder.weatherContainer.setVisibility(View.GONE);
            }
        }

        // Codes 0 to 5 each set an icon and the emoji_name_N label through StatusTextResolver; any
        // other code hides the feeling row.
        noteHolder.feelingContainer.setVisibility(View.VISIBLE);
        switch (note.getFeelings()) {
            case 0: {
                noteHolder.feelingIcon.setImageResource(R.drawable.a);
                StatusTextResolver.setText(noteHolder.itemView, R.string.emoji_name_0, noteHolder.feelingText);
                break;

            }
            case 1: {
                noteHolder.feelingIcon.setImageResource(R.drawable.b);
                StatusTextResolver.setText(noteHolder.itemView, R.string.emoji_name_1, noteHolder.feelingText);
                break;
            }
            case 2: {
                noteHolder.feelingIcon.setImageResource(R.drawable.c);
                StatusTextResolver.setText(noteHolder.itemView, R.string.emoji_name_2, noteHolder.feelingText);
                break;
            }
            case 3: {
                noteHolder.feelingIcon.setImageResource(R.drawable.d);
                StatusTextResolver.setText(noteHolder.itemView, R.string.emoji_name_3, noteHolder.feelingText);
                break;
            }
            case 4: {
                noteHolder.feelingIcon.setImageResource(R.drawable.e);
                StatusTextResolver.setText(noteHolder.itemView, R.string.emoji_name_4, noteHolder.feelingText);
                break;
            }
            case 5: {
                noteHolder.feelingIcon.setImageResource(R.drawable.f);
                StatusTextResolver.setText(noteHolder.itemView, R.string.emoji_name_5, noteHolder.feelingText);
                break;
            }
            default:{
                noteHolder.feelingContainer.setVisibility(View.GONE);
            }
        }

        // The place must be non-null. It is HTML-escaped before the bold markup is added, so user
        // text is shown literally; the flag-taking fromHtml overload is used only from API 24.
        if(!note.getPlace().isEmpty()) {
            noteHolder.placeText.setVisibility(View.VISIBLE);
            String htmlText = noteHolder.itemView.getContext().getString(R.string.text_here_with) + " <color='black'><b>" + TextUtils.htmlEncode(note.getPlace()) + "</b></color>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                noteHolder.placeText.setText(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                noteHolder.placeText.setText(Html.fromHtml(htmlText));
            }
        } else {
            noteHolder.placeText.setVisibility(View.GONE);
        }

        // Every row loads the same avatar URL, circle-cropped, with avatar_placeholder shown while
        // loading and on failure.
        Glide.with(noteHolder.itemView.getContext())
                .load(avatarUrl).circleCrop().placeholder(R.mipmap.avatar_placeholder).error(R.mipmap.avatar_placeholder)
                .apply(RequestOptions.circleCropTransform())
                .into(noteHolder.avatar);

        // Only the first image entry is examined, and the list must hold at least one, or get(0)
        // throws IndexOutOfBoundsException. A URL of "", "default" or "null" hides the photo; any
        // other value is loaded.
        if ((note.getImageList().get(0).getUrl().equals("")) || (note.getImageList().get(0).getUrl().equals("default")) || (note.getImageList().get(0).getUrl().equals("null"))) {
            noteHolder.photo.setVisibility(View.GONE);
        } else {
            noteHolder.photo.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.ALL keeps both the source data and the decoded image on disk, so
            // later binds of the same URL can skip the network.
            Glide.with(noteHolder.itemView.getContext()).load(note.getImageList().get(0).getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.photo_placeholder)
                    .dontAnimate().error(R.mipmap.photo_placeholder)
                    .into(noteHolder.photo);
        }
        // The listener is attached even when the photo is hidden, but a GONE view receives no
        // taps, so only visible photos open the dialog.
        noteHolder.photo.setOnClickListener(new ConfessionButtonClickListener(this, noteHolder, note, 0));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same note layout is used whatever the viewType.
        View view = ViewInflater.inflateView(parent, R.layout.item_note_2, parent, false);
        return new NoteViewHolder(view);
    }

    /**
     * Builds a fullscreen light Material dialog from the image-view layout and loads the note's
     * first image into its PhotoView with a cross-fade. The back button then dismisses the dialog
     * through DismissClickListener variant 0.
     */
    public static void onImageClicked(NoteAdapter2 adapter, NoteViewHolder holder, NoteT note, View v) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(holder.itemView.getContext(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        View view = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_imageview_2, null);
        ImageButton backButton = view.findViewById(R.id.dialog_imageview_back_button);
        PhotoView photoView = view.findViewById(R.id.dialog_imageview_photoview);
        Glide.with(holder.itemView.getContext()).load(note.getImageList().get(0).getUrl()).error(R.mipmap.photo_placeholder)
                .placeholder(R.mipmap.photo_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(photoView);

        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        backButton.setOnClickListener(new DismissClickListener(alertDialog, 0));
        alertDialog.show();
        // Needs the activity set through setActivity; with it still null, this line throws after
        // the dialog is already showing.
        adapter.activity.overridePendingTransition(R.anim.loadingin, R.anim.loadingout);
    }

    /**
     * The weather, feeling and place views use the same post_* ids that PostViewHolder looks up,
     * so both layouts must define them.
     */
    static class NoteViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;
        private final TextView authorText;
        private final TextView titleText;
        private final ReadMoreTextView description;
        private final TextView dateText;
        private final TextView dayText;
        private final ImageView photo;
        private final LinearLayout weatherContainer;
        private final ImageView weatherIcon;
        private final TextView weatherText;
        private final TextView placeText;
        private final ImageView feelingIcon;
        private final TextView feelingText;
        private final LinearLayout feelingContainer;

        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar_image);
            authorText = itemView.findViewById(R.id.item_note_author_text);
            titleText = itemView.findViewById(R.id.item_note_title);
            description = itemView.findViewById(R.id.item_note_des);
            dateText = itemView.findViewById(R.id.item_note_post_date);
            dayText = itemView.findViewById(R.id.item_note_day);
            photo = itemView.findViewById(R.id.item_note_image);
            weatherContainer = itemView.findViewById(R.id.post_weather_layout);
            weatherIcon = itemView.findViewById(R.id.post_weather_icon);
            weatherText = itemView.findViewById(R.id.post_weather_text);
            placeText = itemView.findViewById(R.id.post_place_text);
            feelingIcon = itemView.findViewById(R.id.post_feeling_icon);
            feelingText = itemView.findViewById(R.id.post_feeling_text);
            feelingContainer = itemView.findViewById(R.id.post_feeling_layout);
        }

    }
}
