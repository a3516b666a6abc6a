/*
 * Shows a list of BottomSheet options, each as an icon and a bold name, and reports the chosen
 * option to a BottomSheetListener. A row click goes through ConfessionActionClickListener kind 0
 * back into handleSheetClick, which passes the sheet and the holder's current adapter position to
 * the listener. The list is held by reference and no notify calls are made, so later changes to it
 * are not announced to the RecyclerView.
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

public class BottomSheetAdapter extends RecyclerView.Adapter {
    private final List<BottomSheet> sheets;
    private final BottomSheetListener listener;

    public BottomSheetAdapter(List<BottomSheet> sheets, BottomSheetListener listener) {
        this.sheets = sheets;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sheets.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BottomSheetHolder viewHolder = (BottomSheetHolder) holder;
        final BottomSheet sheet = sheets.get(viewHolder.getAdapterPosition());

        viewHolder.icon.setImageResource(sheet.getIcon());

        // The name is wrapped in bold markup that Html.fromHtml turns into styled text.
        String ttl = "<color='black'><b>" + sheet.getName() + "</b></color>";

        // Android N added the flags overload of Html.fromHtml and deprecated the one-argument
        // form, so the SDK check picks the form each version supports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewHolder.nameText.setText(Html.fromHtml(ttl, Html.FROM_HTML_MODE_LEGACY));
        } else {
            viewHolder.nameText.setText(Html.fromHtml(ttl));
        }

        viewHolder.itemView.setOnClickListener(new ConfessionActionClickListener(this, sheet, viewHolder, 0));
    }

    /**
     * Static so the click object can call it with the adapter, sheet and holder it captured; the
     * view argument is not used.
     */
    public static void handleSheetClick(BottomSheetAdapter adapter, BottomSheet sheet, BottomSheetHolder viewHolder, View view) {
        adapter.listener.onSheetSelected(sheet, viewHolder.getAdapterPosition());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BottomSheetHolder(
                ViewInflater.inflateView(parent, R.layout.listview_bottomsheetitems, parent, false)
        );
    }

    static class BottomSheetHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView nameText;

        public BottomSheetHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.listview_bottomsheetitems_icon);
            nameText = itemView.findViewById(R.id.listview_bottomsheetitems_text);
        }
    }
}
