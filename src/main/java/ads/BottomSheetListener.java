package ads;

import vn.norneto.binh.foreveralone.models.BottomSheet;

/**
 * Row tap in a feeling/weather bottom sheet (BottomSheetItemsDialog/V2 adapters call onSheetSelected).
 * Screens name the handler onSheetItemClick; the adapters' name forwards to it.
 */
public interface BottomSheetListener {
    void onSheetItemClick(BottomSheet sheet, int position);

    /**
     * Adapters call this name and it only forwards, so implementers override onSheetItemClick
     * alone.
     */
    default void onSheetSelected(BottomSheet sheet, int position) {
        onSheetItemClick(sheet, position);
    }
}
