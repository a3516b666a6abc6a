/*
 * Routes clicks from several screens to per-screen actions, chosen by an integer kind fixed at
 * construction. The stored target is cast to the activity class that kind expects. Some kinds do
 * their work in place, such as opening the ranking screen, showing a title dialog with the
 * keyboard forced open, or launching a crop screen for a result. Others pass the click to a static
 * handler on the target's class. startActivitySafely is the shared helper that starts an activity
 * and does nothing for a null intent.
 */
package vn.norneto.binh.foreveralone.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.DialogClickListener;
import app.listeners.EditTextDialogListener;

import com.google.android.material.textview.MaterialTextView;
import com.safedk.android.utils.Logger;

import java.util.Objects;

import vn.norneto.binh.foreveralone.R;

// Click listener shared by several screens; kind selects the action.
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Values 0 to 6 have their own case. Every other value falls to the default, which treats the
     * target as a WallpaperCropActivity.
     */
    public final int kind;
    /**
     * Must be an instance of the activity class that the kind's case casts to, or onClick throws
     * ClassCastException.
     */
    public final Object target;

    public ClickDispatcher(AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AdminActivity admin = (AdminActivity) target;
                int resultCode = AdminActivity.DEFAULT_VALUE;
                Objects.requireNonNull(admin);
                // Kind 0 opens BXHActivity from the admin screen through the helper below.
                startActivitySafely(admin, new Intent(admin, BXHActivity.class));
                return;
            case 1:
                CreateConfessionActivity create = (CreateConfessionActivity) target;
                int resultCode2 = CreateConfessionActivity.RESULT_CANCELED;
                Objects.requireNonNull(create);
                // Kind 1 builds a title-entry dialog from dialog_title, focuses its field and
                // forces the soft keyboard open before showing it.
                Dialog dialog = new Dialog(create);
                View updateView = LayoutInflater.from(create).inflate(R.layout.dialog_title, null);
                dialog.setContentView(updateView);

                EditText etTitle = updateView.findViewById(R.id.title);
                MaterialTextView delete_button = updateView.findViewById(R.id.improve_button);
                MaterialTextView cancel_button = updateView.findViewById(R.id.cancel_button);
                etTitle.requestFocus();
                InputMethodManager imm = (InputMethodManager) create.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                // Each edit of the title is reported to the create screen through
                // ConfessionTextWatcher.
                etTitle.addTextChangedListener(new ConfessionTextWatcher(create));

                // The transparent window background means only the inflated layout's own drawing
                // shows around the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                // The button bound from improve_button gets only the keyboard manager and the
                // dialog. The cancel button's listener also gets the activity and the text field.
                delete_button.setOnClickListener(new DialogClickListener(imm, dialog, 1));

                cancel_button.setOnClickListener(new EditTextDialogListener(create, etTitle, imm, dialog, 1));
                return;
            case 2:
                // Kinds 2, 4 and 5 pass the target and the clicked view to static handlers on the
                // target's class.
                EditDiaryActivity.showFeelingSheet ((EditDiaryActivity)target, view);
                return;
            case 3:
                EditInformationActivity editInfo = (EditInformationActivity) target;
                Intent cropIntent = new Intent(editInfo, CropImageActivity.class);
                // Kind 3 launches the crop screen through the activity's own result launcher, so
                // the result goes to the callback registered with that launcher.
                editInfo.cropLauncher.launch(cropIntent);
                return;
            case 4:
                FirstOpenActivity.onContinueClick((FirstOpenActivity) target, view);
                return;
            case 5:
                MessageActivity.openMembershipPlus((MessageActivity) target, view);
                return;
            case 6:
                ReportActivity report = (ReportActivity) target;
                int resultCode3 = ReportActivity.DEFAULT_VALUE;
                Objects.requireNonNull(report);
                // Kind 6 opens the crop screen for a report image with the extras maxSize 450,
                // maxQuality 60 and layout "report". The result goes to the report screen's image
                // picker launcher.
                Intent intent = new Intent(report, DiaryImageCropActivity.class);
                intent.putExtra("maxSize", 450);
                intent.putExtra("maxQuality", 60);
                intent.putExtra("layout", "report");
                report.imagePickerLauncher.launch(intent);
                return;
            default:
                // WallpaperCropActivity registers its crop button with kind 7, which lands here
                // and starts an asynchronous crop.
                WallpaperCropActivity.onCropClick((WallpaperCropActivity) target, view);
                return;
        }
    }

    /**
     * Logs the call, then starts the activity. A null intent returns before anything is started.
     */
    public static void startActivitySafely (Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        activity.startActivity( intent );
    }
}
