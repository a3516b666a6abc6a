/*
 * Same dispatch shape as ConfessionActionClickListener but with different handlers. Kind 0 goes to
 * PrefixedBottomSheetAdapter rows, 1 to ConfessionAdapter3's approve handler, 2 to
 * ConfessionAdapter2's report handler, and any other kind to ConfessionAdapter4's menu handler.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import vn.norneto.binh.foreveralone.models.BottomSheet;
import vn.norneto.binh.foreveralone.models.Confession;

public final class DialogActionClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    /**
     * adapter becomes first and the two object arguments move to second and third. Each is cast to
     * the type its kind expects only on click, so a wrong type fails then with ClassCastException.
     */
    public DialogActionClickListener(RecyclerView.Adapter adapter, Object first, Object second, int kind) {
        this.kind = kind;
        this.first = adapter;
        this.second = first;
        this.third = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PrefixedBottomSheetAdapter.handleSheetClick((PrefixedBottomSheetAdapter) this.first, (BottomSheet) this.second, (PrefixedBottomSheetAdapter.BottomSheetViewHolder) this.third, view);
                return;
            case 1:
                ConfessionAdapter3.onApproveClick((ConfessionAdapter3) this.first, (ConfessionAdapter3.ConfessionViewHolder) this.second, (Confession) this.third, view);
                return;
            case 2:
                ConfessionAdapter2.onPostReportClicked((ConfessionAdapter2) this.first, (RecyclerView.ViewHolder) this.second, (Confession) this.third, view);
                return;
            default:
                ConfessionAdapter4.onMenuButtonClick((ConfessionAdapter4) this.first, (RecyclerView.ViewHolder) this.second, (Confession) this.third, view);
                return;
        }
    }
}
