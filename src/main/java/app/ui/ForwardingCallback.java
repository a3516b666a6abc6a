/*
 * Serves as any of six callback interfaces, passing each event to the screen or helper held in
 * target. Each callback casts target to the type it expects, so the caller must pair the target
 * with the interface it registers this object for. kind only matters to onConfessionClick, which
 * picks a screen by it, and to get and then, which pass it on to InstanceFactory.create and
 * TaskChain.handle.
 */
package app.ui;

import ads.AdManager;
import ads.ConfessionClickListener;
import ads.PhotoSelectListener;
import ads.UserClickListener;

import adapters.UserInfoAdapter;

import app.listeners.BxhDismissListener;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import chain.TaskChain;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

import factory.InstanceFactory;

import provider.ValueProvider;

import vn.norneto.binh.foreveralone.models.Confession;
import vn.norneto.binh.foreveralone.models.Photo;
import vn.norneto.binh.foreveralone.models.UserInfo;
import vn.norneto.binh.foreveralone.ui.BXHActivity;
import vn.norneto.binh.foreveralone.ui.CommentActivity;
import vn.norneto.binh.foreveralone.ui.DuyetActivity;
import vn.norneto.binh.foreveralone.ui.FirstOpenActivity;
import vn.norneto.binh.foreveralone.ui.ProfileActivity;

public final class ForwardingCallback implements UserClickListener, ConfessionClickListener, UserInfoAdapter.OnUserInfoClickListener, PhotoSelectListener, Continuation, ValueProvider {
    public final Object target;
    public final int kind;
    public ForwardingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    /**
     * Shows an interstitial ad over the fragment's activity first, then opens the clicked user's
     * profile with a uid extra and a layout extra of "0".
     */
    @Override
    public void onUserClick(UserInfo userInfo) {
        Fragment fragment = (RandomUserFragment) target;
        AdManager.getInstance().showInterstitial(fragment.requireActivity());
        Intent intent = new Intent(fragment.requireContext(), ProfileActivity.class);
        intent.putExtra("uid", userInfo.getUid());
        intent.putExtra("layout", "0");
        loggedStartActivity(fragment, intent);
    }
    /**
     * Asks for confirmation before calling BXHActivity.lockAccount with the user and list position
     * i. The negative button runs that call, while the positive button gets the shared
     * BxhDismissListener instance.
     */
    @Override
    public void onItemClick(UserInfo userInfo, int i) {
        BXHActivity activity = (BXHActivity) target;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f3a t\u00e0i kho\u1ea3n n\u00e0y");
        builder.setNegativeButton("C\u00f3", (dialog, which) -> BXHActivity.lockAccount(activity, userInfo, i, dialog, which));
        builder.setPositiveButton("Kh\u00f4ng", BxhDismissListener.INSTANCE);
        builder.create().show();
    }
    public static void loggedStartActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
    @Override
    public void onConfessionClick(int i, Confession confession) {
        // Kind 1 goes to the confession feed and kind 3 to the comment screen. Every other kind,
        // including 0 and 2, goes to DuyetActivity.
        switch (kind) {
            default:
                DuyetActivity.checkImageThenReject((DuyetActivity) target, i, confession);
                break;
            case 1:
                ((ConfessionFeedFragment) target).openProfile(i, confession);
                break;
            case 3:
                CommentActivity.openProfile((CommentActivity) target, i, confession);
                break;
        }
    }
    @Override
    public void onPhotoSelected(int i, Photo photo) {
        FirstOpenActivity.onAddPhotoClick((FirstOpenActivity) target, i, photo);
    }
    @Override
    public Object get() {
        return InstanceFactory.create((InstanceFactory) target, kind);
    }
    /**
     * Returns whatever TaskChain.handle yields, so that value becomes the result of the continued
     * task.
     */
    @Override
    public Object then(Task task) {
        return TaskChain.handle((TaskChain) target, kind, task);
    }
}
