package callbacks;

import ads.PhotoSelectListener;
import vn.norneto.binh.foreveralone.models.Photo;
import vn.norneto.binh.foreveralone.ui.EditInformationActivity;

import ads.BottomSheetListener;
import vn.norneto.binh.foreveralone.models.BottomSheet;
import vn.norneto.binh.foreveralone.ui.CreateActivity;

/**
 * Callback holder for one screen; the screen's type picks the handler.
 * CreateActivity: a row of the feelings sheet → CreateActivity.selectFeeling.
 * EditInformationActivity: a tapped profile photo → EditInformationActivity.showPhotoOptions.
 */
public final class FragmentHolder implements BottomSheetListener, PhotoSelectListener {
    public final Object target;

    public FragmentHolder(Object target) {
        this.target = target;
    }

    @Override
    public void onSheetItemClick(BottomSheet sheet, int position) {
        // Sheet taps from any other screen are ignored.
        if (target instanceof CreateActivity) {
            CreateActivity.selectFeeling((CreateActivity) target, sheet, position);
        }
    }

    @Override
    public void onPhotoSelected(int index, Photo photo) {
        // The target type is not checked here, so a photo tap with a target other than
        // EditInformationActivity throws ClassCastException.
        EditInformationActivity.showPhotoOptions((EditInformationActivity) target, index, photo);
    }
}
