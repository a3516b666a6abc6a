/*
 * Same bottom-sheet list as BottomSheetItemsDialog, except that rows are rendered by
 * BottomSheetAdapter. The items and listener passed in go straight to that adapter.
 */
package ads;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import adapters.BottomSheetAdapter;
import vn.norneto.binh.foreveralone.R;
import vn.norneto.binh.foreveralone.models.BottomSheet;

public class BottomSheetItemsDialogV2 extends BottomSheetDialogFragment {
    private final BottomSheetListener listener;
    private List<BottomSheet> items;

    /**
     * Used by the framework when it recreates the fragment. Nothing is restored from saved state,
     * so the recreated sheet is empty and has no listener.
     */
    public BottomSheetItemsDialogV2() {
        this(new ArrayList<>(), null);
    }

    public BottomSheetItemsDialogV2(List<BottomSheet> items, BottomSheetListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog's content is replaced with the inflated layout. findViewById on that layout
        // returns null if the id recyclerView is missing.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_items,null);
        bottomSheetDialog.setContentView(contentView);

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        BottomSheetAdapter adapter = new BottomSheetAdapter(items, listener);
        recyclerView.setAdapter(adapter);

        // Divider lines follow the vertical orientation of the layout manager set above.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        return bottomSheetDialog;
    }
}
