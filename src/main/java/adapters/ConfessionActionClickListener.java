/*
 * Dispatches a click by kind to a static handler on one of four adapters, passing three stored
 * objects plus the clicked view. Kind 0 serves BottomSheetAdapter rows, 1 ConfessionAdapter3, 2
 * ConfessionAdapter2, and every other kind ConfessionAdapter4.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.norneto.binh.foreveralone.models.BottomSheet;
import vn.norneto.binh.foreveralone.models.Confession;

public final class ConfessionActionClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * Parameters shift by one position: adapter is stored as first, the first argument as second
     * and the second argument as third. This matches the handler argument order after the adapter.
     */
    public ConfessionActionClickListener(RecyclerView.Adapter adapter, Object first, Object second, int kind) {
        this.kind = kind;
        this.first = adapter;
        this.second = first;
        this.third = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BottomSheetAdapter.handleSheetClick((BottomSheetAdapter) this.first, (BottomSheet) this.second, (BottomSheetAdapter.BottomSheetHolder) this.third, view);
                return;
            case 1:
                ConfessionAdapter3.onReportClick((ConfessionAdapter3) this.first, (ConfessionAdapter3.ConfessionViewHolder) this.second, (Confession) this.third, view);
                return;
            case 2:
                ConfessionAdapter2.onPostActionClicked((ConfessionAdapter2) this.first, (RecyclerView.ViewHolder) this.second, (Confession) this.third, view);
                return;
            default:
                ConfessionAdapter4.onReportButtonClick((ConfessionAdapter4) this.first, (RecyclerView.ViewHolder) this.second, (Confession) this.third, view);
                return;
        }
    }
}
