package ads;

import vn.norneto.binh.foreveralone.models.BottomSheet;

/**
 * A BottomSheetListener whose implementers name the row handler onSheetAction.
 */
public interface SheetActionListener extends BottomSheetListener {
    void onSheetAction(BottomSheet sheet, int position);

    /**
     * This overrides the forwarder, so both onSheetSelected and onSheetItemClick land in
     * onSheetAction.
     */
    @Override
    default void onSheetItemClick(BottomSheet sheet, int position) {
        onSheetAction(sheet, position);
    }
}
