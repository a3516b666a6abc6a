package callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui.NoteListFragment;
import vn.norneto.binh.foreveralone.ui.CreateActivity;
import vn.norneto.binh.foreveralone.ui.EditDiaryActivity;

/**
 * Activity-result callback chosen by kind: 0 = the diary list's launcher (NoteListFragment),
 * 1 = the photo crop result of CreateActivity, 2 = the photo crop result of EditDiaryActivity.
 */
public final class ResultDispatcher implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object target;

    public ResultDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Each case returns, so only one handler runs. Kinds 2 and above, and negative kinds, all
        // go to EditDiaryActivity.
        switch (kind) {
            case 0:
                NoteListFragment.handleActivityResult((NoteListFragment) target, result);
                return;
            case 1:
                CreateActivity.onImageCropped((CreateActivity) target, result);
                return;
            default:
                EditDiaryActivity.onImagePicked((EditDiaryActivity) target, result);
        }
    }
}
