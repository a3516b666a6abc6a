/*
 * Shows a list of NoteT entries, each bound into a note_view row with the note's text, parsed
 * time, day of month, weather and feeling icons, place and first photo. Every row also shows the
 * same user name and avatar. Rows change through addNotes, addNote, removeNote, updateNote and
 * setNotes, each sending the matching RecyclerView notification. Click listeners for the zoom
 * button and photo are built on each bind. showPopupMenu reads the static listener and
 * showImageDialog reads the adapter's activity, so setListener and setActivity must run before
 * them.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ui.NoteListFragment;
import app.ui.DismissClickListener3;
import app.ui.NoteMenuItemListener;
import app.util.StatusTextResolver;

import holders.FragmentHolder;


import kr.co.prnd.readmore.ReadMoreTextView;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.NoteT;


public class NoteAdapter extends RecyclerView.Adapter {
    /**
     * Name and avatar URL shown on every row, fixed at construction.
     */
    private final String userName;
    private final String avatarUrl;
    private Activity activity;
    private List<NoteT> notes = new ArrayList<>();

    /**
     * Static, so it is shared by every NoteAdapter instance, and the last setListener call on any
     * of them wins.
     */
    private static FragmentHolder listener;

    public NoteAdapter(String userName, String avatarUrl) {
        this.userName = userName;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Appends after the existing rows; with 4 held and 2 added, rows 4 and 5 are announced.
     */
    public void addNotes(List<NoteT> notes) {
        int n = this.notes.size();
        this.notes.addAll(notes);
        notifyItemRangeInserted(n, notes.size());
    }

    /**
     * With nothing held, the list is replaced by a fresh one holding only this note, so a list
     * given to setNotes is left untouched. Otherwise the note goes in at index 0 and shifts the
     * rest down.
     */
    public void addNote(NoteT note) {
        if (notes.size() <= 0) {
            notes = new ArrayList<>();
            notes.add(note);
            notifyDataSetChanged();
        } else {
            notes.add(0, note);
            notifyItemInserted(0);
        }
    }

    /**
     * Set activity that binds adapter use.
     * @param activity activity
     */
    public void setActivity(Activity activity) {
        // showImageDialog reads this field for its transition, so it must be set before
        // showImageDialog runs.
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself; addNotes, removeNote, updateNote and a non-empty addNote
     * later change that same list.
     */
    public void setNotes(List<NoteT> notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    public void setListener(FragmentHolder listener) {
        NoteAdapter.listener = listener;
    }

    /**
     * Removes the first entry equal to note, while the notification uses the given position; both
     * must refer to the same row for the list and the view to stay in step.
     */
    public void removeNote(NoteT note, int position) {
        this.notes.remove(note);
        notifyItemRemoved(position);
    }

    /**
     * Replaces the entry at position, which must lie within the list.
     */
    public void updateNote(int position, NoteT note) {
        this.notes.set(position, note);
        notifyItemChanged(position);
    }

    /**
     * Caches each view of note_view once per inflated row, so binding only sets content.
     */
    static class NoteHolder extends RecyclerView.ViewHolder {
        private final ReadMoreTextView description;
        private final TextView userName;
        private final ImageView avatar;
        private final ImageButton zoomButton;
        private final ImageView photo;
        private final TextView title;
        private final TextView time;
        private final TextView day;
        private final LinearLayout weatherLayout;
        private final ImageView weatherIcon;
        private final TextView weatherText;
        private final ImageView feelingIcon;
        private final TextView feelingText;
        private final TextView placeText;
        private final LinearLayout feelingLayout;
        private final View itemRoot;

        public NoteHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.full_name);
            description = itemView.findViewById(R.id.description);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            day = itemView.findViewById(R.id.day);
            placeText = itemView.findViewById(R.id.place_text);
            zoomButton = itemView.findViewById(R.id.zoom_button);
            photo = itemView.findViewById(R.id.photo);

            weatherLayout = itemView.findViewById(R.id.weather_layout);
            weatherIcon = itemView.findViewById(R.id.weather_emoji);
            weatherText = itemView.findViewById(R.id.weather_text);

            feelingIcon = itemView.findViewById(R.id.feeling_emoji);
            feelingText = itemView.findViewById(R.id.feeling_text);
            feelingLayout = itemView.findViewById(R.id.feeling_layout);

            itemRoot = itemView.findViewById(R.id.item_root);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoteHolder noteHolder = (NoteHolder) holder;
        // The note is looked up by the holder's current adapter position, not the position
        // argument.
        NoteT note = notes.get(noteHolder.getAdapterPosition());
        noteHolder.description.setText(note.getDes());
        noteHolder.userName.setText(userName);

        noteHolder.title.setText(note.getTitle());
        String dateTime = note.getTime();
        // Stored times are expected as "HH:mm dd/MM/yyyy", e.g. "09:30 14/02/2021"; HH is the
        // 24-hour field that CreateActivity writes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        Date date = null;
        try {
            date = dateFormat.parse(dateTime);
        } catch (ParseException e) {
            // On a parse failure date stays null; the raw time text is shown and the day is left
            // empty below.
            e.printStackTrace();
        }


        // A parsed time is shown as a long date with a short time in the device locale; an
        // unparsed one is shown as stored.
        DateFormat format = SimpleDateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
        String timeDetail = date != null ? format.format(date) : dateTime;

        noteHolder.time.setText(timeDetail);

        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // Shows the day of month of the parsed date, e.g. 14 for "09:30 14/02/2021".
        noteHolder.day.setText(date != null ? String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) : "");


        // Made visible before the switch because holders are recycled and an earlier bind may have
        // hidden it; values outside 0 to 5 hide it again.
        noteHolder.weatherLayout.setVisibility(View.VISIBLE);

        //Set weather face
        int stateWeather = note.getWeather();
        switch (stateWeather) {
            default:
                noteHolder.weatherLayout.setVisibility(View.GONE);
                break;
            case 0:
                noteHolder.weatherIcon.setImageResource(R.drawable.sun);
                noteHolder.weatherText.setText(R.string.sun);
                break;
            case 1:
                noteHolder.weatherIcon.setImageResource(R.drawable.foggy);
                noteHolder.weatherText.setText(R.string.foggy);
                break;
            case 2:
                noteHolder.weatherIcon.setImageResource(R.drawable.raining);
                noteHolder.weatherText.setText(R.string.raining);
                break;
            case 3:
                noteHolder.weatherIcon.setImageResource(R.drawable.thunder_emoji);
                noteHolder.weatherText.setText(R.string.thunder);
                break;
            case 4:
                noteHolder.weatherIcon.setImageResource(R.drawable.cold_face);
                noteHolder.weatherText.setText(R.string.cold);
                break;
            case 5:
                noteHolder.weatherIcon.setImageResource(R.drawable.heart);
                noteHolder.weatherText.setText(R.string.other);
                break;
        }

        // Same reset as the weather layout: visible first, then hidden again for any feeling
        // outside 0 to 5.
        noteHolder.feelingLayout.setVisibility(View.VISIBLE);
        //Set feeling face
        int stateFeeling = note.getFeelings();
        switch (stateFeeling) {
            default:
                noteHolder.feelingLayout.setVisibility(View.GONE);
                break;
            case 0:
                noteHolder.feelingIcon.setImageResource(R.drawable.smile_face);
                StatusTextResolver.setText(noteHolder.itemView, R.string.happiness, noteHolder.feelingText);
                break;
            case 1:
                noteHolder.feelingIcon.setImageResource(R.drawable.sad_face);
                StatusTextResolver.setText(noteHolder.itemView, R.string.sadness, noteHolder.feelingText);
                break;
            case 2:
                noteHolder.feelingIcon.setImageResource(R.drawable.angry_face);
                StatusTextResolver.setText(noteHolder.itemView, R.string.angry, noteHolder.feelingText);
                break;
            case 3:
                noteHolder.feelingIcon.setImageResource(R.drawable.love_face);
                StatusTextResolver.setText(noteHolder.itemView, R.string.love, noteHolder.feelingText);
                break;
            case 4:
                noteHolder.feelingIcon.setImageResource(R.drawable.happy_sad_face);
                StatusTextResolver.setText(noteHolder.itemView, R.string.sad_and_happy, noteHolder.feelingText);
                break;
            case 5:
                noteHolder.feelingIcon.setImageResource(R.drawable.confusing_face);
                StatusTextResolver.setText(noteHolder.itemView, R.string.confusing, noteHolder.feelingText);
                break;
        }

        // The place is appended in bold after the localized label and parsed as HTML. On API 24
        // and above the mode-taking fromHtml is used; older releases only have the one-argument
        // form.
        if(!note.getPlace().isEmpty()){
            noteHolder.placeText.setVisibility(View.VISIBLE);
            String text = noteHolder.itemView.getContext().getString(R.string.place_label) + " <color='black'><b>" + note.getPlace() + "</b></color>";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                noteHolder.placeText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
            } else {
                noteHolder.placeText.setText(Html.fromHtml(text));
            }
        }else{
            noteHolder.placeText.setVisibility(View.GONE);
        }


        // Every row loads the same avatar URL given at construction, circle-cropped.
        Glide.with(noteHolder.itemView.getContext())
                .load(avatarUrl)
                .centerCrop().placeholder(R.mipmap.rounded_square)
                .placeholder(R.mipmap.rounded_square)
                .apply(RequestOptions.circleCropTransform())
                .into(noteHolder.avatar);

        //load photo if posses.
        if (!note.getImageList().get(0).getUrl().equals("") &&
                !note.getImageList().get(0).getUrl().equals("default") &&
                !note.getImageList().get(0).getUrl().equals("null")
        ) {
            // Reached only when the first image's URL is not empty, "default" or "null"; only that
            // first image is used. It loads without Glide's disk cache, so each bind fetches it
            // again unless it is still in memory.
            noteHolder.photo.setVisibility(View.VISIBLE);
            Glide.with(noteHolder.itemView.getContext())
                    .load(note.getImageList().get(0).getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.photo_placeholder)
                    .dontAnimate()
                    .placeholder(R.mipmap.photo_placeholder)
                    .into(noteHolder.photo);
        } else {
            noteHolder.photo.setVisibility(View.GONE);
        }

        // Both listeners are built on each bind with the current note and holder, so a recycled
        // row does not keep the previous note's listeners.
        noteHolder.zoomButton.setOnClickListener(new PairClickListener(note, noteHolder, 1));

        noteHolder.photo.setOnClickListener(new ConfessionButtonClickListener(this, noteHolder, note, 1));
    }

    /**
     * Uses the fragment held by the shared listener as host, and returns without showing anything
     * when that fragment's activity is gone, finishing or destroyed. The adapter position is read
     * at click time and passed with the note to the menu handler.
     */
    public static void showPopupMenu(NoteT note, NoteHolder viewHolder, View v) {
        NoteListFragment noteListFragment = (NoteListFragment) listener.fragment;
        Activity activity = noteListFragment.getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        int position = viewHolder.getAdapterPosition();
        // The popup is themed through a ContextThemeWrapper; icons are forced on only on API 29
        // and above, where setForceShowIcon exists.
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(activity, R.style.Theme_FA_Night), v);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true);
        }
        popupMenu.setOnMenuItemClickListener(new NoteMenuItemListener(noteListFragment, note, position));
        popupMenu.inflate(R.menu.menu_noted);
        popupMenu.show();
    }

    /**
     * Opens a full-screen dialog with a zoomable PhotoView of the note's first image, inflating
     * its layout with a null parent because the dialog supplies its own. The close button's
     * listener is built around the created dialog. The transition runs on adapter.activity, which
     * setActivity must have set.
     */
    public static void showImageDialog(NoteAdapter adapter, NoteHolder noteHolder, NoteT note, View view) {
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(noteHolder.itemView.getContext(),
                android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);

        View vie = LayoutInflater.from(noteHolder.itemView.getContext())
                .inflate(R.layout.pop_up_layout, null);

        ImageButton close = vie.findViewById(R.id.close);
        PhotoView zoomablePhoto = vie.findViewById(R.id.zoomable_photo);

        Glide.with(noteHolder.itemView.getContext())
                        .load(note.getImageList().get(0).getUrl()).placeholder(R.mipmap.photo_placeholder)
                .placeholder(R.mipmap.photo_placeholder)
                .into(zoomablePhoto);

        imageDialog.setView(vie);
        AlertDialog dialog = imageDialog.create();
        close.setOnClickListener(new DismissClickListener3(dialog, 1));

        dialog.show();
        adapter.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out_above);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses note_view; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.note_view, parent, false);

        return new NoteHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type; onCreateViewHolder ignores the value, so
        // every type gets the same holder.
        return position;
    }
}
