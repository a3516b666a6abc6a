/*
 * Shows selectable chat colors: each row paints its MessageColor's hex strings as a left-to-right
 * gradient and shows a check icon when the item is marked checked. A click goes through
 * ColorClickListener to handleColorClick, which passes the row position and item to the activity
 * held by the listener given to setListener, so setListener must be called before any row is
 * clicked.
 */
package adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ReportReviewCallbacks;

import java.util.List;

import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.MessageColor;
import vn.norneto.binh.foreveralone.ui.SettingChatRoomActivity;

import app.support2.ViewInflater;

public class MessageColorAdapter extends RecyclerView.Adapter {
    private List<MessageColor> items;
    /**
     * Null until setListener is called; its activity must be a SettingChatRoomActivity, because
     * handleColorClick casts it.
     */
    private ReportReviewCallbacks listener;

    public MessageColorAdapter(List<MessageColor> items) {
        this.items = items;
    }

    public void setListener(ReportReviewCallbacks listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        // The item is read at the holder's adapter position rather than at the position argument.
        MessageColor item = items.get(colorViewHolder.getAdapterPosition());
        View colorView = colorViewHolder.colorView;

        String[] hexColors = item.getColors();
        int[] colors = new int[hexColors.length];
        boolean parsed = true;
        // Every hex string has to parse for the gradient to be drawn, e.g. two valid strings give
        // a two-stop gradient; the loop stops at the first string Color.parseColor rejects.
        for (int i = 0; i < hexColors.length; i++) {
            try {
                colors[i] = Color.parseColor(hexColors[i]);
            } catch (IllegalArgumentException e) {
                // an invalid color leaves the background unchanged
                parsed = false;
                break;
            }
        }

        if (parsed) {
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colors
            );

            // A zero radius gives square corners.
            gradientDrawable.setCornerRadius(0f);

            colorView.setBackgroundDrawable(gradientDrawable);
        }

        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        if (item.check) {
            colorViewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            colorViewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        colorViewHolder.itemView.setOnClickListener(new ColorClickListener(this, colorViewHolder, item, 0));
    }

    /**
     * The position is read when clicked, so a row that moved since binding reports its current
     * index.
     */
    public static void handleColorClick(MessageColorAdapter adapter, ColorViewHolder vh, MessageColor item, View view) {
        ReportReviewCallbacks reportReviewCallbacks = adapter.listener;
        int index = vh.getAdapterPosition();
        SettingChatRoomActivity.onColorSelected((SettingChatRoomActivity) reportReviewCallbacks.activity, index, item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(ViewInflater.inflateView(parent, R.layout.item_message_color, parent, false));
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        private final View colorView;
        private final ImageView checkIcon;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.colorView);
            checkIcon = itemView.findViewById(R.id.colorSelectedView);
        }
    }
}
