/*
 * Shows BottomSheet options like BottomSheetAdapter, but puts the localized feeling_prefix string
 * before each bold name. Clicks go through DialogActionClickListener kind 0 to handleSheetClick,
 * which passes the sheet and the holder's current adapter position to the BottomSheetListener. The
 * list and the listener are both fixed at construction, and no notify calls are made here.
 */
package adapters;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ads.BottomSheetListener;
import app.support2.ViewInflater;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.BottomSheet;

public class PrefixedBottomSheetAdapter extends RecyclerView.Adapter {
    private final List<BottomSheet> sheets;
    private final BottomSheetListener listener;

    public PrefixedBottomSheetAdapter(List<BottomSheet> sheets, BottomSheetListener listener) {
        this.sheets = sheets;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sheets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BottomSheetViewHolder viewHolder = (BottomSheetViewHolder) holder;
        final BottomSheet sheet = sheets.get(viewHolder.getAdapterPosition());

        viewHolder.icon.setImageResource(sheet.getIcon());

        // The prefix and a space come first, then the bold markup, so a prefix P and a name N
        // render as P followed by a bold N.
        String ttl = viewHolder.itemView.getContext().getString(R.string.feeling_prefix)
                + " <color='black'><b>" + sheet.getName() + "</b></color>";

        // Picks the Html.fromHtml overload each platform supports; the flags form exists from
        // Android N onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewHolder.nameText.setText(Html.fromHtml(ttl, Html.FROM_HTML_MODE_LEGACY));
        } else {
            viewHolder.nameText.setText(Html.fromHtml(ttl));
        }

        viewHolder.itemView.setOnClickListener(new DialogActionClickListener(this, sheet, viewHolder, 0));
    }

    /**
     * Static so the click object can call it with its captured adapter, sheet and holder; the view
     * argument is not used.
     */
    public static void handleSheetClick(PrefixedBottomSheetAdapter adapter, BottomSheet sheet, BottomSheetViewHolder viewHolder, View view) {
        adapter.listener.onSheetSelected(sheet, viewHolder.getAdapterPosition());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BottomSheetViewHolder(
                ViewInflater.inflateView(parent, R.layout.listview_bottomsheetitems, parent, false)
        );
    }

    static class BottomSheetViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView nameText;

        public BottomSheetViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.listview_bottomsheetitems_icon);
            nameText = itemView.findViewById(R.id.listview_bottomsheetitems_text);
        }
    }
}
