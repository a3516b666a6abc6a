/*
 * Adapts many listener interfaces to handlers that act on one target object supplied at
 * construction. Each callback casts target to the screen or helper it serves, so a target of the
 * wrong class fails with ClassCastException when that callback fires. Only onConfessionClick and
 * onRefresh branch on type, and onRewarded chooses its handler from the target's runtime class
 * instead.
 */
package app.ui.callbacks;

import adapters.UserInfoAdapter;
import app.listeners.TaskCompleteListener2;
import app.ui.ActionClickListener;
import app.ui.ConfessionFeedFragment;
import app.listeners.DialogDismissClickListener;
import app.ui.RandomUserFragment;

import ads.AdManager;
import ads.ConfessionClickListener;
import ads.SheetActionListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import breadcrumbs.BreadcrumbListener;
import breadcrumbs.BreadcrumbRegistry;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;
import com.safedk.android.utils.Logger;

import deferred.DeferredValue;
import provider.ValueProvider;

import java.util.Objects;

import providers.ProviderConsumer;

import vn.norneto.binh.foreveralone.models.BottomSheet;
import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.BXHActivity;
import vn.norneto.binh.foreveralone.ui.ChatRoomActivity;
import vn.norneto.binh.foreveralone.ui.DuyetActivity;
import vn.norneto.binh.foreveralone.ui.EditDiaryActivity;
import vn.norneto.binh.foreveralone.ui.MessageActivity;
import vn.norneto.binh.foreveralone.ui.PostPendingActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;
import vn.norneto.binh.foreveralone.R;

/** Forwards several listeners to a target object; type picks the target where one listener has several. */
public final class ListenerAdapter implements BreadcrumbRegistry, Continuation, DeferredValue.Handler,
        SwipeRefreshLayout.OnRefreshListener, UserInfoAdapter.OnUserInfoClickListener, AdManager.RewardListener,
        ConfessionClickListener, SheetActionListener {
    /**
     * The class this must have depends on which callback fires and, for two of them, on type.
     */
    public final Object target;
    /**
     * Read only by onConfessionClick, where 7 selects the DuyetActivity branch, and by onRefresh,
     * where 3 selects the RandomUserFragment branch; any other value takes the default branch.
     */
    public final int type;

    public ListenerAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onConfessionClick(int action, Confession confession) {
        switch (type) {
            // Opens the profile of the confession's creator, passing their uid as the "uid" extra;
            // action is not used here.
            case 7: {
                DuyetActivity activity = (DuyetActivity) target;
                Intent intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("uid", confession.getCreatorUid());
                startActivityWithLog(activity, intent);
                break;
            }
            // Any other type shows the confirm dialog on a PostPendingActivity target before
            // action is applied to the confession.
            default: {
                PostPendingActivity activity = (PostPendingActivity) target;
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null));
                // A transparent window background leaves only the inflated layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                TextView dismissButton = dialog.findViewById(R.id.confirm_dialog_negative);
                TextView actionButton = dialog.findViewById(R.id.confirm_dialog_positive);
                dismissButton.setOnClickListener(new DialogDismissClickListener(dialog, 1));
                // The positive button receives the original action code and confession, so the
                // choice made in the list is carried through the dialog.
                actionButton.setOnClickListener(new ActionClickListener(activity, dialog, action, confession));
                break;
            }
        }
    }

    @Override
    public void onItemClick(UserInfo userInfo, int position) {
        BXHActivity activity = (BXHActivity) target;
        // Sets needReview to false on the user's document, keyed by uid in the "user" collection;
        // the completion listener receives the BXHActivity and the clicked position.
        FirebaseFirestore.getInstance().collection("user").document(userInfo.getUid())
                .update("needReview", Boolean.FALSE)
                .addOnCompleteListener(new TaskCompleteListener2(activity, position, 0));
    }

    @Override
    public Object then(Task task) {
        // Copies the finished task's outcome into the TaskCompletionSource held in target: its
        // result on success, its exception otherwise. The try variants leave a source that is
        // already complete unchanged instead of throwing.
        TaskCompletionSource source = (TaskCompletionSource) target;
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else {
            Exception exception = task.getException();
            // If a failed task carries no exception, this throws NullPointerException and the
            // source is left uncompleted.
            Objects.requireNonNull(exception);
            source.trySetException(exception);
        }
        return null;
    }

    /** Logs the call through SafeDK, then starts the activity unless the intent is null. */
    public static void startActivityWithLog(Activity activity, Intent intent) {
        // The log line is written before the null check, so a call with a null intent is still
        // logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onStateChanged(BreadcrumbListener state) {
        // Registers the given breadcrumb listener with the analytics proxy held in target.
        AnalyticsProxy.registerBreadcrumbListener((AnalyticsProxy) target, state);
    }

    @Override
    public void onItemSelected(ValueProvider destination) {
        ProviderConsumer.onProviderAvailable((ProviderConsumer) target, destination);
    }

    @Override
    public void onRewarded() {
        // Rewarded-ad grant of the chat screens: the private chat or the country chat room.
        if (target instanceof MessageActivity) {
            // Returning here keeps the ChatRoomActivity cast below from running on a
            // MessageActivity.
            MessageActivity.onAdRewarded((MessageActivity) target);
            return;
        }
        ChatRoomActivity.onRewardEarned((ChatRoomActivity) target);
    }

    @Override
    public void onSheetAction(BottomSheet bottomSheet, int position) {
        // Always routes to the diary screen's feeling handler; type is not consulted.
        EditDiaryActivity.onFeelingSelected((EditDiaryActivity) target, bottomSheet, position);
    }

    @Override
    public void onRefresh() {
        // With type 3, a RandomUserFragment target fetches random users again; with any other
        // type, a ConfessionFeedFragment target resets and reloads.
        switch (type) {
            case 3:
                RandomUserFragment.fetchRandomUsers((RandomUserFragment) target);
                break;
            default:
                ConfessionFeedFragment.resetAndReload((ConfessionFeedFragment) target);
                break;
        }
    }
}
